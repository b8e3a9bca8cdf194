/*
 * Holds an editor form's fields as LiveData that the screen observes and writes through the
 * setters. Subclasses move those fields to and from a PuzzleContent and supply an event name and a
 * screen name. The validity checks read the current values directly. onContentChanged increments
 * contentChanged so that observers can react to any edit.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.ui.puzzle.bean.PuzzleContent;

/**
 * Form state of a puzzle editor: the chosen puzzle id, title and content, whether submit is
 * allowed, and a change counter that subclasses bump on every edit.
 */
public abstract class BaseModel extends ViewModel {
    /**
     * These are raw MutableLiveData. The validity checks cast the stored value to String, so only
     * strings or null may be set here.
     */
    public final MutableLiveData puzzleIdLiveData = new MutableLiveData();
    public final MutableLiveData titleLiveData = new MutableLiveData();
    public final MutableLiveData contentLiveData = new MutableLiveData();
    /**
     * Starts false. Nothing in this class changes it, so subclasses decide when submit turns on.
     */
    public final MutableLiveData submitEnabled = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData<Integer> contentChanged = new MutableLiveData<>(0);

    public abstract void restoreFromContent(PuzzleContent content);

    public abstract void populateContent(PuzzleContent content);

    public abstract String getEventName();

    public abstract String getScreenName();

    public void setPuzzleId(String puzzleId) {
        puzzleIdLiveData.setValue(puzzleId);
    }

    public void setTitle(String title) {
        titleLiveData.setValue(title);
    }

    public void setContent(String content) {
        contentLiveData.setValue(content);
    }

    public LiveData getPuzzleIdLiveData() {
        return puzzleIdLiveData;
    }

    public LiveData getTitleLiveData() {
        return titleLiveData;
    }

    public LiveData getContentLiveData() {
        return contentLiveData;
    }

    public LiveData getSubmitEnabled() {
        return submitEnabled;
    }

    public LiveData<Integer> getContentChanged() {
        return contentChanged;
    }

    /**
     * Null and the empty string both count as not set.
     */
    public boolean isPuzzleIdValid() {
        return !TextUtils.isEmpty((String) puzzleIdLiveData.getValue());
    }

    public boolean isTitleValid() {
        return !TextUtils.isEmpty((String) titleLiveData.getValue());
    }

    public boolean isContentValid() {
        return !TextUtils.isEmpty((String) contentLiveData.getValue());
    }

    public void onContentChanged() {
        // A null value counts as 0, so the first bump gives 1; for example, 3 becomes 4.
        Integer count = contentChanged.getValue();
        contentChanged.setValue(count == null ? 1 : count + 1);
    }
}
