/*
 * Keeps the shared state of the two-page puzzle editors in LiveData and plain fields, and runs
 * their network calls through one API service on RxJava, subscribing on the io scheduler and
 * delivering on the main thread. Setters that affect completeness call refreshNextStep, which
 * recomputes nextStepEnabled from isContentComplete, which subclasses can tighten.
 * getPuzzleContent builds the outgoing content from the loaded copy, the current fields and the
 * subclass's fillContent, and restoreContent does the reverse; both draft save and submit
 * serialize that result. All subscriptions go into one CompositeDisposable cleared in onCleared.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.ArticleContent;
import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.beansecond.DraftData;
import com.huawei.chaspark.beansecond.DraftDetail;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleContent;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleData;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleResult;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleSubItem;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Shared state of the two-page puzzle editors (unveil and recommend): ids and challenge choice,
 * title, content, attachments, agreement, unsaved/save state, and the load, draft-save and submit
 * calls. Subclasses name their column and puzzle type and carry their contact fields.
 */
public abstract class PuzzleViewModel extends ViewModel {

    /**
     * One API service per view model; every request passes getColumnType() as its column.
     */
    public final ChasparkApi service = ApiClientFactory.INSTANCE.create(ChasparkApi.class);
    /**
     * Holds every subscription so onCleared can dispose pending calls.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Load results for draft, published content and article; each is set on success, or with a
     * "-1" failure result on error.
     */
    public final MutableLiveData<BaseResultEntity<DraftDetail>> draftData = new MutableLiveData<>();
    public final MutableLiveData<BaseResultEntity<PuzzleContent>> contentData = new MutableLiveData<>();
    public final MutableLiveData<BaseResultEntity<ArticleContent>> articleData = new MutableLiveData<>();
    public final MutableLiveData<List<PuzzleSubItem>> subItems = new MutableLiveData<>();
    /**
     * The outcome of fetchSubItems; read through getSubmitResultLiveData.
     */
    public final MutableLiveData<SubItemsResult> subItemsResult = new MutableLiveData<>();
    public final MutableLiveData<BaseResultEntity<PuzzleResult>> submitResult = new MutableLiveData<>();

    public final MutableLiveData<String> challengeId = new MutableLiveData<>();
    public final MutableLiveData<String> challengeName = new MutableLiveData<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<String> content = new MutableLiveData<>();
    public final MutableLiveData<List<Attachment>> attachments = new MutableLiveData<>();
    /**
     * The flags start as FALSE, never null, so a first identical check in refreshNextStep posts
     * nothing.
     */
    public final MutableLiveData<Boolean> agreementChecked = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> nextStepEnabled = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> editToolbarVisible = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<SaveAndNextBar.SaveState> saveState = new MutableLiveData<>(SaveAndNextBar.SaveState.NONE);
    public final MutableLiveData<Boolean> autoSaveEvent = new MutableLiveData<>();
    public final MutableLiveData<String> toastMessage = new MutableLiveData<>();

    /**
     * Content as last restored or set; getPuzzleContent builds on new PuzzleContent(puzzleContent)
     * instead of writing into this object.
     */
    public PuzzleContent puzzleContent;
    /**
     * Set from restored content and replaced by the id each successful draft save returns.
     */
    public String puzzleContentId;
    public String articleContentId;
    public String puzzleTitle;
    public boolean fromPublished;
    /**
     * Set when any load finishes, success or failure, or by initFromIntent; gates needsPolling.
     */
    public boolean initialized;
    /**
     * Set by markUnsaved and notifyContentChanged; only markSaved clears it, which here happens
     * only after a successful submit, not after a draft save.
     */
    public boolean unsaved;
    /**
     * editorFocused and keyboardVisible together decide editToolbarVisible; each setter recomputes
     * from both.
     */
    public boolean editorFocused;
    public boolean keyboardVisible;

    /**
     * Column-Type header of this editor, e.g. "puzzleUncover".
     */
    public abstract String getColumnType();

    /**
     * Puzzle type in the publish and published-detail paths, e.g. "uncover".
     */
    public abstract String getPuzzleType();

    /**
     * Writes the subclass's own fields (contacts) into the content.
     */
    public abstract void fillContent(PuzzleContent out);

    /**
     * Reads the subclass's own fields (contacts) from the content.
     */
    public abstract void readContent(PuzzleContent source);

    public boolean isContentComplete() {
        // TextUtils.isEmpty treats null and "" alike, so an unset challenge id, title or content
        // counts as missing.
        return !TextUtils.isEmpty(challengeId.getValue()) && !TextUtils.isEmpty(title.getValue())
                && !TextUtils.isEmpty(content.getValue());
    }

    public final void refreshNextStep() {
        boolean enabled = isContentComplete();
        // Sets the LiveData only when the flag actually changes, so observers are not notified
        // again with the same value.
        if (!Boolean.valueOf(enabled).equals(nextStepEnabled.getValue())) {
            nextStepEnabled.setValue(enabled);
        }
    }

    public String getPuzzleContentId() {
        return puzzleContentId;
    }

    public void setPuzzleContentId(String puzzleContentId) {
        this.puzzleContentId = puzzleContentId;
    }

    public String getArticleContentId() {
        return articleContentId;
    }

    public void setArticleContentId(String articleContentId) {
        this.articleContentId = articleContentId;
    }

    public void setPuzzleTitle(String puzzleTitle) {
        this.puzzleTitle = puzzleTitle;
    }

    public void setFromPublished(boolean fromPublished) {
        this.fromPublished = fromPublished;
    }

    public LiveData<String> getChallengeId() {
        return challengeId;
    }

    public void setSubContentId(String subContentId) {
        // The sub-content id is the challenge id, so picking a challenge can complete the content.
        challengeId.setValue(subContentId);
        refreshNextStep();
    }

    public LiveData<String> getChallengeName() {
        return challengeName;
    }

    public void setSubTitle(String subTitle) {
        // The name only feeds display and puzzleData.subTitle, so it needs no completeness
        // refresh.
        challengeName.setValue(subTitle);
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title.setValue(value);
        refreshNextStep();
    }

    public LiveData<String> getContent() {
        return content;
    }

    public void setContent(String value) {
        content.setValue(value);
        refreshNextStep();
    }

    public LiveData<List<Attachment>> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> value) {
        attachments.setValue(value);
    }

    public LiveData<Boolean> getAgreementChecked() {
        return agreementChecked;
    }

    public boolean isAgreementChecked() {
        return Boolean.TRUE.equals(agreementChecked.getValue());
    }

    public void setAgreementChecked(boolean checked) {
        agreementChecked.setValue(checked);
    }

    public void toggleAgreementChecked() {
        setAgreementChecked(!isAgreementChecked());
    }

    public LiveData<Boolean> getNextStepEnabled() {
        return nextStepEnabled;
    }

    public LiveData<Boolean> getEditToolbarVisible() {
        return editToolbarVisible;
    }

    /**
     * The edit toolbar shows while the rich editor has focus and the keyboard is up.
     */
    public void setEditorFocused(boolean focused) {
        editorFocused = focused;
        // E.g. focused true with keyboard false gives false; the toolbar shows only once both are
        // true.
        editToolbarVisible.setValue(editorFocused && keyboardVisible);
    }

    public void setKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
        editToolbarVisible.setValue(editorFocused && keyboardVisible);
    }

    public LiveData<SaveAndNextBar.SaveState> getSaveState() {
        return saveState;
    }

    /**
     * Fires true after each draft save that succeeded.
     */
    public LiveData<Boolean> getAutoSaveEvent() {
        return autoSaveEvent;
    }

    public LiveData<String> getToastMessage() {
        return toastMessage;
    }

    public LiveData<BaseResultEntity<DraftDetail>> getDraftLiveData() {
        return draftData;
    }

    public LiveData<BaseResultEntity<PuzzleContent>> getContentLiveData() {
        return contentData;
    }

    public LiveData<BaseResultEntity<ArticleContent>> getArticleLiveData() {
        return articleData;
    }

    public LiveData<List<PuzzleSubItem>> getSubItemsLiveData() {
        return subItems;
    }

    public void setSubItems(List<PuzzleSubItem> items) {
        subItems.setValue(items);
    }

    public LiveData<SubItemsResult> getSubmitResultLiveData() {
        return subItemsResult;
    }

    public void emitSubItems(SubItemsResult result) {
        subItemsResult.setValue(result);
    }

    public LiveData<BaseResultEntity<PuzzleResult>> getSubmitResult() {
        return submitResult;
    }

    /**
     * The id the server gave the saved solution (draft or published content); empty before the
     * first save.
     */
    public String getSolutionId() {
        return puzzleContentId;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Called by the follow-on page once the first page's content is restored.
     */
    public void initFromIntent() {
        // Marks the model as loaded and recomputes the next-step flag from the fields restored
        // before this call.
        initialized = true;
        refreshNextStep();
    }

    public boolean hasUnsavedChanges() {
        return unsaved;
    }

    public void markUnsaved() {
        unsaved = true;
    }

    public void markSaved() {
        unsaved = false;
    }

    public void notifyContentChanged() {
        // Any edit both flags unsaved changes and rechecks completeness.
        markUnsaved();
        refreshNextStep();
    }

    /**
     * Auto save runs only for drafts: a published solution is changed by submitting it again.
     */
    public boolean needsPolling() {
        // True only after a load or initFromIntent, and never for a solution opened from
        // published.
        return initialized && !fromPublished;
    }

    /**
     * A challenge that came with the content, or a published solution, cannot be switched.
     */
    public boolean isChallengeLocked() {
        // With no loaded content, only fromPublished can lock the challenge.
        return fromPublished || (puzzleContent != null && !TextUtils.isEmpty(puzzleContent.puzzleId));
    }

    public void setPuzzleContent(PuzzleContent puzzleContent) {
        this.puzzleContent = puzzleContent;
    }

    /**
     * The content as edited now: the loaded content with the current fields written over it.
     */
    public PuzzleContent getPuzzleContent() {
        // Starting from the loaded content keeps fields this class does not manage at their loaded
        // values; with nothing loaded it starts empty.
        PuzzleContent out = puzzleContent == null ? new PuzzleContent() : new PuzzleContent(puzzleContent);
        out.contentId = puzzleContentId;
        out.columnType = getColumnType();
        out.puzzleId = challengeId.getValue();
        out.title = title.getValue();
        out.content = content.getValue();
        out.attachments = attachments.getValue();
        // Reuses the existing puzzleData or creates one, then overwrites all four of its fields
        // from the current state.
        PuzzleData puzzleData = out.puzzleData == null ? new PuzzleData() : out.puzzleData;
        puzzleData.puzzleContentId = articleContentId;
        puzzleData.puzzleTitle = puzzleTitle;
        puzzleData.subContentId = challengeId.getValue();
        puzzleData.subTitle = challengeName.getValue();
        out.puzzleData = puzzleData;
        // Subclass fields are written last, so they override whatever the loaded copy held.
        fillContent(out);
        return out;
    }

    /**
     * Puts content handed over from the other page back into the fields.
     */
    public void restoreContent(PuzzleContent draft) {
        // The handed-over object itself becomes the base for later getPuzzleContent calls.
        puzzleContent = draft;
        // An empty contentId keeps the current id instead of erasing it.
        if (!TextUtils.isEmpty(draft.contentId)) {
            puzzleContentId = draft.contentId;
        }
        PuzzleData puzzleData = draft.puzzleData;
        // puzzleData decides the challenge; only without it does the top-level puzzleId fill the
        // challenge id, and then the challenge name, article id and puzzle title stay as they
        // were.
        if (puzzleData != null) {
            articleContentId = puzzleData.puzzleContentId;
            puzzleTitle = puzzleData.puzzleTitle;
            challengeId.setValue(puzzleData.subContentId);
            challengeName.setValue(puzzleData.subTitle);
        } else if (!TextUtils.isEmpty(draft.puzzleId)) {
            challengeId.setValue(draft.puzzleId);
        }
        title.setValue(draft.title);
        content.setValue(draft.content);
        attachments.setValue(draft.attachments);
        // Subclass fields are read before the refresh so subclass completeness rules, such as the
        // expert list, see the restored values.
        readContent(draft);
        refreshNextStep();
    }

    /**
     * Success and failure both set initialized; errors become a "-1" result so observers handle
     * one type.
     */
    public void loadDraftPuzzle(String contentId) {
        disposables.add(service.getDraftDetailById(getColumnType(), contentId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    draftData.setValue(result);
                    initialized = true;
                }, throwable -> {
                    draftData.setValue(failure(throwable));
                    initialized = true;
                }));
    }

    /**
     * Same pattern as loadDraftPuzzle, with the puzzle type added to the request.
     */
    public void loadPublishedPuzzle(String contentId) {
        disposables.add(service.getPublishedPuzzleDetail(getColumnType(), getPuzzleType(), contentId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    contentData.setValue(result);
                    initialized = true;
                }, throwable -> {
                    contentData.setValue(failure(throwable));
                    initialized = true;
                }));
    }

    /**
     * Same pattern again, delivering the article to articleData.
     */
    public void loadArticle(String contentId) {
        disposables.add(service.getPuzzleById(getColumnType(), contentId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    articleData.setValue(result);
                    initialized = true;
                }, throwable -> {
                    articleData.setValue(failure(throwable));
                    initialized = true;
                }));
    }

    /**
     * Loads the sub-items (challenges) of the article; the outcome goes to the submit-result
     * LiveData as items or as an error message.
     */
    public void fetchSubItems(String articleId) {
        disposables.add(service.getPuzzleDetail(getColumnType(), articleId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only code "0" with data counts as success; e.g. code "0" with null data
                    // reports the server's message, and a null result reports "".
                    if (result != null && "0".equals(result.getCode()) && result.getData() != null) {
                        List<PuzzleSubItem> items = result.getData().puzzleSubs;
                        // Items go both to subItems and, wrapped, to subItemsResult.
                        setSubItems(items);
                        emitSubItems(new SubItemsResult(items));
                    } else {
                        emitSubItems(new SubItemsResult(result == null ? "" : result.getMessage()));
                    }
                }, throwable -> emitSubItems(new SubItemsResult(String.valueOf(throwable.getMessage())))));
    }

    /**
     * Saves the current content as a draft. The draft id the server returns becomes the puzzle
     * content id, so later saves update the same draft.
     */
    public Disposable saveDraft(boolean finishAfterSave) {
        // The content is marked as a draft, then its JSON is nested as a string inside a DraftData
        // envelope.
        PuzzleContent puzzle = getPuzzleContent();
        puzzle.saveDraft = true;
        DraftData draft = new DraftData();
        draft.title = puzzle.title;
        draft.columnType = getColumnType();
        // Null before the first save; once onDraftSaved stores the returned id, later saves point
        // at it.
        draft.originContentId = puzzleContentId;
        draft.content = JsonParser.toJson(puzzle);
        RequestBody body = RequestBody.create(JsonParser.toJson(draft), MediaType.parse("application/json"));
        SaveAndNextBar.SaveState saving = SaveAndNextBar.SaveState.SAVING;
        saving.finishAfterSave = finishAfterSave;
        // SAVING is published before the request starts so the bar can show progress;
        // finishAfterSave travels with the state to its observer.
        saveState.setValue(saving);
        Disposable disposable = service.saveDraft(getColumnType(), body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDraftSaved(result, finishAfterSave),
                        throwable -> onDraftSaveFailed(throwable.getMessage(), finishAfterSave));
        disposables.add(disposable);
        // Returned so the caller can also dispose this one save.
        return disposable;
    }

    private void onDraftSaved(BaseResultEntity<String> result, boolean finishAfterSave) {
        // A null result, a code other than "0" or an empty returned id all take the failure path.
        if (result == null || !"0".equals(result.getCode()) || TextUtils.isEmpty(result.getData())) {
            onDraftSaveFailed(result == null ? null : result.getMessage(), finishAfterSave);
            return;
        }
        // The new id is used by later saves and by getSolutionId.
        puzzleContentId = result.getData();
        SaveAndNextBar.SaveState saved = SaveAndNextBar.SaveState.SAVED;
        saved.finishAfterSave = finishAfterSave;
        saveState.setValue(saved);
        // markSaved is not called here, so unsaved keeps its value.
        autoSaveEvent.setValue(true);
    }

    private void onDraftSaveFailed(String message, boolean finishAfterSave) {
        Logger.info(getClass().getSimpleName(), "saveDraft failed: " + message);
        SaveAndNextBar.SaveState failed = SaveAndNextBar.SaveState.SAVE_FAILED;
        failed.finishAfterSave = finishAfterSave;
        saveState.setValue(failed);
        // A null or empty message only updates the save state, with no toast.
        if (!TextUtils.isEmpty(message)) {
            toastMessage.setValue(message);
        }
    }

    /**
     * Submits the puzzle for publishing; the result goes to getSubmitResult.
     */
    public void saveDraft() {
        PuzzleContent puzzle = getPuzzleContent();
        // False marks a real submit; the body is the content JSON itself, with no draft envelope.
        puzzle.saveDraft = false;
        RequestBody body = RequestBody.create(JsonParser.toJson(puzzle), MediaType.parse("application/json"));
        disposables.add(service.postPuzzle(getColumnType(), getPuzzleType(), body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && "0".equals(result.getCode())) {
                        // Only a code "0" result clears unsaved; the result is published either
                        // way.
                        markSaved();
                    }
                    submitResult.setValue(result);
                }, throwable -> submitResult.setValue(failure(throwable))));
    }

    /**
     * Code "-1" marks failures raised on the client; the message may be null when the throwable
     * has none.
     */
    private static <T> BaseResultEntity<T> failure(Throwable throwable) {
        BaseResultEntity<T> result = new BaseResultEntity<>();
        result.setCode("-1");
        result.setMessage(throwable.getMessage());
        return result;
    }

    @Override
    protected void onCleared() {
        // Disposes every pending request so no callback sets LiveData after the view model is
        // gone.
        disposables.clear();
    }

    /**
     * Outcome of loading the sub-items: the items, or an error message.
     */
    public static final class SubItemsResult {
        /**
         * The constructors set exactly one of items and errorMessage and leave the other null;
         * items can still be null when the server sent no list.
         */
        public final List<PuzzleSubItem> items;
        public final String errorMessage;

        public SubItemsResult(List<PuzzleSubItem> items) {
            this.items = items;
            this.errorMessage = null;
        }

        public SubItemsResult(String errorMessage) {
            this.items = null;
            this.errorMessage = errorMessage;
        }
    }
}
