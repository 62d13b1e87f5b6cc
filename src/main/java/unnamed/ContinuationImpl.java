/*
 * Keeps the coroutine context for a continuation and releases its intercepted continuation. The
 * context is taken from the completion unless one is given, and on release an intercepted
 * continuation is handed back to the context's ContinuationInterceptor before being replaced by a
 * completed marker.
 */
package unnamed;

import java.util.Objects;

public abstract class ContinuationImpl extends BaseContinuationImpl {
    public transient Continuation<Object> intercepted;
    public final CoroutineContext context;

    public ContinuationImpl(Continuation<Object> completion) {
        // A null completion leaves the context null, and getContext then throws.
        this(completion, completion != null ? completion.getContext() : null);
    }

    public ContinuationImpl(Continuation<Object> completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }

    @Override // kotlin.coroutines.Continuation
    public CoroutineContext getContext() {
        CoroutineContext context = this.context;
        Objects.requireNonNull(context);
        return context;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> intercepted = this.intercepted;
        // Nothing is handed back when the continuation was never intercepted or was intercepted as
        // itself.
        if (intercepted != null && intercepted != this) {
            CoroutineContext.Element element = getContext().get(ContinuationInterceptor.Key.INSTANCE);
            Objects.requireNonNull(element);
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(intercepted);
        }
        // The field ends as CompletedContinuation in every branch.
        this.intercepted = CompletedContinuation.INSTANCE;
    }
}
