package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatchRunnable implements Runnable {

    public final ResumableTask task;

    public final CoroutineDispatcher dispatcher;

    public DispatchRunnable(CoroutineDispatcher dispatcher, ResumableTask task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public void run() {
        // Each run resumes the task on the dispatcher given at construction, always with the same
        // ResumeValue instance.
        this.task.resumeOn(this.dispatcher, ResumeValue.INSTANCE);
    }
}
