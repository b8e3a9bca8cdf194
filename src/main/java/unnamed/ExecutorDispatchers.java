/*
 * Wraps an ExecutorService as a coroutine dispatcher by building the implementation class directly
 * around it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcherImpl;

public abstract class ExecutorDispatchers {
    public static final ExecutorCoroutineDispatcher asDispatcher(ExecutorService service) {
        return new ExecutorCoroutineDispatcherImpl(service);
    }
}
