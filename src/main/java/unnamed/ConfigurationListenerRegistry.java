package unnamed;

import android.content.res.Configuration;

import androidx.core.util.Consumer;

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
    void addOnConfigurationChangedListener(Consumer<Configuration> listener);

    /**
     * Removes a listener for configuration changes.
     *
     * @param listener The listener.
     */
    void removeOnConfigurationChangedListener(Consumer<Configuration> listener);
}
