package unnamed;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class SetUtils {
  @NotNull
  public static final Set singletonSet(Object element) {
      Set set = Collections.singleton(element);
      // Collections.singleton never returns null, so this check always passes.
      NullChecks.checkNotNullExpressionValue(set, "singleton(element)");
      return set;
    }
}
