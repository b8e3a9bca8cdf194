/*
 * Interface for lifecycle owners that also expose an AndroidX back-press dispatcher.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

public interface BackPressedDispatcherOwner extends LifecycleOwner{
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
