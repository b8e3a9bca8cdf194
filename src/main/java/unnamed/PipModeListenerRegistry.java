package unnamed;

import androidx.core.util.Consumer;

/**
 * Lets picture-in-picture mode changes be delivered to listeners that register here.
 */
public interface PipModeListenerRegistry {

    /**
     * Add an {@link Consumer} to be notified whenever the picture-in-picture
     * mode state changes.
     *
     * @param listener the listener to add
     */
    void addOnPictureInPictureModeChangedListener(
            Consumer listener);

    /**
     * Remove an {@link Consumer} from listening to when the
     * picture-in-picture mode state changes.
     *
     * @param listener the listener to remove
     */
    void removeOnPictureInPictureModeChangedListener(
            Consumer listener);
}
