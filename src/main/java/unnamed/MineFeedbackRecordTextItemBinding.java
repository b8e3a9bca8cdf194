/*
 * Binds one feedback record row. inflate builds the row and bind resolves its seven children by
 * id, throwing with the name of the first missing one. bind casts the root to RelativeLayout, so
 * other root types fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

/**
 * View binding for layout mine_feedback_record_text_item: one text record of a feedback thread with its sender, time, text, picture and attachments.
 */
public final class MineFeedbackRecordTextItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivPicture;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llAttachments;

  @NonNull
  public final RelativeLayout rlPicture;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvTime;

  public MineFeedbackRecordTextItemBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView ivPicture, @NonNull View line, @NonNull LinearLayout llAttachments, @NonNull RelativeLayout rlPicture, @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.ivPicture = ivPicture;
    this.line = line;
    this.llAttachments = llAttachments;
    this.rlPicture = rlPicture;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFeedbackRecordTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent; the row is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFeedbackRecordTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the root is added afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_feedback_record_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFeedbackRecordTextItemBinding bind(@NonNull View rootView) {
    // The id last tried, read only after a lookup fails.
    int id;
    // A null lookup breaks out here and skips the constructor, so the rest of the lookups are not
    // run.
    missingId: {
      id = R.id.iv_picture;
      // A view under iv_picture of another class fails with ClassCastException at this assignment.
      AppCompatImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_attachments;
      LinearLayout llAttachments = ViewBindings.findChildViewById(rootView, id);
      if (llAttachments == null) {
        break missingId;
      }

      id = R.id.rl_picture;
      RelativeLayout rlPicture = ViewBindings.findChildViewById(rootView, id);
      if (rlPicture == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // All seven lookups succeeded; the RelativeLayout cast throws ClassCastException for any
      // other root type.
      return new MineFeedbackRecordTextItemBinding((RelativeLayout) rootView, ivPicture, line, llAttachments, rlPicture, tvContent, tvName, tvTime);
    }
    // Resolves the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
