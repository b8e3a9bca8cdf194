/*
 * View model base that keeps the application; getAppContext returns it as a Context that outlives
 * any one activity.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

/**
 * Base of the view models that need the application; ViewModelProvider creates them with it.
 */
public abstract class BaseViewModel2 extends AndroidViewModel {

    public BaseViewModel2(Application application) {
        super(application);
    }

    public Context getAppContext() {
        return getApplication();
    }
}
