package unnamed;

/**
 * Makes an implementation of a Retrofit service interface.
 */
public interface ServiceCreator {
    <T> T create(Class<T> type);
}
