/*
 * Holds the inputs the post screen gets when it opens (content id, draft-box or published source,
 * originality, column), plus editor state that must outlive a fragment swap: the draft, a body
 * backup, the link query button state and a changed flag. setColumnInfo posts the first subpage
 * and setPublishType posts later ones, both through setValue, so both must be called on the main
 * thread. bindActivity must run before any subpage asks for the file chooser, or getFileChooser
 * returns null.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.ui.post.bean.DraftPayload;
import com.huawei.chaspark.ui.post.util.SubpageManager;
import com.huawei.chaspark.ui.post.widget.QueryLinkFieldView;
import com.huawei.chaspark.util.AttachmentPicker;

/**
 * Activity-scoped state of the article post screen, shared by PostArticleActivity and the editor
 * fragment it shows (original article, reprinted article or reprinted paper). Switching the publish
 * type posts a new subpage, which makes the activity swap the fragment; the draft being written is
 * carried over to the new fragment through this model.
 */
public class PostViewModel extends BaseViewModel {
    /**
     * Observed by the activity; each value carries the column name, the column type and the type
     * that picks the subpage.
     */
    private final MutableLiveData<SubpageManager.Subpage> subpage = new MutableLiveData<>();
    private String columnName;
    private String columnType;
    private String contentId;
    private String postTitle;
    private boolean fromDraftBox;
    private boolean fromPosted;
    private int isOriginal;
    /**
     * Starts at 0 until setColumnInfo copies the owner type in; setPublishType compares against
     * it, so choosing type 0 before setColumnInfo posts nothing.
     */
    private int publishType;
    /**
     * Null until bindActivity runs.
     */
    private AttachmentPicker fileChooser;
    private DraftPayload draft;
    private ContentBackup contentBackup;
    /**
     * Starts as HIDE; subpages read and write it here, so the value outlives any one fragment.
     */
    private QueryLinkFieldView.QueryButtonState queryButtonState = QueryLinkFieldView.QueryButtonState.HIDE;
    /**
     * Only notifyChanged writes this field, and it only sets it to true, so once set it stays true
     * for the model's life.
     */
    private boolean draftChanged;

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setFromDraftBox(boolean fromDraftBox) {
        this.fromDraftBox = fromDraftBox;
    }

    public void setFromPosted(boolean fromPosted) {
        this.fromPosted = fromPosted;
    }

    /**
     * Opened from the draft box: the editor loads the saved draft.
     */
    public boolean isDraftMode() {
        return fromDraftBox;
    }

    /**
     * Opened to edit a published article: the editor loads the article.
     */
    public boolean isArticleMode() {
        return fromPosted;
    }

    public void setIsOriginal(int isOriginal) {
        this.isOriginal = isOriginal;
    }

    public int isOriginal() {
        return isOriginal;
    }

    /**
     * The owner type picks the first subpage: 0 the original article, any other value a reprint.
     */
    public void setColumnInfo(String columnName, String columnType, int ownerType) {
        this.columnName = columnName;
        this.columnType = columnType;
        this.publishType = ownerType;
        // setValue notifies observers at once; unlike setPublishType, this posts even when the
        // type equals the current one, so it always yields a first subpage.
        subpage.setValue(new SubpageManager.Subpage(columnName, columnType, ownerType));
    }

    public String getColumnType() {
        return columnType;
    }

    /**
     * The picker registers its activity-result launchers, so it is made while the activity is
     * being created and shared by every subpage.
     */
    public void bindActivity(FragmentActivity activity) {
        // Each call makes a new picker and replaces any earlier one, so subpages must fetch it
        // through getFileChooser rather than keep an old reference.
        fileChooser = new AttachmentPicker(activity);
    }

    public AttachmentPicker getFileChooser() {
        return fileChooser;
    }

    public LiveData<SubpageManager.Subpage> getSubpage() {
        return subpage;
    }

    public int getPublishType() {
        return publishType;
    }

    /**
     * A new type shows the matching subpage; choosing the current type again changes nothing.
     */
    public void setPublishType(int publishType) {
        // Example: after setColumnInfo(name, type, 0), setPublishType(0) returns here and posts
        // nothing, while setPublishType(1) stores 1 and posts a subpage built from the column name
        // and type saved by setColumnInfo.
        if (this.publishType == publishType) {
            return;
        }
        this.publishType = publishType;
        subpage.setValue(new SubpageManager.Subpage(columnName, columnType, publishType));
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    /**
     * The draft handed over when the publish type is switched; the next subpage restores it.
     */
    public DraftPayload getDraft() {
        return draft;
    }

    public void setDraft(DraftPayload draft) {
        // Stored as given; passing null leaves nothing for the next subpage to restore.
        this.draft = draft;
    }

    public ContentBackup getContentBackup() {
        return contentBackup;
    }

    public void setContentBackup(ContentBackup contentBackup) {
        this.contentBackup = contentBackup;
    }

    public QueryLinkFieldView.QueryButtonState getQueryButtonState() {
        return queryButtonState;
    }

    public void setQueryButtonState(QueryLinkFieldView.QueryButtonState queryButtonState) {
        this.queryButtonState = queryButtonState;
    }

    /**
     * Told once the editor holds something worth carrying over to another publish type.
     */
    public void notifyChanged() {
        draftChanged = true;
    }

    public boolean shouldKeepDraft() {
        return draftChanged;
    }

    /**
     * The body moved aside when switching publish type: the rich text and its plain text.
     */
    public static final class ContentBackup {
        /**
         * Neither field has a default, so either one is null until it is assigned.
         */
        public String content;
        public String plainText;
    }
}
