/*
 * Binds the audio_main layout. inflate builds the view tree, and bind looks up the four required
 * children by id, so a binding is made only when all four are present. getRoot returns the
 * ConstraintLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerControlView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.huawei.chaspark.R;

/**
 * View binding for layout audio_main. Every field is a required view found by bind, so none is null.
 */
public final class AudioMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView goToSource;

  @NonNull
  public final PlayerControlView playerView;

  @NonNull
  public final TextView titleLabel;

  public AudioMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close, @NonNull TextView goToSource, @NonNull PlayerControlView playerView, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.close = close;
    this.goToSource = goToSource;
    this.playerView = playerView;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; when attachToParent is true it is added here, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.audio_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out of the block shows which required view was
    // missing.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.go_to_source;
      TextView goToSource = ViewBindings.findChildViewById(rootView, id);
      if (goToSource == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerControlView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The root must be the layout's ConstraintLayout, or this cast throws.
      return new AudioMainBinding((ConstraintLayout) rootView, close, goToSource, playerView, titleLabel);
    }
    // The id is turned into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
