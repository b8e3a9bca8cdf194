package unnamed;

import java.util.concurrent.ScheduledFuture;

/**
 * Joins ScheduledFuture and MappedResult; the raw ScheduledFuture leaves the result type
 * unchecked.
 */
public interface ScheduledTask2 extends ScheduledFuture, MappedResult {
}
