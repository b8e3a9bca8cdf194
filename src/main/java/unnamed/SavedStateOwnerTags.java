/*
 * Attaches a SavedStateRegistryOwner to a view by storing it as the view's tag under the AndroidX
 * saved-state owner id, replacing any earlier value there.
 */
package unnamed;

import android.view.View;

import androidx.savedstate.R;
import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Sets the {@link SavedStateRegistryOwner}
 * associated with this [View].
 */
public abstract class SavedStateOwnerTags {
    public static final void setViewTreeSavedStateOwner(View view, SavedStateRegistryOwner savedStateOwner) {
        view.setTag(R.id.view_tree_saved_state_registry_owner, savedStateOwner);
    }
}
