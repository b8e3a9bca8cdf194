/*
 * Declares what a next-step screen needs from the draft it edits: read its payload, id, type and
 * colony-admin right, then save it or submit it under a given id.
 */
package unnamed;

import com.huawei.chaspark.ui.post.bean.DraftPayload;

/**
 * The draft a next-step screen edits, as NextStepHelper uses it: its payload, id and type, the
 * user's right to post for a colony, and the save and submit of the draft.
 */
public interface DraftStore {
    DraftPayload getDraftPayload();

    String getDraftId();

    int getDraftType();

    boolean isColonyAdmin();

    /**
     * Saves the payload as a draft.
     */
    void saveDraft();

    /**
     * Sends the payload of the draft with this id.
     */
    void submit(String draftId, DraftPayload payload);
}
