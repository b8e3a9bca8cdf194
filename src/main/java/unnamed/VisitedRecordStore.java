/*
 * Keeps a set of visited post ids in memory and persists it in SharedPreferences. isVisited and
 * markVisited both load the stored ids once, on first use. markVisited then writes the whole set
 * back whenever a new id is added.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class VisitedRecordStore {
    public final Set<String> visitedIds = new HashSet<>();
    /**
     * Set after the first load attempt even when it found nothing or failed, so the stored data is
     * not read again.
     */
    public boolean loaded = false;

    public final SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        }
        // Both the preferences file and the key inside it are named post_id.
        return context.getSharedPreferences("post_id", Context.MODE_PRIVATE);
    }

    public boolean isVisited(Context context, String postId) {
        if (TextUtils.isEmpty(postId)) {
            return false;
        }
        if (!loaded) {
            loadVisited(context);
            loaded = true;
        }
        return visitedIds.contains(postId);
    }

    public final void loadVisited(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            Logger.error("PostVisitedRecord","loadVisited | preferences == null");
            return;
        }
        final String eCoAppBean = preferences.getString("post_id", "");
        if (TextUtils.isEmpty(eCoAppBean)) {
            return;
        }

        // A bracket marks the JSON array form that saveVisited writes; anything else goes to the
        // comma-separated branch.
        if (eCoAppBean.contains("[")) {
            try {
                final JSONArray jsonArray = new JSONArray(eCoAppBean);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    final String postId = (String) jsonArray.get(i);
                    visitedIds.add(postId);
                }
            } catch (JSONException e) {
                // After a parse error, the ids read before it stay in the set.
                Logger.error("PostVisitedRecord","loadVisited | 加载已读帖子数据出错, exception = " + e);
            }
        } else {
            // Comma-separated list of ids
            final String[] postIds = eCoAppBean.split(",");
            for (String postId : postIds) {
                if (TextUtils.isEmpty(postId)) {
                    continue;
                }
                // Parts are trimmed and blank ones skipped, so "a, ,b" yields a and b.
                final String finalPostId = postId.trim();
                if (TextUtils.isEmpty(finalPostId)) {
                    continue;
                }
                visitedIds.add(finalPostId);
            }
        }
    }

    public final void saveVisited(Context context) {
        // Nothing is written for an empty set.
        if (visitedIds.isEmpty()) {
            return;
        }

        final SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            Logger.error("PostVisitedRecord","saveVisited | preferences == null");
            return;
        }

        try {
            final JSONArray jsonArray = new JSONArray();
            for (String visitedId : visitedIds) {
                jsonArray.put(visitedId);
            }
            final String eCoAppBean = jsonArray.toString();
            // apply writes asynchronously, and the full set is stored again on every save.
            preferences.edit().putString("post_id", eCoAppBean).apply();
        } catch (Exception e) {
            Logger.error("PostVisitedRecord","saveVisited | 保存已读帖子数据出错, exception = " + e);
        }
    }

    public void markVisited(Context context, String postId) {
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        if (!loaded) {
            loadVisited(context);
            loaded = true;
        }
        // A repeated id returns without saving, so only new ids trigger a write.
        if (visitedIds.contains(postId)) {
            return;
        }
        visitedIds.add(postId);
        saveVisited(context);
    }
}
