/*
 * Wraps a Runnable as a coroutine scheduler Task with a submission time and a task context. The
 * context's afterTask is always called after the runnable runs, even if it throws.
 */
package unnamed;

import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.scheduling.Task;
import kotlinx.coroutines.scheduling.TaskContext;

public final class ScheduledTask extends Task {
    public final Runnable runnable;

    public ScheduledTask(Runnable aRunnable, long aTimeMs, TaskContext scheduler) {
        super(aTimeMs, scheduler);
        runnable = aRunnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            // Runs in finally, so the context is told the task ended even when the runnable
            // throws.
            taskContext.afterTask();
        }
    }

    @Override
    public String toString() {
        Runnable runnable = this.runnable;
        // Shows the runnable's simple class name and hex address, then the submission time and
        // context.
        return "Task[" + DebugStringsKt.getClassSimpleName(runnable) + '@' + DebugStringsKt.getHexAddress(runnable) + ", " + submissionTime + ", " + taskContext + ']';
    }
}
