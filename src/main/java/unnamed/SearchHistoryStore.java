/*
 * Stores search keywords in one preferences string. getHistory splits that string on newlines and
 * drops empty pieces. save reads the list, moves the keyword to the front, cuts it to the limit
 * and writes it back joined by newlines. clear removes the key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The local search history: the most recent keywords first, without repeats, kept in shared
 * preferences as one string per line.
 */
public final class SearchHistoryStore {
    private static final String PREFS_NAME = "search_history";
    private static final String KEY_HISTORY = "history";
    /**
     * Cap on stored keywords; save trims from the end of the list, so the oldest entries go first.
     */
    private static final int MAX_SIZE = 20;

    private final SharedPreferences preferences;

    public SearchHistoryStore(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<String> getHistory() {
        List<String> history = new ArrayList<>();
        String stored = preferences.getString(KEY_HISTORY, "");
        if (TextUtils.isEmpty(stored)) {
            return history;
        }
        // Empty pieces are skipped, so blank lines in the stored string never become entries.
        for (String keyword : stored.split("\n")) {
            if (!TextUtils.isEmpty(keyword)) {
                history.add(keyword);
            }
        }
        return history;
    }

    /**
     * Puts the keyword at the front; an earlier copy is removed and the oldest entries beyond the
     * limit are dropped. Blank keywords are not kept.
     */
    public void save(String keyword) {
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        // Newlines become spaces because newline is the separator in storage; for example "a\nb"
        // is kept as "a b" instead of being read back as two keywords.
        String entry = keyword.trim().replace('\n', ' ');
        List<String> history = getHistory();
        // Removes an equal earlier copy (exact, case-sensitive match) so each keyword appears only
        // once.
        history.remove(entry);
        history.add(0, entry);
        while (history.size() > MAX_SIZE) {
            history.remove(history.size() - 1);
        }
        // apply updates the in-memory preferences at once and writes to disk later, so a
        // getHistory right after this already sees the new list.
        preferences.edit().putString(KEY_HISTORY, TextUtils.join("\n", history)).apply();
    }

    public void clear() {
        preferences.edit().remove(KEY_HISTORY).apply();
    }
}
