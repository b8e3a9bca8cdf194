/*
 * Null-checks continuation arguments through Kotlin's Intrinsics, which fails with the given
 * parameter name when a value is null. checkCompletion hands its argument back unchanged.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineUtils {
    @NotNull
    public static final ResultContinuation checkCompletion(@NotNull ResultContinuation completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return completion;
    }

    public static final void checkFrame(@NotNull ResultContinuation frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }

    public static final void checkFrameResumed(@NotNull ResultContinuation frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }
}
