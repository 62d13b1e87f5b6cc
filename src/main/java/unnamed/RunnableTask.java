/*
 * Wraps a plain Runnable as a ScheduledTask that carries a time and a scheduler. run calls the
 * Runnable on the current thread.
 */
package unnamed;

public final class RunnableTask extends ScheduledTask {
    public final Runnable runnable;

    public RunnableTask(Runnable runnable, long time, TaskScheduler scheduler) {
        super(time, scheduler);
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        runnable.run();
    }

    @Override
    public final String toString() {
        Runnable runnable = this.runnable;
        // The debug text combines the Runnable's simple class name, its identity string, the time
        // and the scheduler.
        return "Task[" + runnable.getClass().getSimpleName() + "@" + ObjectFormatter.identityString(runnable) + ", " + time + ", " + scheduler + "]";
    }
}
