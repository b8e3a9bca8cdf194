package unnamed;

/**
 * Lets picture-in-picture mode changes be delivered to listeners that register here.
 */
public interface PipModeListenerRegistry {

    /**
     * Add an {@link ConfigurationChangeListener} to be notified whenever the picture-in-picture
     * mode state changes.
     *
     * @param listener the listener to add
     */
    void addOnPictureInPictureModeChangedListener(
            ConfigurationChangeListener listener);

    /**
     * Remove an {@link ConfigurationChangeListener} from listening to when the
     * picture-in-picture mode state changes.
     *
     * @param listener the listener to remove
     */
    void removeOnPictureInPictureModeChangedListener(
            ConfigurationChangeListener listener);
}
