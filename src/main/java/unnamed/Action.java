/*
 * Marker subtype of Kotlin's Function interface that declares no invoke method of its own.
 */
package unnamed;

import kotlin.Function;

public interface Action extends Function {}
