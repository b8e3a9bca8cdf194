/*
 * Stores the auto-play mode as one int in the private "auto_play_settings" preferences. getMode
 * reads it on each call and gives 2 when nothing is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video auto-play mode, kept in the app's preferences: 0 off, 1 on Wi-Fi only, 2 on Wi-Fi and
 * mobile networks (the default).
 */
public class AutoPlaySettings {

    private static final String PREFS_NAME = "auto_play_settings";

    private static final String KEY_MODE = "auto_play_mode";

    private static final int DEFAULT_MODE = 2;

    private final SharedPreferences preferences;

    public AutoPlaySettings(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getMode() {
        return preferences.getInt(KEY_MODE, DEFAULT_MODE);
    }

    public void setMode(int mode) {
        // apply writes to disk in the background, but getMode on these preferences sees the new
        // value at once.
        preferences.edit().putInt(KEY_MODE, mode).apply();
    }
}
