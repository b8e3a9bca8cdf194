package unnamed;

public final class ScheduledTask extends TimedTask {
    public final Runnable runnable;

    public ScheduledTask(Runnable aRunnable, long aTimeMs, TaskTracker scheduler) {
        super(aTimeMs, scheduler);
        runnable = aRunnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            tracker.afterTask();
        }
    }

    @Override
    public String toString() {
        Runnable runnable = this.runnable;
        return "Task[" + DebugStrings.getClassSimpleName(runnable) + '@' + DebugStrings.getHexAddress(runnable) + ", " + submissionTime + ", " + tracker + ']';
    }
}
