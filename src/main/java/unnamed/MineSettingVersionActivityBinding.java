/*
 * Wraps the inflated mine_settingversion_activity layout, exposing its root LinearLayout, the
 * version entry row and two text views as typed fields. The inflate overloads inflate the layout
 * and pass the root to bind. bind finds each view by id in order and throws on the first one that
 * is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

/**
 * View binding for layout mine_settingversion_activity. Every field is a required view found by bind, so none is
 * null.
 */
public final class MineSettingVersionActivityBinding implements ViewBinding {
  /**
   * The same root instance that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layoutVersionEntry;

  @NonNull
  public final AppCompatTextView tvCurrentVersion;

  @NonNull
  public final AppCompatTextView tvVersionEntry;

  public MineSettingVersionActivityBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout layoutVersionEntry, @NonNull AppCompatTextView tvCurrentVersion, @NonNull AppCompatTextView tvVersionEntry) {
    this.rootView = rootView;
    this.layoutVersionEntry = layoutVersionEntry;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvVersionEntry = tvVersionEntry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineSettingVersionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineSettingVersionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards; attachToParent true with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.mine_settingversion_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineSettingVersionActivityBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so after a break it names the missing view.
    int id;
    // A failed lookup breaks to the throw below. Later ids are not searched: with
    // layout_version_entry missing, neither text view is looked up.
    missingId: {
      id = R.id.layout_version_entry;
      RelativeLayout layoutVersionEntry = ViewBindings.findChildViewById(rootView, id);
      if (layoutVersionEntry == null) {
        break missingId;
      }

      id = R.id.tv_current_version;
      AppCompatTextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_version_entry;
      AppCompatTextView tvVersionEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionEntry == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, otherwise the cast throws
      // ClassCastException.
      return new MineSettingVersionActivityBinding((LinearLayout) rootView, layoutVersionEntry, tvCurrentVersion, tvVersionEntry);
    }
    // Converts the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
