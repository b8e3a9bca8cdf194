/*
 * Holds the two text inputs and three buttons of a web debug screen, so the screen can read what
 * was typed and hook up clicks. inflate builds the tree, attaches it if asked and hands it to
 * bind. bind is the only way to reach the private constructor, so a returned binding always has
 * all five views. A layout missing one of them makes bind throw a NullPointerException that names
 * the id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.huawei.chaspark.R;

/**
 * View binding for layout activity_web_test: the URL and host inputs of the web debug screen and
 * their buttons.
 */
public final class ActivityWebTestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The lookup result is assigned to a Button, so a layout that puts another view type at this id
   * fails with ClassCastException inside bind.
   */
  @NonNull
  public final Button btnOpenUrl;

  @NonNull
  public final Button btnResetHost;

  @NonNull
  public final Button btnSetHost;

  @NonNull
  public final EditText etHost;

  @NonNull
  public final EditText etUrl;

  private ActivityWebTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnOpenUrl,
      @NonNull Button btnResetHost, @NonNull Button btnSetHost, @NonNull EditText etHost,
      @NonNull EditText etUrl) {
    this.rootView = rootView;
    this.btnOpenUrl = btnOpenUrl;
    this.btnResetHost = btnResetHost;
    this.btnSetHost = btnSetHost;
    this.etHost = etHost;
    this.etUrl = etUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that parent only supplies layout params. The view is
    // added to parent afterwards, and a null parent there fails at addView.
    View root = inflater.inflate(R.layout.activity_web_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebTestBinding bind(@NonNull View rootView) {
    int id;
    // Buttons are checked before inputs. If btn_set_host and et_url are both missing, the message
    // names btn_set_host.
    missingId: {
      id = R.id.btn_open_url;
      Button btnOpenUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenUrl == null) {
        break missingId;
      }

      id = R.id.btn_reset_host;
      Button btnResetHost = ViewBindings.findChildViewById(rootView, id);
      if (btnResetHost == null) {
        break missingId;
      }

      id = R.id.btn_set_host;
      Button btnSetHost = ViewBindings.findChildViewById(rootView, id);
      if (btnSetHost == null) {
        break missingId;
      }

      id = R.id.et_host;
      EditText etHost = ViewBindings.findChildViewById(rootView, id);
      if (etHost == null) {
        break missingId;
      }

      id = R.id.et_url;
      EditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityWebTestBinding((LinearLayout) rootView, btnOpenUrl, btnResetHost,
          btnSetHost, etHost, etUrl);
    }
    // Only reached through a break. The numeric id is converted to its resource name so the
    // exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
