/*
 * Abstract view-model base that only forwards the Application to BaseViewModel2.
 */
package unnamed;

import android.app.Application;

abstract public class BaseLiveDataModel extends BaseViewModel2 {

    public BaseLiveDataModel(Application application) {
        super(application);
    }
}
