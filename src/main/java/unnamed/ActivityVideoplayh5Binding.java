/*
 * Gathers the views of a video player screen: the player surface and a control view, a title bar
 * with back and more buttons, cover and play overlay images, a loading group with its image, an
 * error text and two subtitle texts. inflate creates the tree and passes it to bind, which finds
 * all twelve views by id before the constructor runs. The public constructor accepts views
 * directly and skips those checks. Nothing here sets visibility or content; the binding only holds
 * references.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.huawei.chaspark.R;

/**
 * View binding for layout activity_videoplayh5. Every field is a required view found by bind, so none is null.
 */
public final class ActivityVideoplayh5Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Held apart from playerView; this class does not connect the two.
   */
  @NonNull
  public final PlayerControlView controllerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPlayOverlay;

  /**
   * The loading group and its image, ivLoading, are separate required views, so the layout must
   * contain both.
   */
  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvError;

  /**
   * Landscape and portrait subtitle views are both required, so the layout must contain both even
   * if only one is shown at a time.
   */
  @NonNull
  public final TextView tvSubtitleLand;

  @NonNull
  public final TextView tvSubtitlePort;

  public ActivityVideoplayh5Binding(@NonNull ConstraintLayout rootView, @NonNull PlayerControlView controllerView, @NonNull ImageView ivBack, @NonNull ImageView ivCover, @NonNull ImageView ivLoading, @NonNull ImageView ivMore, @NonNull ImageView ivPlayOverlay, @NonNull LinearLayout llLoading, @NonNull PlayerView playerView, @NonNull LinearLayout titleBar, @NonNull TextView tvError, @NonNull TextView tvSubtitleLand, @NonNull TextView tvSubtitlePort) {
    this.rootView = rootView;
    this.controllerView = controllerView;
    this.ivBack = ivBack;
    this.ivCover = ivCover;
    this.ivLoading = ivLoading;
    this.ivMore = ivMore;
    this.ivPlayOverlay = ivPlayOverlay;
    this.llLoading = llLoading;
    this.playerView = playerView;
    this.titleBar = titleBar;
    this.tvError = tvError;
    this.tvSubtitleLand = tvSubtitleLand;
    this.tvSubtitlePort = tvSubtitlePort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoplayh5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoplayh5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added only on request. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_videoplayh5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoplayh5Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order. If iv_more and tv_error are both missing, the exception names
      // iv_more, since it is checked first.
      id = R.id.controller_view;
      PlayerControlView controllerView = ViewBindings.findChildViewById(rootView, id);
      if (controllerView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_play_overlay;
      ImageView ivPlayOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayOverlay == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_land;
      TextView tvSubtitleLand = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleLand == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_port;
      TextView tvSubtitlePort = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitlePort == null) {
        break missingId;
      }

      // Reached once all twelve views are found. The root must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new ActivityVideoplayh5Binding((ConstraintLayout) rootView, controllerView, ivBack, ivCover, ivLoading, ivMore, ivPlayOverlay, llLoading, playerView, titleBar, tvError, tvSubtitleLand, tvSubtitlePort);
    }
    // id still holds the failed lookup, and getResourceName turns it into the readable name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
