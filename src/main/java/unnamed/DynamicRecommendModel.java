/*
 * Holds a recommendation form's state in LiveData: a contact list, a link, a single contact and
 * attachments, plus the title, content and puzzle id kept by BaseModel. Most setters store the
 * value, recompute whether submission is allowed, then signal a content change, so observers see
 * both the value and the updated flag. populateContent copies the state into a PuzzleContent, and
 * restoreFromContent loads it back.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.lifecycle.MutableLiveData;

public class DynamicRecommendModel extends BaseModel {
    public final MutableLiveData contacts = new MutableLiveData();
    public final MutableLiveData link = new MutableLiveData("");
    /**
     * Starts as a shared placeholder; populateContent compares by identity, so only this exact
     * instance is written out as null.
     */
    public final MutableLiveData contact = new MutableLiveData(PuzzleDefaults.DEFAULT_CONTACT);
    public final MutableLiveData attachments = new MutableLiveData(PuzzleDefaults.EMPTY_ATTACHMENTS);

    @Override
    public String getScreenName() {

        return "puzzleRecommend";

    }

    @Override
    public void setPuzzleId(String puzzleId) {

        super.setPuzzleId(puzzleId);

        Logger.info("PuzzleRecommendModel", "PuzzleRecommendModel   setPuzzleId");

        refreshValidity();

        onContentChanged();

    }

    @Override
    public String getEventName() {

        return "recommend";

    }

    @Override
    public void setTitle(String title) {

        super.setTitle(title);

        Logger.info("PuzzleRecommendModel", "PuzzleRecommendModel   setTitle");

        refreshValidity();

        onContentChanged();

    }

    @Override
    public void setContent(String content) {

        super.setContent(content);

        Logger.info("PuzzleRecommendModel", "PuzzleRecommendModel   setContent");

        refreshValidity();

        onContentChanged();

    }

    @Override
    public void populateContent(PuzzleContent out) {

        out.puzzleId = (String) this.puzzleIdLiveData.getValue();

        out.title = (String) this.titleLiveData.getValue();

        out.recommendExpert = (List) this.contacts.getValue();

        out.recommendLink = (String) this.link.getValue();

        out.content = (String) this.contentLiveData.getValue();

        ContactInfo current = (ContactInfo) this.contact.getValue();

        // the default placeholder contact is not written out
        out.contact = current == PuzzleDefaults.DEFAULT_CONTACT ? null : current;

        out.attachments = (List) this.attachments.getValue();

    }

    public final boolean hasContacts() {

        List info = (List) this.contacts.getValue();

        // An unset list and an empty list both count as having no contacts, which keeps submission
        // disabled.
        return info != null && info.size() > 0;

    }

    public final LiveData getAttachments() {

        return this.attachments;

    }

    public void setAttachments(List value) {

        this.attachments.setValue(value);

        refreshValidity();

        onContentChanged();

    }

    /**
     * A null contact is ignored. If no list exists yet a new one is created; otherwise the
     * existing list is changed in place and set again so observers are notified.
     */
    public void addContact(ContactInfo o) {

        if (o != null) {

            List value = (List) this.contacts.getValue();

            if (value == null) {

                value = (List) (new ArrayList());

            }

            value.add(o);

            this.contacts.setValue(value);

            refreshValidity();

            onContentChanged();

        }

    }

    public MutableLiveData getContacts() {

        return this.contacts;

    }

    public void setContacts(List value) {

        // Always stores a new list, so null or empty input leaves an empty list rather than null.
        // Example: entries [person set, all fields empty] store only the first.
        List filtered = new ArrayList();

        if (value != null && value.size() > 0) {
            Iterator iterator = value.iterator();

            ContactInfo item;
            while (iterator.hasNext()) {

                item = (ContactInfo) iterator.next();

                // keep only entries that have a person, an email or details
                if (!TextUtils.isEmpty(item.person) || !TextUtils.isEmpty(item.email) || !TextUtils.isEmpty(item.details)) {

                    filtered.add(item);

                }

            }

        }

        this.contacts.setValue(filtered);

        this.refreshValidity();

        this.onContentChanged();

    }

    public final LiveData getLink() {

        return this.link;

    }

    public void setLink(String s) {

        this.link.setValue(s);

        this.refreshValidity();

        this.onContentChanged();

    }

    public final LiveData getContact() {

        return this.contact;

    }

    /**
     * Merges the fields into the existing entry through apply rather than replacing it; a null
     * contact or an index outside 0 to size-1 changes nothing and sends no notification.
     */
    public void updateContact(int idx, ContactInfo contactInfo) {

        if (contactInfo == null) {

            return;

        } else {

            List values = (List) this.contacts.getValue();

            if (values != null && idx >= 0 && idx < values.size()) {

                ((ContactInfo) values.get(idx)).apply(contactInfo);

                this.contacts.setValue(values);

                this.refreshValidity();

                this.onContentChanged();

            }
        }
    }

    /**
     * Skips refreshValidity because validity does not depend on this contact.
     */
    public void setContact(ContactInfo s) {

        this.contact.setValue(s);

        this.onContentChanged();

    }

    /**
     * Submission is enabled only when the title and content pass the base checks and at least one
     * contact exists; the link, attachments and contact play no part.
     */
    public void refreshValidity() {

        if (this.isTitleValid() && this.isContentValid() && this.hasContacts()) {

            this.submitEnabled.setValue(true);

        } else {

            this.submitEnabled.setValue(false);

        }
    }

    /**
     * Most fields go straight to LiveData, but contacts pass through setContacts so empty entries
     * are filtered out; validity is then recomputed once more with every field in place.
     */
    @Override
    public void restoreFromContent(PuzzleContent content) {

        this.puzzleIdLiveData.setValue(content.puzzleId);

        this.titleLiveData.setValue(content.title);

        this.setContacts(content.recommendExpert);

        this.link.setValue(content.recommendLink);

        this.contentLiveData.setValue(content.content);

        this.contact.setValue(content.contact);

        this.attachments.setValue(content.attachments);

        this.refreshValidity();

    }
}
