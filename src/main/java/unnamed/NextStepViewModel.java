/*
 * Holds what the next-step page edits before publishing and runs the two network calls on it. The
 * editor hands over the payload and settings through setters. The domain and label lists are views
 * over the payload's single domains list, split and rebuilt by isLabel. saveDraft and submit send
 * the payload through PageRepository and ApiLinkRequester, and their outcomes reach the page only
 * through the saveState, savedDraft and postResult LiveData. All requests sit in one
 * CompositeDisposable that is cleared with the view model.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.ui.main.home.PageRepository;
import com.huawei.chaspark.ui.post.bean.DraftPayload;
import com.huawei.chaspark.ui.post.bean.PostResult;
import com.huawei.chaspark.ui.post.bean.SavedDraft;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.edit.SaveAndNextBar.SaveState;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * State of the next-step page: the draft handed over by the editor, the domains and labels chosen
 * for it, and the results of saving and posting it. Domains and labels both live in the draft's
 * domains list; a label is a Domain with isLabel 1.
 */
public class NextStepViewModel extends ViewModel implements DraftStore {
    private final PageRepository pageRepository = new PageRepository();
    private final ApiLinkRequester apiLinkRequester = new ApiLinkRequester();
    /**
     * Every request subscription is added here so onCleared can drop them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts at NONE, so observers see a defined state before any save.
     */
    private final MutableLiveData<SaveState> saveState = new MutableLiveData<>(SaveState.NONE);
    private final MutableLiveData<SavedDraft> savedDraft = new MutableLiveData<>();
    private final MutableLiveData<BaseResultEntity<PostResult>> postResult = new MutableLiveData<>();

    private String postTitle;
    private String columnType;
    private DraftPayload draftPayload;
    /**
     * Defaults to allowing the anonymous identity until the page sets otherwise.
     */
    private boolean anonymousEnabled = true;
    private int originVisibleRange;
    private boolean draftUnsaved;

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    @Override
    public DraftPayload getDraftPayload() {
        return draftPayload;
    }

    public void setDraftPayload(DraftPayload draftPayload) {
        this.draftPayload = draftPayload;
    }

    public void setAnonymousEnabled(boolean anonymousEnabled) {
        this.anonymousEnabled = anonymousEnabled;
    }

    public void setOriginVisibleRange(int originVisibleRange) {
        this.originVisibleRange = originVisibleRange;
    }

    public boolean isDraftUnsaved() {
        return draftUnsaved;
    }

    public void setDraftUnsaved(boolean draftUnsaved) {
        this.draftUnsaved = draftUnsaved;
    }

    public ArrayList<Domain> getDomainList() {
        // Returns a new list on each call; editing it leaves the draft unchanged, so changes must
        // go back through setDomainList.
        return filterDomains(0);
    }

    public void setDomainList(List<Domain> domains) {
        replaceDomains(0, domains);
    }

    public ArrayList<Domain> getLabelList() {
        return filterDomains(1);
    }

    public void setLabelList(List<Domain> labels) {
        replaceDomains(1, labels);
    }

    public LiveData<SaveState> getSaveState() {
        return saveState;
    }

    public LiveData<SavedDraft> getSavedDraft() {
        return savedDraft;
    }

    public LiveData<BaseResultEntity<PostResult>> getPostResult() {
        return postResult;
    }

    /**
     * The visible range the editor page had; it decides which visibility options are offered.
     */
    @Override
    public int getDraftType() {
        return originVisibleRange;
    }

    /**
     * Drafts are saved and domains listed under the column type.
     */
    @Override
    public String getDraftId() {
        return columnType;
    }

    /**
     * Whether the anonymous identity may be chosen.
     */
    @Override
    public boolean isColonyAdmin() {
        return anonymousEnabled;
    }

    /**
     * Posts the draft. A failed request posts null, which the page treats as a failure.
     */
    @Override
    public void submit(String columnType, DraftPayload payload) {
        // Without a payload nothing is sent and postResult keeps its old value.
        if (payload == null) {
            return;
        }
        // Writes the column type into the payload itself, overwriting what it held.
        payload.columnType = columnType;
        String token = (String) SharedPreferencesUtils.getParam("X-Authorization", "");
        // Both callbacks use setValue, which requires the main thread, so publishDraft must
        // deliver them there.
        disposables.add(apiLinkRequester.publishDraft(token, payload,
                result -> postResult.setValue(toPostResult((BaseResultEntity) result)),
                error -> {
                    Logger.error("NextStepViewModel", "submit(), throwable = " + error);
                    postResult.setValue(null);
                }));
    }

    /**
     * Saves the draft under its column type. A saved draft is no longer unsaved, and its id is
     * handed to the page so later saves update the same draft.
     */
    @Override
    public void saveDraft() {
        if (draftPayload == null) {
            return;
        }
        // SAVING is set before the request; the callbacks below move it to SAVED or SAVE_FAILED.
        saveState.setValue(SaveState.SAVING);
        disposables.add(pageRepository.saveDraft(columnType, draftPayload,
                result -> onDraftSaved((BaseResultEntity<String>) result),
                error -> onDraftSaveFailed((Throwable) error)));
    }

    private void onDraftSaved(BaseResultEntity<String> entity) {
        // Success needs a non-null entity, code "0" and non-empty data. Code "0" with empty data
        // is still a failure, logged as code = 0.
        if (entity == null || !"0".equals(entity.getCode()) || TextUtils.isEmpty(entity.getData())) {
            onDraftSaveFailed(new Exception(entity == null ? "entity == null" : "code = " + entity.getCode()));
            return;
        }
        // Cleared only on success; a failure leaves draftUnsaved as it was.
        draftUnsaved = false;
        saveState.setValue(SaveState.SAVED);
        // The data string is the saved draft's id.
        savedDraft.setValue(new SavedDraft(entity.getData()));
    }

    private void onDraftSaveFailed(Throwable throwable) {
        Logger.error("NextStepViewModel", "saveDraft(), throwable = " + throwable);
        saveState.setValue(SaveState.SAVE_FAILED);
        // Resets savedDraft so observers see no draft id after a failed save.
        savedDraft.setValue(null);
    }

    /**
     * The publish answer carries its data as a JSON object; it is read into a PostResult.
     */
    private static BaseResultEntity<PostResult> toPostResult(BaseResultEntity entity) {
        if (entity == null) {
            return null;
        }
        // A new entity is built because the incoming data is untyped and cannot be cast to
        // PostResult.
        BaseResultEntity<PostResult> converted = new BaseResultEntity<>();
        converted.setCode(entity.getCode());
        converted.setMessage(entity.getMessage());
        Object data = entity.getData();
        if (data != null) {
            // Round-trips through JSON to turn whatever object the request produced into a
            // PostResult. Null data leaves the converted data null.
            converted.setData(JsonParser.fromJson(JsonParser.toJson(data), PostResult.class));
        }
        return converted;
    }

    private ArrayList<Domain> filterDomains(int isLabel) {
        ArrayList<Domain> result = new ArrayList<>();
        // A missing payload or domain list gives an empty list, never null.
        if (draftPayload == null || draftPayload.domains == null) {
            return result;
        }
        for (Domain domain : draftPayload.domains) {
            // Null entries are skipped, and an isLabel other than 0 or 1 appears in neither list.
            if (domain != null && domain.isLabel == isLabel) {
                result.add(domain);
            }
        }
        return result;
    }

    /**
     * Replaces the entries of one kind (domains or labels) and keeps those of the other kind.
     */
    private void replaceDomains(int isLabel, List<Domain> replacement) {
        // With no payload yet, the call is silently dropped.
        if (draftPayload == null) {
            return;
        }
        // Starts from the other kind's entries. For example, domains D1 and D2 plus label L, with
        // labels replaced by A, gives D1, D2, A.
        List<Domain> merged = filterDomains(isLabel == 1 ? 0 : 1);
        if (replacement != null) {
            for (Domain domain : replacement) {
                if (domain != null) {
                    // Each incoming Domain is modified in place, so it is marked as the kind it
                    // was passed in as.
                    domain.isLabel = isLabel;
                    merged.add(domain);
                }
            }
        }
        // The payload's list is replaced, not edited; a null replacement just removes every entry
        // of this kind.
        draftPayload.domains = merged;
    }

    @Override
    protected void onCleared() {
        // Disposes pending requests so no callback posts to LiveData after the view model is
        // cleared.
        disposables.clear();
    }
}
