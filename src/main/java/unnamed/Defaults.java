package unnamed;

/**
 * Shared default instance, backed by DefaultsImpl.
 */
public abstract class Defaults {

    public static final Defaults defaultInstance = new DefaultsImpl();
}
