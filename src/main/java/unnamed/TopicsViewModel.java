/*
 * Holds the editable state of a topic referral form as LiveData, exposes it read-only through
 * getters, and packs it into a TopicsContent on request. Each setter stores its value, calls
 * startSaving, then calls onEditModeChanged to recompute whether preview is allowed; the referee
 * setters also refresh hasReferee first. String fields start as empty strings and setters turn
 * null into one, which the later isEmpty and equals calls rely on.
 */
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
import androidx.lifecycle.MutableLiveData;

public final class TopicsViewModel extends BaseTopicsViewModel {

    /**
     * Raw MutableLiveData; readers cast values to String, Boolean or List, so stored values must
     * have those types.
     */
    public final MutableLiveData contactName = new MutableLiveData("");
    public final MutableLiveData contactEmail = new MutableLiveData("");
    public final MutableLiveData refereeName = new MutableLiveData("");
    public final MutableLiveData refereeEmail = new MutableLiveData("");
    public final MutableLiveData hasReferee = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData material = new MutableLiveData("");
    public final MutableLiveData content = new MutableLiveData("");
    public final MutableLiveData attachments = new MutableLiveData(EMPTY_LIST);

    @Override
    public void onEditModeChanged() {
        // Preview needs edit mode on plus a non-empty contact name, contact email and content; the
        // referee fields and material play no part.
        boolean isEnabled = false;
        // Both previewEnabled and editMode must hold non-null Booleans, or unboxing throws.
        boolean enableOld = (Boolean) previewEnabled.getValue();
        boolean editModel = (Boolean) editMode.getValue();
        if (editModel
                && !TextUtils.isEmpty((CharSequence) contactName.getValue())
                && !TextUtils.isEmpty((CharSequence) contactEmail.getValue())
                && !TextUtils.isEmpty((CharSequence) content.getValue())) {
            isEnabled = true;
        }

        // Writing only on change keeps observers from being notified with an unchanged value.
        if (isEnabled != enableOld) {
            previewEnabled.setValue(isEnabled);
        }
    }

    /**
     * True when the referee name, referee email or material is non-empty, or when any attachment
     * has a null uri or has a non-empty id with state 3; an empty or null list gives false.
     */
    public boolean hasUnfinishedAttachments() {
        if (!TextUtils.isEmpty((CharSequence) refereeName.getValue())) {
            return true;
        }
        if (!TextUtils.isEmpty((CharSequence) refereeEmail.getValue())) {
            return true;
        }
        if (!TextUtils.isEmpty((CharSequence) material.getValue())) {
            return true;
        }

        List<Attachment> attachments = (List<Attachment>) this.attachments.getValue();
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
     * The list is stored as given, null included, with no change check.
     */
    public void setAttachments( List value) {
        attachments.setValue(value);
        startSaving();
        onEditModeChanged();
    }

    public void setMaterial( String value) {
        // Equal values skip storing and saving; the comparison runs before null handling, so a
        // null argument always passes it and is stored as "".
        if (!((String) material.getValue()).equals(value)) {
            if (value == null) {
                value = "";
            }
            material.setValue(value);
            startSaving();
            onEditModeChanged();
        }
    }

    public void setContent( String value) {
        if (value == null) {
            value = "";
        }
        content.setValue(value);
        startSaving();
        onEditModeChanged();
    }

    public void setContactEmail( String value) {
        if (value == null) {
            value = "";
        }
        contactEmail.setValue(value);
        startSaving();
        onEditModeChanged();
    }

    public void setContactName( String value) {
        if (value == null) {
            value = "";
        }
        contactName.setValue(value);
        startSaving();
        onEditModeChanged();
    }

    public void setRefereeEmail( String value) {
        refereeEmail.setValue(value == null ? "" : value);
        startSaving();
        // hasReferee is refreshed before the preview check, once the new value is stored.
        updateHasReferee();
        onEditModeChanged();
    }

    public void setRefereeName( String value) {
        refereeName.setValue(value == null ? "" : value);
        startSaving();
        updateHasReferee();
        onEditModeChanged();
    }

    /**
     * hasReferee becomes true when either referee field is non-empty; for example, name "" with
     * email "x" gives true.
     */
    public final void updateHasReferee() {
        boolean oldHasValue = (Boolean) hasReferee.getValue();
        boolean hasFieldSet = true;

        if (((String) refereeName.getValue()).isEmpty()) {
            if (((String) refereeEmail.getValue()).isEmpty()) {
                hasFieldSet = false;
            }
        }

        if (hasFieldSet != oldHasValue) {
            hasReferee.setValue(hasFieldSet);
        }
    }

    @Override
    public String getTopicsId() {
        return "topicsReferral";
    }

    @Override
    public TopicsContent buildContent() {
        // UserInfo must be non-null, since its getNid supplies creatorNid.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        TopicsContent topicsContent = new TopicsContent();
        topicsContent.columnType = getTopicsId();
        topicsContent.topicsContentId = getDescription();
        topicsContent.contentId = getContentId();
        topicsContent.material = (String) material.getValue();
        // The stored list itself is assigned, not a copy.
        topicsContent.attachments = (List) attachments.getValue();
        topicsContent.contact = new TopicsContact();
        topicsContent.contact.name = (String) contactName.getValue();
        topicsContent.contact.email = (String) contactEmail.getValue();
        topicsContent.referee = new TopicsContact();
        topicsContent.referee.name = (String) refereeName.getValue();
        topicsContent.referee.email = (String) refereeEmail.getValue();
        topicsContent.content = (String) content.getValue();
        // The contact email is written both into contact and into the top-level email field.
        topicsContent.email = (String) contactEmail.getValue();
        topicsContent.creatorNid = userInfo.getNid();

        return topicsContent;
    }


}
