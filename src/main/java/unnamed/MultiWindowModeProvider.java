package unnamed;

/**
 * Listeners are added and removed by instance, so pair each add with a remove of the same object.
 */
public interface MultiWindowModeProvider {
  void addOnMultiWindowModeChangedListener(ConfigurationChangeListener listener);

  void removeOnMultiWindowModeChangedListener(ConfigurationChangeListener listener);
}
