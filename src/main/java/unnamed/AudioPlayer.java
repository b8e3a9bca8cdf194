/*
 * Holds the context a speech-audio player was made for; it has no playback methods.
 */
package unnamed;

import android.content.Context;

/**
 * The speech-audio player a TTSRepository holds. Nothing plays through it yet, so it only keeps the
 * context it was made for.
 */
public final class AudioPlayer {
    private final Context context;

    public AudioPlayer(Context context) {
        this.context = context;
    }
}
