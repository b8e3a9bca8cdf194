/*
 * Loads one localized string when created and exposes it read-only as LiveData.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.R;

/**
 * View model of the circle page: holds the page's text, which CricleFragment shows.
 */
public class CricleViewModel extends AndroidViewModel {
    private final MutableLiveData<String> text = new MutableLiveData<>();

    public CricleViewModel(Application application) {
        super(application);
        // setValue needs the main thread, where the model must therefore be built; observers get
        // the text on subscribing.
        text.setValue(application.getString(R.string.circle_page_text));
    }

    public LiveData<String> getText() {
        return text;
    }
}
