/*
 * Holds the editing screen's state as MutableLiveData fields that the UI observes through the
 * LiveData getters. Setters turn null strings into empty ones, most of them also set loading to
 * true, and the title and subtitle setters recompute submittable. canEdit combines a non-empty
 * title with a creator check against the logged-in user when editing an existing detail.
 * Finishing, saving and detail updates are pushed as values for observers. All updates go through
 * setValue, which LiveData requires to run on the main thread.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.puzzle.bean.SparksDetail;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.MutableLiveData;

public final class SparksEditViewModel extends BaseViewModel {
    /**
     * Fields with a starting value let isLoading and isEditable unbox getValue without meeting
     * null; the fields without one stay null until first set.
     */
    public final MutableLiveData loading = new MutableLiveData(false);
    public final MutableLiveData photos = new MutableLiveData(new ArrayList());
    public final MutableLiveData files = new MutableLiveData(new ArrayList());
    public final MutableLiveData finishEvent = new MutableLiveData();
    public final MutableLiveData submittable = new MutableLiveData(false);
    public final MutableLiveData detailUpdate = new MutableLiveData();
    public final MutableLiveData saveEvent = new MutableLiveData();
    public final MutableLiveData editable = new MutableLiveData(false);
    public final MutableLiveData sparksDetail = new MutableLiveData();
    public final MutableLiveData title = new MutableLiveData("");
    public final MutableLiveData subtitle = new MutableLiveData("");
    public final MutableLiveData remark = new MutableLiveData("");
    public final MutableLiveData userInfo = new MutableLiveData();
    public final MutableLiveData tabIndex = new MutableLiveData(0);

    /**
     * Wraps the flag so observers receive a fresh object each time postFinish is called.
     */
    public static final class FinishEvent {
        public final boolean finish;

        public FinishEvent(boolean finish) {
            this.finish = finish;
        }
    }

    /**
     * Pairs the save bar's state with whether the save succeeded.
     */
    public static final class SaveEvent {
        public final boolean saved;
        public final SaveAndNextBar.SaveState state;

        public SaveEvent(SaveAndNextBar.SaveState saveState, boolean saved) {
            this.state = saveState;
            this.saved = saved;
        }
    }

    public String getTag() {
        return "shine";
    }

    /**
     * Example: with title "A" and editing on, a detail whose creator nid is "x" allows editing
     * only when the logged-in user's nid is also "x".
     */
    public boolean canEdit() {
        String title = (String) this.title.getValue();
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        if (((Boolean) this.editable.getValue()).booleanValue()) {
            // When editing, only the creator of the detail (if known) may proceed.
            SparksDetail detail = (SparksDetail) this.sparksDetail.getValue();
            // A missing detail, creator or creator nid does not block editing.
            if (detail == null) {
                return true;
            }
            UserInfo creator = detail.creator;
            if (creator == null) {
                return true;
            }
            String nid = creator.getNid();
            if (TextUtils.isEmpty(nid)) {
                return true;
            }
            UserInfo loginUser = LoginManager.getInstance().getUserInfo();
            // No logged-in user means the check fails.
            return loginUser != null && nid.equals(loginUser.getNid());
        }
        return true;
    }

    public void postDetailUpdate(SparksDetail detail) {
        this.detailUpdate.setValue(detail);
    }

    public void setFiles(List newFiles) {
        // The same list instance is cleared and refilled, then set again so observers are still
        // notified, and every holder of the old reference sees the new contents.
        List current = (List) this.files.getValue();
        current.clear();
        if (newFiles != null && !newFiles.isEmpty()) {
            current.addAll(newFiles);
        }
        this.files.setValue(current);
        setLoading(true);
    }

    public void setSparksDetail(SparksDetail detail) {
        this.sparksDetail.setValue(detail);
    }

    public void setEditable(boolean editable) {
        this.editable.setValue(Boolean.valueOf(editable));
    }

    public void postSaveEvent(SaveEvent event) {
        this.saveEvent.setValue(event);
    }

    public void postFinish(boolean finish) {
        this.finishEvent.setValue(new FinishEvent(finish));
    }

    public void setRemark(String remark) {
        // Only this content setter leaves loading untouched.
        if (remark == null) {
            remark = "";
        }
        this.remark.setValue(remark);
    }

    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        this.title.setValue(title);
        // updateSubmittable runs after the title is stored, so it reads the new value.
        setLoading(true);
        updateSubmittable();
    }

    public void setSubtitle(String subtitle) {
        if (subtitle == null) {
            subtitle = "";
        }
        this.subtitle.setValue(subtitle);
        setLoading(true);
        updateSubmittable();
    }

    public String getRemark() {
        return (String) this.remark.getValue();
    }

    public LiveData getSubtitleData() {
        return this.subtitle;
    }

    public void setLoading(boolean loading) {
        this.loading.setValue(Boolean.valueOf(loading));
    }

    public void setPhotos(List newPhotos) {
        List current = (List) this.photos.getValue();
        current.clear();
        if (newPhotos != null && !newPhotos.isEmpty()) {
            current.addAll(newPhotos);
        }
        this.photos.setValue(current);
        setLoading(true);
    }

    public void setUserInfo(UserInfo info) {
        this.userInfo.setValue(info);
        setLoading(true);
    }

    public void setTabIndex(int index) {
        this.tabIndex.setValue(Integer.valueOf(index));
    }

    public LiveData getTitleData() {
        return this.title;
    }

    public boolean isEditable() {
        // Never null, because editable starts as false and setEditable always stores a boxed
        // value.
        return ((Boolean) this.editable.getValue()).booleanValue();
    }

    public LiveData getSaveEvent() {
        return this.saveEvent;
    }

    public SparksDetail getSparksDetail() {
        return (SparksDetail) this.sparksDetail.getValue();
    }

    public LiveData getDetailUpdate() {
        return this.detailUpdate;
    }

    public LiveData getSubmittable() {
        return this.submittable;
    }

    public boolean isLoading() {
        return ((Boolean) this.loading.getValue()).booleanValue();
    }

    public LiveData getFiles() {
        return this.files;
    }

    public LiveData getPhotos() {
        return this.photos;
    }

    public LiveData getTabIndexData() {
        return this.tabIndex;
    }

    public LiveData getFinishEvent() {
        return this.finishEvent;
    }

    public LiveData getUserInfoData() {
        return this.userInfo;
    }

    /**
     * Example: title "A" with subtitle "" gives false, and both non-empty give true.
     */
    public final void updateSubmittable() {
        String title = (String) this.title.getValue();
        String subtitle = (String) this.subtitle.getValue();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subtitle)) {
            this.submittable.setValue(false);
        } else {
            this.submittable.setValue(true);
        }
    }
}
