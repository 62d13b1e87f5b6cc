/*
 * Wraps a Throwable in its cause field; loading the class also constructs one holding a
 * FailureCause.
 */
package unnamed;

public final class FutureFailure {
    public final Throwable cause;

    static {
        new FutureFailure(new FailureCause("Failure occurred while trying to finish a future."));
    }

    public FutureFailure(Throwable th) {
        boolean z = BaseFuture.enabled;
        this.cause = th;
    }
}
