/*
 * Holds the views of activity_h5_video: a FrameLayout root with one required FrameLayout,
 * video_container. inflate builds the tree, and bind finds the container or throws with its
 * resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.huawei.chaspark.R;

/**
 * View binding for layout activity_h5_video. Every field is a required view found by bind, so none is null.
 */
public final class ActivityH5VideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout videoContainer;

  public ActivityH5VideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH5VideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH5VideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added only when attachToParent is set, so bind gets the layout root
    // either way.
    View root = inflater.inflate(R.layout.activity_h5_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH5VideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // video_container is the only required child.
      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new ActivityH5VideoBinding((FrameLayout) rootView, videoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
