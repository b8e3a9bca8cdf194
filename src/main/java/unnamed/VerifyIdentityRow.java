/*
 * Builds a row holding a single-line text view that can show tappable HTML links, followed by a
 * spinner, and fills in its text for a chosen language. The text view has a fixed size, and the
 * spinner, after a left margin, takes the remaining width through weight 1. The constructor sets
 * no text, so applyLanguage must run before anything shows. It also sets the text to auto-size
 * between 10 and 16 sp and updates labelView when one is present.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.TextViewCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.comment.IdentitySpinner;
import com.huawei.chaspark.widget.comment.Language;

public final class VerifyIdentityRow extends DpLinearLayout {
  public final TextView verifyTextView;
  public final LanguageManager localizer;

  public VerifyIdentityRow(Context context) {
    super(context);
    localizer = new LanguageManager(context);
    verifyTextView = new LinkTextView(context);
    // LinkMovementMethod lets links in the HTML text receive taps; the transparent highlight hides
    // the tint shown while a link is pressed.
    verifyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    verifyTextView.setHighlightColor(Color.TRANSPARENT);
    verifyTextView.setSingleLine();

    LinearLayoutCompat.LayoutParams verifyParams = new LinearLayoutCompat.LayoutParams(dp(162), dp(40));
    IdentitySpinner spinner = new IdentitySpinner(context);
    // Width 0 with weight 1 gives the spinner all the width left after the text view and the 12
    // margin in a horizontal layout.
    LinearLayout.LayoutParams spinnerParams = new LinearLayoutCompat.LayoutParams(0, dp(40));
    spinnerParams.leftMargin = dp(12);
    spinnerParams.weight = 1;
    // The text view is added first, so it comes before the spinner.
    addView(verifyTextView, verifyParams);
    addView(spinner, spinnerParams);
  }

  public void setOnSpinnerClickListener(View.OnClickListener listener) {
    // The spinner made in the constructor is not kept in a field; the listener goes through
    // bindSpinnerClick together with the localizer.
    bindSpinnerClick(localizer, listener);
  }

  public void setOnTextClickListener(View.OnClickListener listener) {
    verifyTextView.setOnClickListener(listener);
  }

  public void applyLanguage(Language lang) {
    // The language is set first, so the getString calls below return strings for the new language.
    localizer.setLanguage(lang);
    verifyTextView.setText(Html.fromHtml(localizer.getString(R.string.home_verify_identity), Html.FROM_HTML_MODE_COMPACT));
    // Auto-size is applied again after the text changes, so the new string is fitted within the
    // view's fixed width.
    applyTextSizeRange();
    if (labelView != null) {
      labelView.setText(localizer.getString(R.string.home_live_connect_meeting));
    }
  }

  public final void applyTextSizeRange() {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // 10sp and 16sp converted to pixels
    int minSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics);
    int maxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics);
    // Granularity is 1 and unit 0 is COMPLEX_UNIT_PX, matching the pixel sizes computed above;
    // with 3 pixels per sp the range is 30 to 48 px.
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(verifyTextView, minSize, maxSize, 1, 0);
  }
}
