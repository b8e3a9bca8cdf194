/*
 * Keeps the form state for a puzzle-uncover screen: BaseModel's id, title and content LiveData
 * plus contact and attachment lists. The id, title and content setters store the value, recompute
 * submitEnabled and then call onContentChanged. submitEnabled is true only when all three of those
 * fields validate. The contact and attachment setters call only onContentChanged, as the lists
 * play no part in that check. restoreFromContent and populateContent copy all five fields to and
 * from a PuzzleContent.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.ui.puzzle.bean.PuzzleContent;

import java.util.List;
import androidx.lifecycle.MutableLiveData;

public final class PuzzleUnveiledViewModel extends BaseModel {

    public final MutableLiveData contacts;
    public final MutableLiveData attachments;

    public PuzzleUnveiledViewModel() {
        super();
        // Both lists start from ContactDefaults.emptyList, so observers see that value before
        // anything is set.
        this.contacts = new MutableLiveData(ContactDefaults.emptyList);
        this.attachments = new MutableLiveData(ContactDefaults.emptyList);
    }

    @Override
    public void setPuzzleId(String puzzleId) {
        super.setPuzzleId(puzzleId);
        Logger.info("PuzzleUnveiledModel", "PuzzleUnveiledModel   setPuzzleId");
        refreshSubmitState();
        onContentChanged();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        Logger.info("PuzzleUnveiledModel", "PuzzleUnveiledModel   setTitle");
        refreshSubmitState();
        onContentChanged();
    }

    @Override
    public void restoreFromContent(PuzzleContent content) {
        // This writes the LiveData directly, bypassing the setters; submit state is refreshed
        // once at the end, and no content-change signal follows.
        puzzleIdLiveData.setValue(content.puzzleId);
        titleLiveData.setValue(content.title);
        contentLiveData.setValue(content.content);
        contacts.setValue(content.contacts);
        attachments.setValue(content.attachments);
        refreshSubmitState();
    }

    @Override
    public void populateContent(PuzzleContent content) {
        // Copies the current values into the caller's object, the reverse of restoreFromContent.
        content.puzzleId = (String) puzzleIdLiveData.getValue();
        content.title = (String) titleLiveData.getValue();
        content.content = (String) contentLiveData.getValue();
        content.contacts = (List) contacts.getValue();
        content.attachments = (List) attachments.getValue();
    }

    public LiveData getContactsLiveData() {
        return contacts;
    }

    public LiveData getAttachmentsLiveData() {
        return attachments;
    }

    public void setContacts(List newContacts) {
        contacts.setValue(newContacts);
        onContentChanged();
    }

    public void setAttachments(List newAttachments) {
        attachments.setValue(newAttachments);
        onContentChanged();
    }

    @Override
    public String getEventName() {
        return "uncover";
    }

    @Override
    public String getScreenName() {
        return "puzzleUncover";
    }

    public void refreshSubmitState() {
        // setValue runs on every call, even when the result is unchanged, so submitEnabled
        // observers are notified each time.
        boolean isValid = isPuzzleIdValid() && isTitleValid() && isContentValid();
        if (isValid) {
            submitEnabled.setValue(true);
        } else {
            submitEnabled.setValue(false);
        }
    }

    @Override
    public void setContent(String content) {
        super.setContent(content);
        Logger.info("PuzzleUnveiledModel", "PuzzleUnveiledModel   setContent");
        refreshSubmitState();
        onContentChanged();
    }
}
