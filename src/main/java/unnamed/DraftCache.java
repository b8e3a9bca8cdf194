/*
 * Holds one draft in a static field so the next page can read what the edit page saved. It stays
 * until it is replaced, and getDraft returns null until save has been called.
 */
package unnamed;

import com.huawei.chaspark.ui.post.bean.DraftPayload;

/**
 * Process-wide holder that hands the draft being written from the edit page to the next-step page.
 */
public final class DraftCache {
    private static DraftPayload draft;

    private DraftCache() {
    }

    public static synchronized void save(DraftPayload payload) {
        draft = payload;
    }

    public static synchronized DraftPayload getDraft() {
        return draft;
    }
}
