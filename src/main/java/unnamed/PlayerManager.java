/*
 * A process-wide singleton fans one Player.Listener out to any number of screen listeners.
 * addListener stores a listener and then tries to hook the shared Player.Listener onto
 * AudioManager. attachToPlayer does that at most once, guarded by the attached flag under the
 * instance lock, and tries again on each later add while AudioManager.getInstance() yields null.
 */
package unnamed;

import androidx.media3.common.Player;

import com.huawei.chaspark.manager.AudioManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells screens whether the app's audio player is playing, and remembers which bottom tab is
 * active. The first listener added hooks it to the AudioManager's player.
 */
public final class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    /**
     * Copy-on-write, so screens can add or remove listeners while onIsPlayingChanged is looping;
     * each loop walks a snapshot and never throws ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean attached;
    private String activeTab = "";

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            for (Listener listener : listeners) {
                listener.onStateChanged(isPlaying);
            }
        }
    };

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        // A null or already registered listener is ignored, so one screen is never told twice
        // about the same change.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        attachToPlayer();
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setActiveTab(String tab) {
        activeTab = tab;
    }


    private synchronized void attachToPlayer() {
        AudioManager audioManager = AudioManager.getInstance();
        if (attached || audioManager == null) {
            return;
        }
        audioManager.addPlayerListener(playerListener);
        attached = true;
    }

    public interface Listener {
        void onStateChanged(boolean isPlaying);
    }
}
