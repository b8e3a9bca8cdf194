package unnamed;

import com.google.common.base.Preconditions;

/**
 * Converts a {@link Provider provider} to one that caches the result, so that it is only ever computed once.
 */
public abstract class DoubleCheck {

  
  public interface Provider {
    Object get();
  }

  /**
   * Returns a {@link Provider} that caches the value from the given delegate provider.
   */
  public static Provider memoize(Provider provider) {
    // Double-checked locking on a volatile field; null stands for "not yet computed", so the
    // delegate must never return null or the check throws.
    return new Provider() {
      public volatile Object value;

      @Override
      public Object get() {
        if (value == null) {
          synchronized (this) {
            if (value == null) {
              value = Preconditions.checkNotNull(provider.get());
            }
          }
        }
        return value;
      }
    };
  }
}
