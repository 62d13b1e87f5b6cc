/*
 * Tracks pending work in one long, with async counts in the high 32 bits and sync counts in the
 * low bits. Queued tasks run one at a time on the calling thread.
 */
package unnamed;

public abstract class CountedTaskQueue extends BaseTaskExecutor {
    public long pendingCount;
    public boolean closeRequested;
    public SimpleDeque<QueuedRunnable<?>> queue;

    public final void decrementPending() {
        // Removes one async unit. shutdown runs only if the whole packed value drops to zero or
        // below while a close is requested. For example, two async adds give 2<<32, and one
        // decrement leaves 1<<32, which is still positive.
        if ((pendingCount -= (1L << 32)) <= 0) {
            if (closeRequested) {
                shutdown();
            }
        }
    }

    public final void addPending(boolean async) {
        // A sync add counts in the low half and also requests a close.
        pendingCount += (async ? (1L << 32) : 1L);
        if (!async) {
            closeRequested = true;
        }
    }

    public final boolean runNext() {
        SimpleDeque<QueuedRunnable<?>> queue = this.queue;
        // A null or empty queue returns false. A task runs only after it has been removed.
        if (queue == null) return false;
        QueuedRunnable<?> task = queue.isEmpty() ? null : queue.removeFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }

    /**
     * Empty hook for subclasses.
     */
    public void shutdown() {
    }
}
