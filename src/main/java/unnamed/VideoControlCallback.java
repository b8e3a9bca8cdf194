/*
 * Contract between the video player's controls and their host. Every action carries the control
 * state it was raised from, so one handler can tell which layout or mode fired it.
 */
package unnamed;

/**
 * Actions of the video player's controls; state is the control state the action came from.
 */
public interface VideoControlCallback {
    void onToggleLayout(int state);

    void onShowPortrait(int state);

    void onEnterFullScreen(int state);

    void onTogglePlay(int state);

    void onLockChanged(int state);

    void onPreparing(int state);

    void onPlayStarted(int state);

    void onPlayStopped(int state);

    void onSeekStarted(int state);

    void onSeekFinished(int state);

    void onBufferingChanged(int state);
}
