/*
 * A gate that threads wait on until another thread opens it. Every method synchronizes on the
 * instance, and open wakes all waiting threads with notifyAll.
 */
package unnamed;

public class ConditionVariable {

  public final TimeSource clock;
  public boolean opened;

  public ConditionVariable() {
    this(TimeSource.DEFAULT);
  }

  public ConditionVariable(TimeSource clock) {
    this.clock = clock;
  }

  public synchronized boolean isOpen() {
    return opened;
  }

  /**
   * Returns false without notifying when the gate is already open, so only the call that actually
   * opens it reports true.
   */
  public synchronized boolean open() {
    if (opened) {
      return false;
    }
    opened = true;
    notifyAll();
    return true;
  }

  public synchronized void block() throws InterruptedException {
    while (!opened) {
      wait();
    }
  }

  /**
   * Keeps waiting through interrupts, then sets the interrupt flag again so the caller can still
   * see that one happened.
   */
  public synchronized void blockUninterruptible() {
    boolean interrupted = false;
    while (!opened) {
      try {
        wait();
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Closes the gate and reports whether it had been open, so a later block waits again until the
   * next open.
   */
  public synchronized boolean getAndClose() {
    boolean wasOpen = opened;
    opened = false;
    return wasOpen;
  }

}
