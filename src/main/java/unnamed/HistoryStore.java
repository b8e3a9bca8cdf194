/*
 * Reads and writes one JSON array of labels under a single preferences key. saveHistory merges new
 * choices with old ones, drops repeats by id and name and trims to the limit. loadItems turns a
 * missing, null or unreadable value into an empty list, so callers never get null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.chaspark.bean.Domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The labels the user chose before, newest first, kept in shared preferences as JSON so the label
 * pickers can offer them again.
 */
public final class HistoryStore {
    private static final String PREFS_NAME = "label_history";

    private static final String KEY_ITEMS = "items";

    private static final int MAX_SIZE = 20;

    private final SharedPreferences preferences;

    private final Gson gson = new Gson();

    public HistoryStore(Context context) {
        // The application context is used so the store holds no activity.
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored labels; an empty list when nothing is stored or the stored text cannot be
     * read.
     */
    public List<Domain> loadItems() {
        String stored = preferences.getString(KEY_ITEMS, "");
        if (TextUtils.isEmpty(stored)) {
            return new ArrayList<>();
        }
        try {
            List<Domain> items = gson.fromJson(stored, new TypeToken<List<Domain>>() { }.getType());
            // Gson returns null for the JSON text null, and that case also becomes an empty list.
            return items == null ? new ArrayList<>() : items;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Stores the labels just chosen ahead of the earlier history; a label already present (same
     * id and name) keeps only its newest place, and the oldest beyond the limit are dropped.
     */
    public void saveHistory(List<Domain> labels, List<Domain> history) {
        List<Domain> merged = new ArrayList<>();
        // New labels go in first so they lead. Labels [A, B] with history [B, C] give [A, B, C],
        // and B keeps its newer place.
        addAbsent(merged, labels);
        addAbsent(merged, history);
        // Trims from the end, which holds the oldest history entries.
        while (merged.size() > MAX_SIZE) {
            merged.remove(merged.size() - 1);
        }
        // apply updates the preferences in memory at once and writes to disk asynchronously.
        preferences.edit().putString(KEY_ITEMS, gson.toJson(merged)).apply();
    }

    private static void addAbsent(List<Domain> target, List<Domain> source) {
        if (source == null) {
            return;
        }
        for (Domain item : source) {
            if (item != null && indexOf(target, item) < 0) {
                target.add(item);
            }
        }
    }

    private static int indexOf(List<Domain> list, Domain item) {
        for (int i = 0; i < list.size(); i++) {
            Domain other = list.get(i);
            // TextUtils.equals treats two nulls as equal, so labels lacking an id or a name can
            // still match each other.
            if (TextUtils.equals(other.domainId, item.domainId) && TextUtils.equals(other.domainName, item.domainName)) {
                return i;
            }
        }
        return -1;
    }
}
