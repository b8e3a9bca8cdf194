/*
 * Binds the font size settings layout: a seek bar, option and label texts for the sizes, and title
 * and body sample texts. inflate builds the tree, and bind resolves ten children by id in field
 * order, throwing with the name of the first missing one. The root is cast to LinearLayout, so the
 * layout must have one on top.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

/**
 * View binding for layout mine_settingfontsize_activity. Every field is a required view found by bind, so none is
 * null.
 */
public final class MineSettingFontsizeBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView bodySample;

  /**
   * Looked up under font_size_seek_bar; a view of another class there fails with
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final AppCompatSeekBar fontSizeSeekBar;

  @NonNull
  public final AppCompatTextView largeLabel;

  @NonNull
  public final AppCompatTextView largeOption;

  @NonNull
  public final AppCompatTextView largestOption;

  @NonNull
  public final AppCompatTextView normalLabel;

  @NonNull
  public final AppCompatTextView normalOption;

  @NonNull
  public final AppCompatTextView smallLabel;

  @NonNull
  public final AppCompatTextView smallOption;

  @NonNull
  public final AppCompatTextView titleSample;

  /**
   * Takes already resolved views in bind's order; bind checks each id before calling it.
   */
  public MineSettingFontsizeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView bodySample, @NonNull AppCompatSeekBar fontSizeSeekBar, @NonNull AppCompatTextView largeLabel, @NonNull AppCompatTextView largeOption, @NonNull AppCompatTextView largestOption, @NonNull AppCompatTextView normalLabel, @NonNull AppCompatTextView normalOption, @NonNull AppCompatTextView smallLabel, @NonNull AppCompatTextView smallOption, @NonNull AppCompatTextView titleSample) {
    this.rootView = rootView;
    this.bodySample = bodySample;
    this.fontSizeSeekBar = fontSizeSeekBar;
    this.largeLabel = largeLabel;
    this.largeOption = largeOption;
    this.largestOption = largestOption;
    this.normalLabel = normalLabel;
    this.normalOption = normalOption;
    this.smallLabel = smallLabel;
    this.smallOption = smallOption;
    this.titleSample = titleSample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineSettingFontsizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent: the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineSettingFontsizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true the root is added by hand, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.mine_settingfontsize_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineSettingFontsizeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so a failure can be reported by name.
    int id;
    // A null lookup breaks out of this labelled block, skipping the rest of the lookups and the
    // constructor.
    missingId: {
      id = R.id.body_sample;
      AppCompatTextView bodySample = ViewBindings.findChildViewById(rootView, id);
      if (bodySample == null) {
        break missingId;
      }

      id = R.id.font_size_seek_bar;
      AppCompatSeekBar fontSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.large_label;
      AppCompatTextView largeLabel = ViewBindings.findChildViewById(rootView, id);
      if (largeLabel == null) {
        break missingId;
      }

      id = R.id.large_option;
      AppCompatTextView largeOption = ViewBindings.findChildViewById(rootView, id);
      if (largeOption == null) {
        break missingId;
      }

      id = R.id.largest_option;
      AppCompatTextView largestOption = ViewBindings.findChildViewById(rootView, id);
      if (largestOption == null) {
        break missingId;
      }

      id = R.id.normal_label;
      AppCompatTextView normalLabel = ViewBindings.findChildViewById(rootView, id);
      if (normalLabel == null) {
        break missingId;
      }

      id = R.id.normal_option;
      AppCompatTextView normalOption = ViewBindings.findChildViewById(rootView, id);
      if (normalOption == null) {
        break missingId;
      }

      id = R.id.small_label;
      AppCompatTextView smallLabel = ViewBindings.findChildViewById(rootView, id);
      if (smallLabel == null) {
        break missingId;
      }

      id = R.id.small_option;
      AppCompatTextView smallOption = ViewBindings.findChildViewById(rootView, id);
      if (smallOption == null) {
        break missingId;
      }

      id = R.id.title_sample;
      AppCompatTextView titleSample = ViewBindings.findChildViewById(rootView, id);
      if (titleSample == null) {
        break missingId;
      }

      // All ten lookups succeeded; the LinearLayout cast throws ClassCastException for other root
      // types.
      return new MineSettingFontsizeBinding((LinearLayout) rootView, bodySample, fontSizeSeekBar, largeLabel, largeOption, largestOption, normalLabel, normalOption, smallLabel, smallOption, titleSample);
    }
    // getResourceName turns the failing id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a binding is never partly filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
