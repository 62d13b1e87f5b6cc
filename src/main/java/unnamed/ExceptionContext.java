/*
 * Pairs an execution context with a Throwable and forwards get, fold, minusKey and plus to that
 * context unchanged, so the error travels beside it without changing any lookup.
 */
package unnamed;

public final class ExceptionContext implements ExecutionContext {
    public final ExecutionContext delegate;

    public final Throwable error;

    @Override // unnamed.ExecutionContext
    public final ExecutionContext minusKey(ExecutionContext.Key<?> key) {
        return this.delegate.minusKey(key);
    }

    @Override // unnamed.ExecutionContext
    public final <R> R fold(R initial, BinaryOperation<? super R, ? super ExecutionContext.Element, ? extends R> operation) {
        return (R) this.delegate.fold(initial, operation);
    }

    @Override // unnamed.ExecutionContext
    public final ExecutionContext plus(ExecutionContext context) {
        return this.delegate.plus(context);
    }

    public ExceptionContext(ExecutionContext delegate, Throwable error) {
        this.error = error;
        this.delegate = delegate;
    }

    @Override // unnamed.ExecutionContext
    public final <E extends ExecutionContext.Element> E get(ExecutionContext.Key<E> key) {
        return (E) this.delegate.get(key);
    }
}
