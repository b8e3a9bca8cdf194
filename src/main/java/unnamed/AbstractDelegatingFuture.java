package unnamed;

import com.google.common.collect.ForwardingObject;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Every Future method forwards to delegate(), which is called anew each time, so calls go to
 * whatever it returns at that moment.
 */
public abstract class AbstractDelegatingFuture extends ForwardingObject implements Future {
    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return delegate().get();
    }

    public abstract Future delegate();

    @Override
    public Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate().get(timeout, timeUnit);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate().cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate().isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate().isDone();
    }
}
