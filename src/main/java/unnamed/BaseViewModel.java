package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * Base of the app's screen view models; ViewModelProvider creates them with no arguments.
 */
public abstract class BaseViewModel extends ViewModel {
}
