/*
 * Coroutine whose job failure goes to the context's coroutine exception handling and is then
 * reported as handled by returning true; the super call always passes true for initParentJob.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public class DispatchExceptionHandler extends AbstractCoroutine {
    public DispatchExceptionHandler(CoroutineContext context, boolean active) {
        super(context, true, active);
    }

    @Override
    public boolean handleJobException(Throwable cause) {
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), cause);
        return true;
    }
}
