/*
 * Holds the views of the feedback_audio sheet: title bar, record button with indicator and wave,
 * status text, player view, and the cancel and send buttons with their labels. inflate always
 * inflates unattached, adds the root to the parent only when asked, and passes it to bind. bind
 * looks up every view by id and builds the binding, or throws naming the first view it cannot
 * find. Every field is therefore non-null once a binding exists.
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
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;

/**
 * View binding for layout feedback_audio: the voice feedback sheet with its title bar, record
 * button, recording state, playback view and the cancel and send actions.
 */
public final class FeedbackAudioBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot; bind casts the root it is given to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView cancelText;

  /**
   * media3 PlayerView inside the sheet.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView recordButton;

  @NonNull
  public final ImageView recordingIndicator;

  @NonNull
  public final ImageView recordingWave;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final TextView sendText;

  /**
   * Text line of the sheet's current state.
   */
  @NonNull
  public final TextView statusText;

  /**
   * Title bar of the bottom sheet.
   */
  @NonNull
  public final BottomSheetTitleLayout titleBar;

  /**
   * Takes views already found; bind is the usual way to obtain them.
   */
  public FeedbackAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelButton,
      @NonNull TextView cancelText,
      @NonNull PlayerView playerView,
      @NonNull ImageView recordButton,
      @NonNull ImageView recordingIndicator,
      @NonNull ImageView recordingWave,
      @NonNull ImageView sendButton,
      @NonNull TextView sendText,
      @NonNull TextView statusText,
      @NonNull BottomSheetTitleLayout titleBar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelText = cancelText;
    this.playerView = playerView;
    this.recordButton = recordButton;
    this.recordingIndicator = recordingIndicator;
    this.recordingWave = recordingWave;
    this.sendButton = sendButton;
    this.sendText = sendText;
    this.statusText = statusText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root manually below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A root lacking any required view makes bind throw instead of returning.
    return bind(root);
  }

  /**
   * Looks up every required view in field order. The first one not found stops binding.
   */
  @NonNull
  public static FeedbackAudioBinding bind(@NonNull View rootView) {
    int id;
    // Every break jumps past the return to the throw below, with id still holding the view that
    // was not found.
    missingId: {
      // id is updated before each lookup; that is how the exception names the right view.
      id = R.id.cancel_button;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.record_button;
      ImageView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.recording_indicator;
      ImageView recordingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicator == null) {
        break missingId;
      }

      id = R.id.recording_wave;
      ImageView recordingWave = ViewBindings.findChildViewById(rootView, id);
      if (recordingWave == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.send_text;
      TextView sendText = ViewBindings.findChildViewById(rootView, id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      BottomSheetTitleLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // All ten views were found. A root that is not a ConstraintLayout throws ClassCastException
      // here.
      return new FeedbackAudioBinding((ConstraintLayout) rootView, cancelButton, cancelText, playerView, recordButton, recordingIndicator, recordingWave, sendButton, sendText, statusText, titleBar);
    }
    // Turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
