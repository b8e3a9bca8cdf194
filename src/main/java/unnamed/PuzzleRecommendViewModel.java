/*
 * Holds the recommend editor's extra fields on top of the shared puzzle state: a list of referred
 * experts, a link and the recommender's own contact. Every change to the expert list sets a new
 * list on the LiveData and then calls refreshNextStep, so the next-step flag follows the stricter
 * completeness check here. readContent and fillContent move these three fields between the
 * LiveData and a PuzzleContent when the base class restores or builds content.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleContent;

import java.util.ArrayList;
import java.util.List;

/**
 * View model of the recommend editor: the shared puzzle fields plus the referred experts, the
 * recommendation link and the recommender's own contact.
 */
public class PuzzleRecommendViewModel extends PuzzleViewModel {

    public final MutableLiveData<List<ContactInfo>> recommendExperts = new MutableLiveData<>();
    public final MutableLiveData<String> recommendLink = new MutableLiveData<>();
    public final MutableLiveData<ContactInfo> contact = new MutableLiveData<>();

    @Override
    public String getColumnType() {
        return "puzzleRecommend";
    }

    @Override
    public String getPuzzleType() {
        return "recommend";
    }

    /**
     * A recommendation also needs at least one referred expert.
     */
    @Override
    public boolean isContentComplete() {
        // A null list, as before anything is set, counts as incomplete just like an empty one; the
        // base checks run first and short-circuit.
        List<ContactInfo> experts = recommendExperts.getValue();
        return super.isContentComplete() && experts != null && !experts.isEmpty();
    }

    public LiveData<List<ContactInfo>> getRecommendExperts() {
        return recommendExperts;
    }

    /**
     * Entries with no person, email or details are dropped.
     */
    public void setRecommendExperts(List<ContactInfo> value) {
        // Builds a fresh list even for null input, so the LiveData always holds a non-null list
        // afterwards; e.g. [null, {person "A"}, {all three empty}] becomes [{person "A"}].
        List<ContactInfo> filtered = new ArrayList<>();
        if (value != null) {
            for (ContactInfo item : value) {
                if (item != null && (!TextUtils.isEmpty(item.person) || !TextUtils.isEmpty(item.email)
                        || !TextUtils.isEmpty(item.details))) {
                    filtered.add(item);
                }
            }
        }
        recommendExperts.setValue(filtered);
        refreshNextStep();
    }

    public void addRecommendExpert(ContactInfo info) {
        if (info == null) {
            return;
        }
        List<ContactInfo> experts = recommendExperts.getValue();
        // Copies the list instead of adding in place, so observers receive a new list instance;
        // unlike setRecommendExperts, no emptiness filter is applied to the added entry.
        List<ContactInfo> value = experts == null ? new ArrayList<>() : new ArrayList<>(experts);
        value.add(info);
        recommendExperts.setValue(value);
        refreshNextStep();
    }

    /**
     * Index outside the list, or a null contact, changes nothing.
     */
    public void updateRecommendExpert(int index, ContactInfo info) {
        List<ContactInfo> experts = recommendExperts.getValue();
        if (info == null || experts == null || index < 0 || index >= experts.size()) {
            return;
        }
        // Same copy-then-set pattern as addRecommendExpert, so the old list instance is never
        // changed.
        List<ContactInfo> value = new ArrayList<>(experts);
        value.set(index, new ContactInfo(info));
        recommendExperts.setValue(value);
        refreshNextStep();
    }

    public LiveData<String> getRecommendLink() {
        return recommendLink;
    }

    /**
     * The link and contact do not affect completeness, so their setters skip refreshNextStep.
     */
    public void setRecommendLink(String value) {
        recommendLink.setValue(value);
    }

    public LiveData<ContactInfo> getContact() {
        return contact;
    }

    public void setContact(ContactInfo value) {
        contact.setValue(value);
    }

    @Override
    public void fillContent(PuzzleContent out) {
        // Writes the current values as they are, so any of them may be null if never set.
        out.recommendExpert = recommendExperts.getValue();
        out.recommendLink = recommendLink.getValue();
        out.contact = contact.getValue();
    }

    @Override
    public void readContent(PuzzleContent source) {
        // Goes through setRecommendExperts so loaded entries are filtered and the next-step flag
        // is refreshed; the link and contact are set directly.
        setRecommendExperts(source.recommendExpert);
        recommendLink.setValue(source.recommendLink);
        contact.setValue(source.contact);
    }
}
