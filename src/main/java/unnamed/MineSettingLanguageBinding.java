/*
 * Binds the language settings layout: an English row and a Chinese row, each with a label and a
 * check image. inflate builds the tree and bind resolves the six children by id, throwing with the
 * first missing one's name. The root is cast to LinearLayout.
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
 * View binding for layout mine_settinglanguage_activity. Every field is a required view found by bind, so none is
 * null.
 */
public final class MineSettingLanguageBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imEnCheck;

  @NonNull
  public final AppCompatImageView imZhCheck;

  @NonNull
  public final RelativeLayout rlEn;

  @NonNull
  public final RelativeLayout rlZh;

  @NonNull
  public final AppCompatTextView tvEn;

  @NonNull
  public final AppCompatTextView tvZh;

  /**
   * Takes views already resolved; bind verifies each id before calling it.
   */
  public MineSettingLanguageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imEnCheck, @NonNull AppCompatImageView imZhCheck, @NonNull RelativeLayout rlEn, @NonNull RelativeLayout rlZh, @NonNull AppCompatTextView tvEn, @NonNull AppCompatTextView tvZh) {
    this.rootView = rootView;
    this.imEnCheck = imEnCheck;
    this.imZhCheck = imZhCheck;
    this.rlEn = rlEn;
    this.rlZh = rlZh;
    this.tvEn = tvEn;
    this.tvZh = tvZh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineSettingLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent, so the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineSettingLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added by hand when attachToParent is true; a null parent then
    // makes addView throw.
    View root = inflater.inflate(R.layout.mine_settinglanguage_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineSettingLanguageBinding bind(@NonNull View rootView) {
    // The id being tried, kept so the throw can name the missing view.
    int id;
    // Any null lookup breaks out here, skipping the later lookups and the constructor.
    missingId: {
      id = R.id.im_en_check;
      // A view of another class under im_en_check fails with ClassCastException at this
      // assignment.
      AppCompatImageView imEnCheck = ViewBindings.findChildViewById(rootView, id);
      if (imEnCheck == null) {
        break missingId;
      }

      id = R.id.im_zh_check;
      AppCompatImageView imZhCheck = ViewBindings.findChildViewById(rootView, id);
      if (imZhCheck == null) {
        break missingId;
      }

      id = R.id.rl_en;
      RelativeLayout rlEn = ViewBindings.findChildViewById(rootView, id);
      if (rlEn == null) {
        break missingId;
      }

      id = R.id.rl_zh;
      RelativeLayout rlZh = ViewBindings.findChildViewById(rootView, id);
      if (rlZh == null) {
        break missingId;
      }

      id = R.id.tv_en;
      AppCompatTextView tvEn = ViewBindings.findChildViewById(rootView, id);
      if (tvEn == null) {
        break missingId;
      }

      id = R.id.tv_zh;
      AppCompatTextView tvZh = ViewBindings.findChildViewById(rootView, id);
      if (tvZh == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; a root other than LinearLayout throws
      // ClassCastException.
      return new MineSettingLanguageBinding((LinearLayout) rootView, imEnCheck, imZhCheck, rlEn, rlZh, tvEn, tvZh);
    }
    // Resolves the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
