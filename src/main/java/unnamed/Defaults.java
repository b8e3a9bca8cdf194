package unnamed;

/**
 * Shared default instance, backed by ListenerRegistry.
 */
public abstract class Defaults {

    public static final Defaults defaultInstance = new ListenerRegistry();
}
