package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ResultContinuation<T> {
    /**
     * The context of the coroutine that corresponds to this continuation.
     */
    CoroutineContext getContext();

    /**
     * Resumes the execution of the corresponding coroutine passing a successful or failed result as the
     * return value of the last suspension point.
     */
    void resumeWith(Object result);
}
