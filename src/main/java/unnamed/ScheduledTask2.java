package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.ScheduledFuture;

/**
 * Joins ScheduledFuture and ListenableFuture; the raw ScheduledFuture leaves the result type
 * unchecked.
 */
public interface ScheduledTask2 extends ScheduledFuture, ListenableFuture {
}
