/*
 * Deferred block that asks the parent's WorkScheduler to schedule the target with attempt index +
 * 1 (index 0 gives attempt 1), then returns null.
 */
package unnamed;

public final class PendingLoad implements GuardedRunner.Block {
    public final UploadScheduler parent;
    public final TransportTarget target;
    public final int index;

    public PendingLoad(UploadScheduler scheduler, TransportTarget target, int index) {
        this.parent = scheduler;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object execute() {
        WorkScheduler workScheduler = this.parent.workScheduler;
        int attempt = index + 1;
        workScheduler.schedule(this.target, attempt);
        return null;
    }
}
