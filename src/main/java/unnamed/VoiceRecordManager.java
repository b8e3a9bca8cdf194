/*
 * Runs a bottom-sheet dialog in which holding a button records a voice clip, the clip can be
 * played back, and sending submits it as feedback. A press checks the microphone permission and
 * starts a MediaRecorder that writes a timestamped file in the feedback folder. Release, cancel or
 * the 59000 ms limit stops it. Clips of 3000 ms or less show a toast and return to the hint;
 * longer ones switch to an ExoPlayer playback view with send and cancel. Sending uploads the file
 * and dismisses the dialog, the upload result drives the feedback request, and dismissal releases
 * the player.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.repository.FeedbackRepository;
import com.huawei.chaspark.upload.UploadManager;
import com.huawei.chaspark.upload.UploadResult;
import com.huawei.chaspark.util.PermissionManager;
import com.huawei.chaspark.utilsecond.Utils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

import kotlin.Unit;
import java.io.IOException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import androidx.core.content.ContextCompat;
import androidx.media3.common.util.Util;

public class VoiceRecordManager {
    /**
     * Created on the first stop and reused, so a new message replaces the previous one.
     */
    public Toast toast;
    public Context context;
    public FeedbackAudioBinding binding;
    public BottomSheetDialog dialog;
    public File feedbackDir;
    public File recordFile;
    /**
     * Set when recording starts; stopRecord compares it with the current time.
     */
    public long recordStartTime = 0;
    /**
     * Non-null only while recording; stopRecord clears it, so a second stop call returns at once.
     */
    public MediaRecorder recorder;
    /**
     * Created each time playback is shown and released when the dialog is dismissed.
     */
    public Player player;
    public Disposable uploadDisposable;
    public Disposable submitDisposable;
    public ActivityResultLauncher<String> callback;
    public View.OnTouchListener touchListener = (v, event) -> VoiceRecordManager.this.onRecordTouch(v, event);

    public VoiceRecordManager(Context context, ActivityResultLauncher<String> callback) {
        this.toast = null;
        this.context = context;
        this.binding = FeedbackAudioBinding.inflate(android.view.LayoutInflater.from(context));
        // Used as the peek height with collapse skipped, so the sheet opens at the full screen
        // height.
        int screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        this.dialog = new BottomSheetDialog(this.context, R.style.BottomSheetDialog);
        this.dialog.setContentView(this.binding.getRoot());
        // The behavior lives on the root's parent, which exists only after setContentView.
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) this.binding.getRoot().getParent());
        behavior.setSkipCollapsed(true);
        behavior.setPeekHeight(screenHeight);
        behavior.setFitToContents(false);
        this.feedbackDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "feedback");
        // If the folder is missing and cannot be made, the constructor stops here. The touch,
        // close and dismiss listeners are then left unset and callback stays null.
        if (!this.feedbackDir.exists() && !this.feedbackDir.mkdir()) {
            return;
        }
        this.binding.recordButton.setOnTouchListener(touchListener);
        this.binding.titleBar.setOnCloseClickListener(v -> VoiceRecordManager.this.onCloseClicked(v));
        this.dialog.setOnDismissListener(dialog -> VoiceRecordManager.this.onDialogDismiss(dialog));
        this.callback = callback;
    }

    public void onCreate() {

    }
    public final void onDialogDismiss(DialogInterface dialog) {
        // Null until a recording has been shown for playback.
        if (this.player != null) {
            this.player.stop();
            this.player.release();
        }
    }

    /**
     * Press starts recording, and release or cancel stops it. Returning false leaves the event
     * unconsumed, so the button's own touch handling still runs.
     */
    public final boolean onRecordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onRecordPressed();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            stopRecord();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopRecord();
        }
        return false;
    }

    public final void onRecordInfo(MediaRecorder mr, int what, int extra) {
        // 800 is MediaRecorder's max-duration-reached code, raised once the 59000 ms cap set in
        // startRecord passes.
        if (what == 800) {
            stopRecord();
        }
    }

    public final void onRecordPressed() {
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.RECORD_AUDIO) == 0) {
            startRecord();
        } else {
            requestRecordPermission();
        }
    }

    public final void requestRecordPermission() {
        PermissionManager.PrivacyType type = PermissionManager.PrivacyType.RECORD_AUDIO;
        // Shows the privacy explanation and launches the system request at once. The result goes
        // to the launcher's own callback, so recording does not start from this press.
        PermissionManager.showPrivacyDialog(context, null, type);
        this.callback.launch(Manifest.permission.RECORD_AUDIO);
    }

    public void show() {
        this.dialog.show();
    }

    public final void startRecord() {
        Logger.debug("FeedBackAudioDialog", "startRecord, startRecord");
        // Only the latest recording is kept on disk.
        deleteOldRecord();
        showRecordingState();
        this.recordStartTime = System.currentTimeMillis();
        this.recordFile = new File(this.feedbackDir, System.currentTimeMillis() + ".mp3");
        this.recorder = new MediaRecorder();
        // Default audio source and container, with AAC encoding (3); the .mp3 suffix is only part
        // of the file name.
        this.recorder.setAudioSource(0);
        this.recorder.setOutputFormat(0);
        this.recorder.setOutputFile(this.recordFile);
        this.recorder.setAudioEncoder(3);
        // Past 59000 ms the recorder reports code 800 to onRecordInfo, which stops it.
        this.recorder.setMaxDuration(59000);
        this.recorder.setOnInfoListener((mr, what, extra) -> VoiceRecordManager.this.onRecordInfo(mr, what, extra));
        try {
            // On IOException the recorder stays set but never started, so the next stop throws and
            // takes the catch path.
            this.recorder.prepare();
            this.recorder.start();
            Logger.debug("FeedBackAudioDialog", "start record completed");
        } catch (IOException e) {
            Logger.error("FeedBackAudioDialog", "media record error: " + e.getMessage());
        }
    }

    public final void stopRecord() {
        Logger.debug("FeedBackAudioDialog", "stopRecord");
        if (this.recorder == null) {
            return;
        }
        if (this.toast == null) {
            this.toast = Toast.makeText(this.context, "", Toast.LENGTH_SHORT);
        }
        try {
            // Cancels any toast still showing before its text is reused.
            this.toast.cancel();
            // stop throws when too little audio was captured; the catch treats that as a clip that
            // is too short.
            this.recorder.stop();
            this.recorder.release();
            // 3000 ms or less counts as too short. A release after 2500 ms shows the toast and the
            // hint; a release after 4000 ms shows playback.
            if (System.currentTimeMillis() - this.recordStartTime <= 3000) {
                this.toast.setText(R.string.audio_feedback_record_short_duration);
                // The toast is shown 100 ms later, after the cancel above.
                new Handler().postDelayed(() -> VoiceRecordManager.this.showShortToast(), 100);
                showRecordingHint();
            } else {
                showPlayback();
            }
        } catch (Exception e) {
            this.recorder.release();
            this.toast.setText(R.string.audio_feedback_record_short_duration);
            new Handler().postDelayed(() -> VoiceRecordManager.this.showShortToastAgain(), 100);
            showRecordingHint();
        } finally {
            // Runs on every path, so each recording gets a new recorder.
            this.recorder = null;
        }
    }

    public final void showShortToast() {
        this.toast.show();
    }

    public final void showShortToastAgain() {
        this.toast.show();
    }

    public final void showRecordingHint() {
        this.binding.recordingIndicator.setVisibility(View.GONE);
        this.binding.recordingWave.setVisibility(View.GONE);
        this.binding.statusText.setText(R.string.audio_feedback_hold_to_record);
    }

    public final void showPlayback() {
        this.binding.recordingIndicator.setVisibility(View.GONE);
        this.binding.recordingWave.setVisibility(View.GONE);
        // Disabling the record button keeps this clip from being replaced; the remaining choices
        // are send, cancel or close.
        this.binding.recordButton.setEnabled(false);
        this.binding.statusText.setText(R.string.audio_feedback_done);
        this.binding.cancelButton.setVisibility(View.VISIBLE);
        this.binding.cancelText.setVisibility(View.VISIBLE);
        this.binding.sendButton.setVisibility(View.VISIBLE);
        this.binding.sendText.setVisibility(View.VISIBLE);
        this.binding.sendButton.setOnClickListener( v -> onSendClicked(v));
        this.binding.cancelButton.setOnClickListener(v -> onCancelClicked(v));
        this.binding.playerView.setVisibility(View.VISIBLE);
        Uri recordUri = Uri.fromFile(this.recordFile);
        this.player = new ExoPlayer.Builder(this.context).build();
        MediaItem item = new MediaItem.Builder().setUri(recordUri).build();
        this.player.setMediaItem(item);
        // Prepared but paused until the play button is pressed.
        this.player.setPlayWhenReady(false);
        this.player.prepare();
        this.binding.playerView.setPlayer(this.player);
        // Looked up by id inside the player view's controls.
        final ImageButton playButton = this.binding.playerView.findViewById(R.id.exo_extra_play_pause);
        playButton.setOnClickListener(v -> onPlayClicked(v));
        // Swap the play/pause icon whenever the playing state changes
        this.player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                playButton.setImageResource(isPlaying ? R.drawable.ic_audio_feedback_pause : R.drawable.ic_audio_feedback_play);
            }
        });
    }

    public final void showRecordingState() {
        this.binding.recordingIndicator.setVisibility(View.VISIBLE);
        this.binding.recordingWave.setVisibility(View.VISIBLE);
        this.binding.statusText.setText(R.string.audio_feedback_recording);
    }

    public final void deleteOldRecord() {
        // A failed delete is only logged, and recordFile is then replaced by the new file.
        if (this.recordFile != null && this.recordFile.exists() && !this.recordFile.delete()) {
            Logger.error("FeedBackAudioDialog", "清除录音失败");
        }
    }

    public final void uploadFile(File file) {
        Attachment attachment = Attachment.fileToAttachment(file);
        // Uploads with fixed tag arguments. A finished upload passes its result to submitFeedback,
        // and an error is only logged.
        this.uploadDisposable = UploadManager.uploadAndSubscribeWithTag(attachment, "", "15", new UploadHelper.UploadCallbacks() {
            @Override
            public void onError(Throwable e) {
                Logger.error("FeedBackAudioDialog", "feedback error, upload failed: " + e.getMessage());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onStart() {
            }
        }, uploadResult -> submitFeedback((UploadResult) uploadResult), "opinionmanagementAppPatentAttachment");
        // Dismisses at once without waiting for the upload; the dismissal also releases the
        // player.
        this.dialog.dismiss();
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public final void onSendClicked(View v) {
        // Nothing is sent unless the recording file exists.
        if (this.recordFile != null && this.recordFile.exists()) {
            uploadFile(this.recordFile);
        }
    }

    public final void onCancelClicked(View v) {
        this.dialog.dismiss();
    }

    public final void onPlayClicked(View v) {
        // Toggles the player between play and pause.
        Util.handlePlayPauseButtonAction(this.player);
    }

    public final Unit submitFeedback(UploadResult uploadResult) {
        // A null upload result is reported as a send failure; both branches return null.
        if (uploadResult == null) {
            postToast(Utils.getString(R.string.normal_send_failure_tip));
        } else {
            FeedbackRepository repository = new FeedbackRepository();
            // Results arrive on the main thread and a response goes to onFeedbackSubmitted. An
            // error is logged and then shown as a failure toast by the subscribe error handler.
            this.submitDisposable = repository.submitFeedback(uploadResult.getId()).observeOn(AndroidSchedulers.mainThread()).doOnNext(result -> VoiceRecordManager.this.onFeedbackSubmitted((BaseResultEntity) result)).doOnError(throwable -> logError((Throwable) throwable)).subscribe(result -> { }, throwable -> postToast(Utils.getString(R.string.normal_send_failure_tip)));
        }
        return null;
    }

    public static void logError(Throwable throwable) {
        Logger.error("FeedBackAudioDialog", "feedback error: " + throwable.getMessage());
    }

    public static void showToast(String tip) {
        // 0 is Toast.LENGTH_SHORT; the application context lets the toast outlive the dialog.
        Toast.makeText(Utils.getAppContext(), tip, 0).show();
    }

    public final void postToast(String tip) {
        // Posting to the main looper lets this be called from any thread.
        new Handler(Looper.getMainLooper()).post(() -> showToast(tip));
    }

    public final void onFeedbackSubmitted(BaseResultEntity result) {
        // A response code of "0" counts as success; any other code gives a failure toast and logs
        // the message.
        if (!result.getCode().equals("0")) {
            postToast(Utils.getString(R.string.normal_send_failure_tip));
            Logger.error("FeedBackAudioDialog", "feedback error, send feedback failed: " + result.getMessage());
            return;
        }
        postToast(Utils.getString(R.string.normal_send_success_tip));
        Logger.info("FeedBackAudioDialog", "send feedback success: " + result.getMessage());
    }

    public final void onCloseClicked(View v) {
        this.dialog.dismiss();
    }
}
