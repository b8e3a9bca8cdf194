/*
 * Wraps the inflated mine_settingmessage_activity layout so callers reach its root LinearLayout
 * and eight check image views through typed fields instead of repeated lookups. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks up each view by id in a fixed
 * order and builds the binding only when all eight are found. The constructor only stores what
 * bind found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

/**
 * View binding for layout mine_settingmessage_activity. Every field is a required view found by bind, so none is
 * null.
 */
public final class MineSettingMessageBinding implements ViewBinding {
  /**
   * The root view the binding was made from; getRoot returns this same instance.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imCheck1;

  @NonNull
  public final AppCompatImageView imCheck2;

  @NonNull
  public final AppCompatImageView imCheck3;

  @NonNull
  public final AppCompatImageView imCheck4;

  @NonNull
  public final AppCompatImageView imCheck5;

  @NonNull
  public final AppCompatImageView imCheck6;

  @NonNull
  public final AppCompatImageView imCheck7;

  @NonNull
  public final AppCompatImageView imCheck8;

  /**
   * Takes the views as already found; bind is the usual way to call this, since it guarantees
   * every argument is non-null.
   */
  public MineSettingMessageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imCheck1, @NonNull AppCompatImageView imCheck2, @NonNull AppCompatImageView imCheck3, @NonNull AppCompatImageView imCheck4, @NonNull AppCompatImageView imCheck5, @NonNull AppCompatImageView imCheck6, @NonNull AppCompatImageView imCheck7, @NonNull AppCompatImageView imCheck8) {
    this.rootView = rootView;
    this.imCheck1 = imCheck1;
    this.imCheck2 = imCheck2;
    this.imCheck3 = imCheck3;
    this.imCheck4 = imCheck4;
    this.imCheck5 = imCheck5;
    this.imCheck6 = imCheck6;
    this.imCheck7 = imCheck7;
    this.imCheck8 = imCheck8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineSettingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineSettingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view afterwards, so a non-null parent still supplies
    // layout params to the root. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.mine_settingmessage_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineSettingMessageBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the first view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below, skipping the
    // constructor. Lookups stop at the first miss: if im_check3 is absent, im_check4 to im_check8
    // are never searched.
    missingId: {
      id = R.id.im_check1;
      AppCompatImageView imCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (imCheck1 == null) {
        break missingId;
      }

      id = R.id.im_check2;
      AppCompatImageView imCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (imCheck2 == null) {
        break missingId;
      }

      id = R.id.im_check3;
      AppCompatImageView imCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (imCheck3 == null) {
        break missingId;
      }

      id = R.id.im_check4;
      AppCompatImageView imCheck4 = ViewBindings.findChildViewById(rootView, id);
      if (imCheck4 == null) {
        break missingId;
      }

      id = R.id.im_check5;
      AppCompatImageView imCheck5 = ViewBindings.findChildViewById(rootView, id);
      if (imCheck5 == null) {
        break missingId;
      }

      id = R.id.im_check6;
      AppCompatImageView imCheck6 = ViewBindings.findChildViewById(rootView, id);
      if (imCheck6 == null) {
        break missingId;
      }

      id = R.id.im_check7;
      AppCompatImageView imCheck7 = ViewBindings.findChildViewById(rootView, id);
      if (imCheck7 == null) {
        break missingId;
      }

      id = R.id.im_check8;
      AppCompatImageView imCheck8 = ViewBindings.findChildViewById(rootView, id);
      if (imCheck8 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new MineSettingMessageBinding((LinearLayout) rootView, imCheck1, imCheck2, imCheck3, imCheck4, imCheck5, imCheck6, imCheck7, imCheck8);
    }
    // Turns the numeric id back into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails the whole bind with an exception instead of leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
