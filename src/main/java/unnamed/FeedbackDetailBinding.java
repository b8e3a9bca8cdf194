/*
 * Holds the views of the feedback record detail screen. inflate inflates
 * mine_feedback_record_details_activity unattached, adds it to the parent on request, and hands it
 * to bind. bind looks up the comment widget, recycler and refresh layout in turn and stops at the
 * first one missing. The binding keeps the comment widget's inputBox rather than the widget
 * itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.comment.DetailCommentInputBox;
import com.huawei.chaspark.widget.comment.DetailCommentWidget;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for layout mine_feedback_record_details_activity. Every field is a required view found by bind, so none is
 * null; commentBox is the input box of the reply bar comment_input_box.
 */
public final class FeedbackDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DetailCommentInputBox commentBox;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public FeedbackDetailBinding(@NonNull LinearLayout rootView, @NonNull DetailCommentInputBox commentBox, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.commentBox = commentBox;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added by hand.
    View root = inflater.inflate(R.layout.mine_feedback_record_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id names the whole DetailCommentWidget; only its inputBox field is kept in the
      // binding.
      id = R.id.comment_input_box;
      DetailCommentWidget commentWidget = ViewBindings.findChildViewById(rootView, id);
      if (commentWidget == null) {
        break missingId;
      }
      // The reply bar's input box, the one the bar shows while the user types.
      DetailCommentInputBox commentBox = commentWidget.inputBox;

      // Found from the root, not from inside the refresh layout.
      id = R.id.recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException.
      return new FeedbackDetailBinding((LinearLayout) rootView, commentBox, recyclerView, refreshLayout);
    }
    // id still holds the view whose lookup failed, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
