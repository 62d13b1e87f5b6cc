/*
 * Wraps a Throwable as a failure value with a handled flag, kept as an int in a volatile field.
 * The static block finds that field's offset through Unsafe for direct access, and toString shows
 * the simple class name and the cause.
 */
package unnamed;

public class Failure {
    public static final long handledOffset;
    public final Throwable cause;
    private volatile int _handled$volatile;

    static {
        try {
            // A failed lookup is rethrown unchecked, so class initialization fails.
            handledOffset = UnsafeHolder.unsafe.objectFieldOffset(Failure.class.getDeclaredField("_handled$volatile"));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public Failure(Throwable th, boolean handled) {
        this.cause = th;
        // Stored as 1 when handled, 0 otherwise.
        this._handled$volatile = handled ? 1 : 0;
    }

    @Override
    public final String toString() {
        return new StringBuilder(getClass().getSimpleName()).append('[').append(this.cause).append(']').toString();
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
