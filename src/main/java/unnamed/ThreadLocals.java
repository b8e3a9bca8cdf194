package unnamed;

import kotlinx.coroutines.internal.Symbol;

/**
 * A static utility class for creating {@code ThreadLocal} instances.
 */
public abstract class ThreadLocals {

  /** Creates a {@link ThreadLocal} with default initial value. */
  public static final ThreadLocal createThreadLocal(Symbol supplier) {
    // Every thread reads null from the returned instance until it sets its own value.
    return new ThreadLocal<>();
  }
}
