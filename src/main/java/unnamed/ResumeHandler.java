package unnamed;

import kotlin.Unit;

public final class ResumeHandler extends CancelListener {

    public final PendingContinuation continuation;

    public ResumeHandler(PendingContinuation continuation) {

        this.continuation = continuation;

    }

    @Override
    public Object invoke(Object cause) {

        // The cause must be a Throwable, or the cast throws.
        this.onCancelled((Throwable) cause);
        return Unit.INSTANCE;

    }

    @Override
    public void onCancelled(Throwable cause) {

        PendingContinuation target = this.continuation;
        // The cause is taken from this listener's job and handed back to the continuation.
        target.onParentCancelled(target.getCancellationCause(getJob()));

    }
}
