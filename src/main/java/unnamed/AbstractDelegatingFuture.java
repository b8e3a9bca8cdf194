package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Every Future method forwards to getDelegate(), which is called anew each time, so calls go to
 * whatever it returns at that moment.
 */
public abstract class AbstractDelegatingFuture extends q51 implements Future {
    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return getDelegate().get();
    }

    public abstract Future getDelegate();

    @Override
    public Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return getDelegate().get(timeout, timeUnit);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return getDelegate().cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return getDelegate().isCancelled();
    }

    @Override
    public boolean isDone() {
        return getDelegate().isDone();
    }
}
