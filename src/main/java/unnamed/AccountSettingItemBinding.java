/*
 * Follows the same pattern for account_setting_item. inflate merges its children into the parent,
 * and bind requires left_text and right_text inside it. bind throws on the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

/**
 * View binding for the merge layout account_setting_item, inflated into an AccountSettingItem: the
 * label on the left and the value on the right.
 */
public final class AccountSettingItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  public AccountSettingItemBinding(@NonNull View rootView, @NonNull TextView leftText, @NonNull TextView rightText) {
    this.rootView = rootView;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSettingItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Merge layouts need a parent, hence the explicit null check despite the annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The children attach to parent directly, so bind runs on parent and not on a new view.
    inflater.inflate(R.layout.account_setting_item, parent);
    return bind(parent);
  }

  @NonNull
  public static AccountSettingItemBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in order, and id keeps the one that failed for the message below.
    missingId: {
      id = R.id.left_text;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      return new AccountSettingItemBinding(rootView, leftText, rightText);
    }
    // The missing view's resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
