/*
 * Scheduled task that resumes a suspended continuation with a stored state. run unwraps the
 * continuation to its delegate and installs the delegate's thread context. It then resumes with
 * the success value, the failure cause, or a cancellation if the job is no longer active, and
 * restores the context afterwards. Subclasses supply the continuation and the state. Errors thrown
 * in this machinery are wrapped in a FatalCoroutineError and passed to the context's exception
 * handler.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.CancellationException;

public abstract class QueuedRunnable<T> extends ScheduledTask {
    /**
     * Only the values 1 and 2 make run consult the job before resuming.
     */
    public int resumeMode;

    public abstract Resumable<T> getContinuation();

    public abstract Object takeState();

    public QueuedRunnable(int resumeMode) {
        this.resumeMode = resumeMode;
    }

    /**
     * Hook called before resuming with a cancellation; it does nothing by default.
     */
    public void onCancellation(Object state, CancellationException cancellationException) {
    }

    public <T> T getSuccessfulResult(Object state) {
        return (T) state;
    }

    /**
     * Only a Failure state carries an exception; any other value, such as a plain result, gives
     * null.
     */
    public Throwable getExceptionOrNull(Object state) {
        Failure failure;
        if (state instanceof Failure) {
            failure = (Failure) state;
        } else {
            failure = null;
        }
        if (failure != null) {
            return failure.cause;
        }
        return null;
    }

    @Override
    public final void run() {
        // outcome stays UNIT unless the scheduler check throws, so handleFatalException normally
        // gets null as its second argument.
        Object outcome = App.UNIT;
        TaskScheduler scheduler = this.scheduler;
        try {
            Resumable<T> continuation = getContinuation();
            // The continuation must be a DispatchedCall. Otherwise the cast throws, and the outer
            // catch reports the error as fatal.
            DispatchedCall dispatched = (DispatchedCall) continuation;
            ContinuationImpl delegate = dispatched.delegate;
            Object threadState = dispatched.threadState;
            ContextMap context = delegate.getContext();
            Object previousState = ThreadContextUtil.update(context, threadState);
            // An UndispatchedCompletion is attached only when update returned something other than
            // NO_ELEMENTS.
            UndispatchedCompletion completion = previousState != ThreadContextUtil.NO_ELEMENTS ? UndispatchedSupport.attach(delegate, context) : null;
            try {
                ContextMap currentContext = delegate.getContext();
                Object takeState = takeState();
                Throwable exceptionOrNull = getExceptionOrNull(takeState);
                CoroutineJob job = null;
                // A failed state skips the job check and is always delivered as a failure.
                if (exceptionOrNull == null) {
                    int mode = this.resumeMode;
                    if (mode == 1 || mode == 2) {
                        job = currentContext.get(CoroutineJob.Key.instance);
                    }
                }
                // Example: with mode 1 and a cancelled job, onCancellation runs and the delegate
                // is resumed with the job's CancellationException.
                if (job == null || job.isActive()) {
                    if (exceptionOrNull != null) {
                        delegate.resumeWith(new Outcome.Failure(exceptionOrNull));
                    } else {
                        delegate.resumeWith(getSuccessfulResult(takeState));
                    }
                } else {
                    CancellationException cancellationException = job.getCancellationException();
                    onCancellation(takeState, cancellationException);
                    delegate.resumeWith(new Outcome.Failure(cancellationException));
                }
            } finally {
                // Runs even if resumeWith throws, so the thread context is always restored.
                if (completion != null) {
                    completion.clearThreadContext();
                }
                ThreadContextUtil.restore(context, previousState);
            }
        } catch (Throwable exception) {
            try {
                // getClass on a null scheduler throws NullPointerException, which is recorded as a
                // second failure.
                scheduler.getClass();
            } catch (Throwable schedulerException) {
                outcome = new Outcome.Failure(schedulerException);
            }
            handleFatalException(exception, Outcome.exceptionOrNull(outcome));
            return;
        }
        try {
            scheduler.getClass();
        } catch (Throwable schedulerException) {
            outcome = new Outcome.Failure(schedulerException);
        }
        // On the normal path both arguments are usually null, so nothing is reported.
        handleFatalException(null, Outcome.exceptionOrNull(outcome));
    }

    /**
     * With both exceptions present, the second is added as suppressed to the first. With one
     * present, that one is used. With none, nothing happens.
     */
    public final void handleFatalException(Throwable exception, Throwable finallyException) {
        if (!(exception == null && finallyException == null)) {
            if (!(exception == null || finallyException == null)) {
                StdlibHelpers.addSuppressed(exception, finallyException);
            }
            if (exception == null) {
                exception = finallyException;
            }
            FatalCoroutineError error = new FatalCoroutineError("Fatal exception in coroutines machinery for " + this + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", Objects.requireNonNull(exception));
            CoroutineExceptionHandling.handle(getContinuation().getContext(), error);
        }
    }
}
