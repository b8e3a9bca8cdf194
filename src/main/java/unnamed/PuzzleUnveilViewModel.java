/*
 * Adds one list of solver contacts to the shared puzzle state and moves it between that LiveData
 * and a PuzzleContent in fillContent and readContent. Completeness stays the base check, so
 * contacts never gate the next step.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleContent;

import java.util.List;

/**
 * View model of the unveil (solution) editor: the shared puzzle fields plus the solver contacts.
 */
public class PuzzleUnveilViewModel extends PuzzleViewModel {

    public final MutableLiveData<List<ContactInfo>> contacts = new MutableLiveData<>();

    @Override
    public String getColumnType() {
        return "puzzleUncover";
    }

    @Override
    public String getPuzzleType() {
        return "uncover";
    }

    public LiveData<List<ContactInfo>> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactInfo> value) {
        contacts.setValue(value);
    }

    @Override
    public void fillContent(PuzzleContent out) {
        out.contacts = contacts.getValue();
    }

    @Override
    public void readContent(PuzzleContent source) {
        // Stored unfiltered and as given, null included, unlike the recommend editor's expert
        // list.
        contacts.setValue(source.contacts);
    }
}
