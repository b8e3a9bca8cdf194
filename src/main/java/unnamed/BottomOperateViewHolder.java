/*
 * Holds typed references to the views of the bottom operation bar: favorite, share, view count,
 * label and a play/pause control inside its own frame. inflate adds the layout's views directly
 * into the given parent and then binds against that parent, so the parent becomes the root view.
 * bind also works on a hierarchy that is already inflated.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

@SuppressWarnings("all")
public final class BottomOperateViewHolder implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView favorite;

  @NonNull
  public final FrameLayout playPauseLayout;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView playPause;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView viewCount;

  public BottomOperateViewHolder(@NonNull View rootView, @NonNull TextView favorite,
                                 @NonNull FrameLayout playPauseLayout, @NonNull TextView label,
                                 @NonNull TextView playPause, @NonNull TextView share,
                                 @NonNull TextView viewCount) {
    this.rootView = rootView;
    this.favorite = favorite;
    this.playPauseLayout = playPauseLayout;
    this.label = label;
    this.playPause = playPause;
    this.share = share;
    this.viewCount = viewCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomOperateViewHolder inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, which is why bind runs on parent
    // rather than on a returned view.
    inflater.inflate(R.layout.view_bottom_operate, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomOperateViewHolder bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path. id is set before
    // each lookup so that path can name the first view that was not found.
    missingId: {
      id = R.id.favorite;
      TextView favorite = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.fl_play_pause;
      FrameLayout playPauseLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (playPauseLayout == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.play_pause;
      TextView playPause = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.view_count;
      TextView viewCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      return new BottomOperateViewHolder(rootView, favorite, playPauseLayout, label, playPause,
          share, viewCount);
    }
    // Converts the numeric id into its full resource name for the message, in the form
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
