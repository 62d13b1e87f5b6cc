/*
 * Holds one process-wide SharedLock, created when the class loads.
 */
package unnamed;

public final class SharedLockHolder {
    public static final SharedLock lock = new SharedLock();
}
