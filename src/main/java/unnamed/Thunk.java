/*
 * Kotlin function type that takes no arguments and returns an Object.
 */
package unnamed;

import kotlin.Function;

public interface Thunk extends Function<Object> {
    Object invoke();
}
