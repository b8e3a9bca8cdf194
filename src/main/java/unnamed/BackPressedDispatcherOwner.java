package unnamed;

import androidx.activity.OnBackPressedDispatcher;

/**
 * A LifecycleOwner that also exposes a back-press dispatcher.
 */
public interface BackPressedDispatcherOwner extends LifecycleOwner{
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
