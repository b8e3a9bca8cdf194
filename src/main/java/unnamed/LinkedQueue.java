/*
 * A thread-safe FIFO of PooledMessage entries chained through each entry's next field, with head
 * and tail guarded by the queue's monitor. enqueue appends and wakes waiters, poll removes from
 * the head, and pollWait waits once when the queue is empty.
 */
package unnamed;

public final class LinkedQueue {

    public PooledMessage head;

    public PooledMessage tail;

    public synchronized void enqueue(PooledMessage pooledMessage) {
        if (pooledMessage == null) {
            throw new NullPointerException("null cannot be enqueued");
        }

        // If we have a tail, simply attach the new entry. Otherwise, the queue is
        // empty and we start it.
        PooledMessage tailEntry = this.tail;
        if (tailEntry != null) {
            tailEntry.next = pooledMessage;
            this.tail = pooledMessage;
        } else {
            if (this.head != null) {
                // This should never happen.
                throw new IllegalStateException("Head present, but no tail");
            }
            this.tail = pooledMessage;
            this.head = pooledMessage;
        }

        notifyAll();
    }

    public synchronized PooledMessage poll() {
        PooledMessage entry = this.head;
        if (entry != null) {
            this.head = entry.next;
            // Clearing tail when the last entry leaves keeps enqueue's rule that tail is null
            // exactly when head is null.
            if (this.head == null) {
                this.tail = null;
            }
        }
        return entry;
    }

    public synchronized PooledMessage pollWait(int timeout) throws InterruptedException {
        if (head == null) {
            // Waits up to timeout ms, or without limit when timeout is 0. After any wake-up, poll
            // may still return null.
            wait(timeout);
        }
        return poll();
    }
}
