/*
 * Binds the activity_splash layout by finding each required child by id. Either inflate creates
 * the views and then calls bind, which builds the binding only when every view is present.
 * Otherwise bind throws with the missing view's resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.huawei.chaspark.R;

/**
 * View binding for layout activity_splash. Every field is a required view found by bind, so none is null.
 */
public final class SplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView agreementText;

  @NonNull
  public final LinearLayout privacyContainer;

  @NonNull
  public final AppCompatTextView privacyText;

  @NonNull
  public final AppCompatTextView statementText;

  @NonNull
  public final AppCompatTextView tvWelcometags;

  @NonNull
  public final LinearLayout linearBanaccount;

  public SplashBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView agreementText, @NonNull LinearLayout privacyContainer, @NonNull AppCompatTextView privacyText, @NonNull AppCompatTextView statementText, @NonNull AppCompatTextView tvWelcometags, @NonNull LinearLayout linearBanaccount) {
    this.rootView = rootView;
    this.agreementText = agreementText;
    this.privacyContainer = privacyContainer;
    this.privacyText = privacyText;
    this.statementText = statementText;
    this.tvWelcometags = tvWelcometags;
    this.linearBanaccount = linearBanaccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached and added by hand when attachToParent is true, so in
   * that case parent must not be null.
   */
  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when one is missing the labeled break leaves
    // id naming that view. The views are checked in field order, and the first one missing is
    // reported.
    missingId: {
      id = R.id.agreement_text;
      AppCompatTextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.privacy_container;
      LinearLayout privacyContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyContainer == null) {
        break missingId;
      }

      id = R.id.privacy_text;
      AppCompatTextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.statement_text;
      AppCompatTextView statementText = ViewBindings.findChildViewById(rootView, id);
      if (statementText == null) {
        break missingId;
      }

      id = R.id.tv_welcometags;
      AppCompatTextView tvWelcometags = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcometags == null) {
        break missingId;
      }

      id = R.id.linear_banaccount;
      LinearLayout linearBanaccount = ViewBindings.findChildViewById(rootView, id);
      if (linearBanaccount == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind assumes the layout's root is one.
      return new SplashBinding((ConstraintLayout) rootView, agreementText, privacyContainer, privacyText, statementText, tvWelcometags, linearBanaccount);
    }
    // Reached only through a break: the id is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
