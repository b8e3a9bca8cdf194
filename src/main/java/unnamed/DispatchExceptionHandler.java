package unnamed;

import kotlin.coroutines.CoroutineContext;

public class DispatchExceptionHandler extends BaseCoroutine {
    public DispatchExceptionHandler(CoroutineContext context, boolean active) {
        super(context, true, active);
    }

    /**
     * Every exception goes to the context's handler and is always reported as handled.
     */
    @Override
    public boolean handleException(Throwable cause) {
        CoroutineExceptions.handle(getContext(), cause);
        return true;
    }
}
