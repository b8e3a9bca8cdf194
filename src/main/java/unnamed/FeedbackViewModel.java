/*
 * Keeps the last picked media in LiveData: setSelectedMedia publishes a copy of the list, and
 * getSelectedMedia hands observers a read-only view of it.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the media last picked for the feedback form, so the result survives the picker round
 * trip and reaches the activity through an observer.
 */
public class FeedbackViewModel extends ViewModel {

    private final MutableLiveData<List<LocalMedia>> selectedMedia = new MutableLiveData<>();

    public void setSelectedMedia(List<LocalMedia> media) {
        // The list is copied, so later changes to the caller's list never reach observers, and
        // null becomes an empty list. LiveData.setValue must run on the main thread.
        selectedMedia.setValue(media == null ? new ArrayList<>() : new ArrayList<>(media));
    }

    public LiveData<List<LocalMedia>> getSelectedMedia() {
        return selectedMedia;
    }
}
