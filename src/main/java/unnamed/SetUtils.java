/*
 * Wraps Collections.singleton, an immutable one-element set, and asserts through Kotlin's
 * Intrinsics that the result is not null.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public abstract class SetUtils {
  @NotNull
  public static final Set singletonSet(Object element) {
      Set set = Collections.singleton(element);
      Intrinsics.checkNotNullExpressionValue(set, "singleton(element)");
      return set;
    }
}
