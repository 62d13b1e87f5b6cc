/*
 * Holds one TrackedItem and prints it as Removed[...] around the item's string.
 */
package unnamed;

public final class RemovedEvent {
    public final TrackedItem item;

    public RemovedEvent(TrackedItem trackedItem) {
        this.item = trackedItem;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.item + "]";
    }
}
