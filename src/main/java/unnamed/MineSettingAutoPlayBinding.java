/*
 * Binds the auto-play settings layout, which has three option rows, each with a radio image.
 * inflate builds the tree and bind looks up the six children by id, throwing with the first
 * missing id's name. The root is cast to LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

/**
 * View binding for layout mine_setting_auto_play. Every field is a required view found by bind, so none is
 * null.
 */
public final class MineSettingAutoPlayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up under ll_disable_auto_play but typed as RelativeLayout, so the view with that id
   * must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout disableAutoPlayItem;

  @NonNull
  public final AppCompatImageView disableRadio;

  /**
   * Looked up under ll_wifi_mobile_network, again typed as RelativeLayout.
   */
  @NonNull
  public final RelativeLayout wifiMobileNetworkItem;

  @NonNull
  public final AppCompatImageView wifiMobileRadio;

  /**
   * Looked up under ll_wifi_only, again typed as RelativeLayout.
   */
  @NonNull
  public final RelativeLayout wifiOnlyItem;

  @NonNull
  public final AppCompatImageView wifiOnlyRadio;

  /**
   * Takes already resolved views; bind checks every id before calling it.
   */
  public MineSettingAutoPlayBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout disableAutoPlayItem, @NonNull AppCompatImageView disableRadio, @NonNull RelativeLayout wifiMobileNetworkItem, @NonNull AppCompatImageView wifiMobileRadio, @NonNull RelativeLayout wifiOnlyItem, @NonNull AppCompatImageView wifiOnlyRadio) {
    this.rootView = rootView;
    this.disableAutoPlayItem = disableAutoPlayItem;
    this.disableRadio = disableRadio;
    this.wifiMobileNetworkItem = wifiMobileNetworkItem;
    this.wifiMobileRadio = wifiMobileRadio;
    this.wifiOnlyItem = wifiOnlyItem;
    this.wifiOnlyRadio = wifiOnlyRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineSettingAutoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent, so the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineSettingAutoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; with attachToParent true the root is added afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_setting_auto_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineSettingAutoPlayBinding bind(@NonNull View rootView) {
    // Keeps the id being tried so the throw below can name it.
    int id;
    // Any null lookup leaves this block and skips the constructor; lookups stop at the first miss.
    missingId: {
      id = R.id.ll_disable_auto_play;
      RelativeLayout disableAutoPlayItem = ViewBindings.findChildViewById(rootView, id);
      if (disableAutoPlayItem == null) {
        break missingId;
      }

      id = R.id.iv_disable_radio;
      AppCompatImageView disableRadio = ViewBindings.findChildViewById(rootView, id);
      if (disableRadio == null) {
        break missingId;
      }

      id = R.id.ll_wifi_mobile_network;
      RelativeLayout wifiMobileNetworkItem = ViewBindings.findChildViewById(rootView, id);
      if (wifiMobileNetworkItem == null) {
        break missingId;
      }

      id = R.id.iv_wifi_mobile_radio;
      AppCompatImageView wifiMobileRadio = ViewBindings.findChildViewById(rootView, id);
      if (wifiMobileRadio == null) {
        break missingId;
      }

      id = R.id.ll_wifi_only;
      RelativeLayout wifiOnlyItem = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlyItem == null) {
        break missingId;
      }

      id = R.id.iv_wifi_only_radio;
      AppCompatImageView wifiOnlyRadio = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlyRadio == null) {
        break missingId;
      }

      // Reached only when all six views were found; a root that is not a LinearLayout throws
      // ClassCastException.
      return new MineSettingAutoPlayBinding((LinearLayout) rootView, disableAutoPlayItem, disableRadio, wifiMobileNetworkItem, wifiMobileRadio, wifiOnlyItem, wifiOnlyRadio);
    }
    // Converts the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
