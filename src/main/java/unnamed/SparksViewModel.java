/*
 * Editor state lives in LiveData fields that the page observes. Setters route through setEdited,
 * which sets the modified flag when a value really changes. publishEnabled is a mediator over
 * title, content and domains. Paired getters such as getTags and getCreator expose the same
 * LiveData under a second name. onPublished clears the change flags and emits the result.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.ui.puzzle.bean.SparksDetail;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import java.util.List;
import java.util.Objects;

/**
 * State of the "spark shine" editor: the post being written (title, content, labels, domains,
 * author, audience), where it comes from (new, draft or published), and the loading, saving and
 * publishing results shown by the page.
 */
public class SparksViewModel extends ViewModel {
    /**
     * Returned by getColumnType, so the editor knows this post's column type.
     */
    public static final String COLUMN_TYPE = "shine";

    /**
     * Title and content start as empty strings, not null, so publishEnabled is false until both
     * are typed.
     */
    public final MutableLiveData<String> title = new MutableLiveData<>("");

    public final MutableLiveData<String> content = new MutableLiveData<>("");

    /**
     * Labels feed only modified, never publishEnabled.
     */
    public final MutableLiveData<List<Domain>> labels = new MutableLiveData<>();

    public final MutableLiveData<List<Domain>> domains = new MutableLiveData<>();

    public final MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();

    /**
     * Starts at 0. Setting it does not mark the post modified; only setVisibleRangeChanged does.
     */
    public final MutableLiveData<Integer> visibleRange = new MutableLiveData<>(0);

    public final MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();

    public final MutableLiveData<SaveResult> saveResult = new MutableLiveData<>();

    public final MutableLiveData<SparksDetail> publishResult = new MutableLiveData<>();

    /**
     * Starts false and is recomputed on every change to title, content or domains.
     */
    public final MediatorLiveData<Boolean> publishEnabled = new MediatorLiveData<>();

    /**
     * Identifies the edited post; stays null until set.
     */
    public String contentId;

    public boolean fromPublished;

    /**
     * Set by setEdited and setVisibleRangeChanged, cleared by onPublished or setModified(false).
     */
    public boolean modified;

    public boolean visibleRangeChanged;

    public SparksDetail detail;

    public SparksViewModel() {
        publishEnabled.setValue(false);
        // The mediator reads all three sources on each change, so one field changing rechecks the
        // full rule.
        publishEnabled.addSource(title, value -> updatePublishEnabled());
        publishEnabled.addSource(content, value -> updatePublishEnabled());
        publishEnabled.addSource(domains, value -> updatePublishEnabled());
    }

    /**
     * Publishing needs a title, a content and at least one domain.
     */
    private void updatePublishEnabled() {
        List<Domain> selected = domains.getValue();
        // For example, title "A", content "B" and domains [] give false, and one domain makes it
        // true.
        publishEnabled.setValue(!TextUtils.isEmpty(title.getValue()) && !TextUtils.isEmpty(content.getValue())
                && selected != null && !selected.isEmpty());
    }

    public String getColumnType() {
        return COLUMN_TYPE;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setFromPublished(boolean fromPublished) {
        this.fromPublished = fromPublished;
    }

    /**
     * Whether the post being edited is a published one (rather than a new post or a draft).
     */
    public boolean isPublished() {
        return fromPublished;
    }

    /**
     * Drafts are saved only for posts that are not published yet.
     */
    public boolean isDraftEnabled() {
        return !fromPublished;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * A visible-range change counts even when modified was cleared separately.
     */
    public boolean hasUnsavedChanges() {
        return modified || visibleRangeChanged;
    }

    /**
     * Passing false clears only this flag and leaves modified as it is.
     */
    public void setVisibleRangeChanged(boolean changed) {
        this.visibleRangeChanged = changed;
        if (changed) {
            modified = true;
        }
    }

    public SparksDetail getDetail() {
        return detail;
    }

    public void setDetail(SparksDetail detail) {
        this.detail = detail;
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public void setTitle(String value) {
        setEdited(title, value);
    }

    public LiveData<String> getContent() {
        return content;
    }

    public void setContent(String value) {
        setEdited(content, value);
    }

    public LiveData<List<Domain>> getLabels() {
        return labels;
    }

    public void setLabels(List<Domain> value) {
        setEdited(labels, value);
    }

    /**
     * The labels under the name the editor helper uses.
     */
    public LiveData<List<Domain>> getTags() {
        return labels;
    }

    public void setTags(List<Domain> value) {
        setLabels(value);
    }

    public LiveData<List<Domain>> getDomains() {
        return domains;
    }

    public void setDomains(List<Domain> value) {
        setEdited(domains, value);
    }

    public LiveData<UserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo value) {
        setEdited(userInfo, value);
    }

    /**
     * The author under the name the editor helper uses.
     */
    public LiveData<UserInfo> getCreator() {
        return userInfo;
    }

    public void setCreator(UserInfo value) {
        setUserInfo(value);
    }

    public LiveData<Integer> getVisibleRange() {
        return visibleRange;
    }

    /**
     * Unlike the other setters, this does not go through setEdited.
     */
    public void setVisibleRange(int range) {
        visibleRange.setValue(range);
    }

    public LiveData<LoadingState> getLoadingState() {
        return loadingState;
    }

    public void setLoading(boolean loading) {
        loadingState.setValue(new LoadingState(loading));
    }

    public LiveData<SaveResult> getSaveResult() {
        return saveResult;
    }

    public void setSaveState(SaveResult result) {
        saveResult.setValue(result);
    }

    public LiveData<SparksDetail> getPublishResult() {
        return publishResult;
    }

    public LiveData<Boolean> getPublishEnabled() {
        return publishEnabled;
    }

    /**
     * Flags are cleared and loading ends before the result is emitted, so observers of
     * publishResult see a clean state.
     */
    public void onPublished(SparksDetail published) {
        modified = false;
        visibleRangeChanged = false;
        setLoading(false);
        publishResult.setValue(published);
    }

    /**
     * A change to a different value marks the post as edited.
     */
    private <T> void setEdited(MutableLiveData<T> data, T value) {
        // Objects.equals means setting an equal value, or the same list object, leaves modified
        // unchanged. The value is always set, so observers are still notified.
        if (!Objects.equals(data.getValue(), value)) {
            modified = true;
        }
        data.setValue(value);
    }

    /**
     * Whether a blocking load is in progress.
     */
    public static class LoadingState {
        public final boolean loading;

        public LoadingState(boolean loading) {
            this.loading = loading;
        }
    }

    /**
     * A draft-save state, and whether the page closes once the save ends.
     */
    public static class SaveResult {
        /**
         * finishAfterSave lets one save result both report the save and tell the page whether to
         * close.
         */
        public final SaveAndNextBar.SaveState state;

        public final boolean finishAfterSave;

        public SaveResult(SaveAndNextBar.SaveState state, boolean finishAfterSave) {
            this.state = state;
            this.finishAfterSave = finishAfterSave;
        }
    }

    /**
     * The save state as the editor helper reports it.
     */
    public static class SaveStateEvent extends SaveResult {
        public SaveStateEvent(SaveAndNextBar.SaveState state, boolean finishAfterSave) {
            super(state, finishAfterSave);
        }
    }
}
