package unnamed;

/**
 * Provides the ability to register listeners for configuration
 * changes.
 */
public interface ConfigurationListenerRegistry {

    /**
     * Adds a listener for configuration changes.
     *
     * @param listener The listener.
     */
    void addOnConfigurationChangedListener(ConfigurationChangeListener listener);

    /**
     * Removes a listener for configuration changes.
     *
     * @param listener The listener.
     */
    void removeOnConfigurationChangedListener(ConfigurationChangeListener listener);
}
