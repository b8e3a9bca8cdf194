package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.topics.BaseTopicsViewModel;
import com.huawei.chaspark.ui.topics.bean.TopicsContact;
import com.huawei.chaspark.ui.topics.bean.TopicsContent;

import java.util.List;

/**
 * Form state for a topic referral. String setters turn null into "" so the casts and isEmpty calls
 * below never see null.
 */
public final class TopicsViewModel extends BaseTopicsViewModel {

    public final MutableListLiveData contactName = new MutableListLiveData("");
    public final MutableListLiveData contactEmail = new MutableListLiveData("");
    public final MutableListLiveData refereeName = new MutableListLiveData("");
    public final MutableListLiveData refereeEmail = new MutableListLiveData("");
    public final MutableListLiveData hasReferee = new MutableListLiveData(Boolean.FALSE);
    public final MutableListLiveData material = new MutableListLiveData("");
    public final MutableListLiveData content = new MutableListLiveData("");
    public final MutableListLiveData attachments = new MutableListLiveData(EMPTY_LIST);

    @Override
    public void onEditModeChanged() {
        // Preview is enabled only in edit mode with contact name, contact email and content all
        // non-empty; referee and material are optional. It is posted only on change, to spare
        // observers repeat updates.
        boolean isEnabled = false;
        boolean enableOld = (Boolean) previewEnabled.e();
        boolean editModel = (Boolean) editMode.e();
        if (editModel
                && !TextUtils.isEmpty((CharSequence) contactName.e())
                && !TextUtils.isEmpty((CharSequence) contactEmail.e())
                && !TextUtils.isEmpty((CharSequence) content.e())) {
            isEnabled = true;
        }

        if (isEnabled != enableOld) {
            previewEnabled.o(isEnabled);
        }
    }

    /**
     * True when a referee field or the material is non-empty, or when an attachment lacks a uri or
     * has an id with state 3. A null or empty list with the other fields blank gives false.
     */
    public boolean hasUnfinishedAttachments() {
        if (!TextUtils.isEmpty((CharSequence) refereeName.e())) {
            return true;
        }
        if (!TextUtils.isEmpty((CharSequence) refereeEmail.e())) {
            return true;
        }
        if (!TextUtils.isEmpty((CharSequence) material.e())) {
            return true;
        }

        List<Attachment> attachments = (List<Attachment>) this.attachments.e();
        if (attachments != null && !attachments.isEmpty()) {
            for (Attachment attachment : attachments) {
                if (attachment.uri == null
                        || !TextUtils.isEmpty(attachment.id) && attachment.state == 3) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    public LiveData getAttachmentsLiveData() {
        return attachments;
    }

    public LiveData getMaterialLiveData() {
        return material;
    }

    public LiveData getContentLiveData() {
        return content;
    }

    public LiveData getContactEmailLiveData() {
        return contactEmail;
    }

    public LiveData getContactNameLiveData() {
        return contactName;
    }

    public LiveData getRefereeEmailLiveData() {
        return refereeEmail;
    }

    public LiveData getHasRefereeLiveData() {
        return hasReferee;
    }

    public LiveData getRefereeNameLiveData() {
        return refereeName;
    }

    /**
     * Stored as given, so null is not replaced here; buildContent passes the value on unchanged.
     */
    public void setAttachments( List value) {
        attachments.o(value);
        startSaving();
        onEditModeChanged();
    }

    public void setMaterial( String value) {
        // The current material must be non-null, since it is compared before normalizing. An equal
        // value skips the save.
        if (!((String) material.e()).equals(value)) {
            if (value == null) {
                value = "";
            }
            material.o(value);
            startSaving();
            onEditModeChanged();
        }
    }

    public void setContent( String value) {
        if (value == null) {
            value = "";
        }
        content.o(value);
        startSaving();
        onEditModeChanged();
    }

    public void setContactEmail( String value) {
        if (value == null) {
            value = "";
        }
        contactEmail.o(value);
        startSaving();
        onEditModeChanged();
    }

    public void setContactName( String value) {
        if (value == null) {
            value = "";
        }
        contactName.o(value);
        startSaving();
        onEditModeChanged();
    }

    public void setRefereeEmail( String value) {
        refereeEmail.o(value == null ? "" : value);
        startSaving();
        // hasReferee is refreshed before onEditModeChanged so both see the new referee value.
        updateHasReferee();
        onEditModeChanged();
    }

    public void setRefereeName( String value) {
        refereeName.o(value == null ? "" : value);
        startSaving();
        updateHasReferee();
        onEditModeChanged();
    }

    /**
     * hasReferee is true when either referee field is non-empty. It relies on both fields holding
     * non-null strings.
     */
    public final void updateHasReferee() {
        boolean oldHasValue = (Boolean) hasReferee.e();
        boolean hasFieldSet = true;

        if (((String) refereeName.e()).isEmpty()) {
            if (((String) refereeEmail.e()).isEmpty()) {
                hasFieldSet = false;
            }
        }

        if (hasFieldSet != oldHasValue) {
            hasReferee.o(hasFieldSet);
        }
    }

    @Override
    public String getTopicsId() {
        return "topicsReferral";
    }

    @Override
    public TopicsContent buildContent() {
        // getUserInfo must be non-null, because creatorNid is read from it below.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        TopicsContent topicsContent = new TopicsContent();
        topicsContent.columnType = getTopicsId();
        topicsContent.topicsContentId = getDescription();
        topicsContent.contentId = getContentId();
        topicsContent.material = (String) material.e();
        topicsContent.attachments = (List) attachments.e();
        topicsContent.contact = new TopicsContact();
        topicsContent.contact.name = (String) contactName.e();
        topicsContent.contact.email = (String) contactEmail.e();
        topicsContent.referee = new TopicsContact();
        topicsContent.referee.name = (String) refereeName.e();
        topicsContent.referee.email = (String) refereeEmail.e();
        topicsContent.content = (String) content.e();
        // The contact email is sent both inside contact and as the top-level email.
        topicsContent.email = (String) contactEmail.e();
        topicsContent.creatorNid = userInfo.getNid();

        return topicsContent;
    }


}
