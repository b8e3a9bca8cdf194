package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Each method only checks that its argument is non-null. checkCompletion returns the argument
 * unchanged.
 */
public abstract class CoroutineUtils {
    @NotNull
    public static final ResultContinuation checkCompletion(@NotNull ResultContinuation completion) {
        NullChecks.checkNotNullParameter(completion, "completion");
        return completion;
    }

    public static final void checkFrame(@NotNull ResultContinuation frame) {
        NullChecks.checkNotNullParameter(frame, "frame");
    }

    public static final void checkFrameResumed(@NotNull ResultContinuation frame) {
        NullChecks.checkNotNullParameter(frame, "frame");
    }
}
