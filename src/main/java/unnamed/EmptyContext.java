/*
 * Context with no elements: get returns null, fold returns its seed, removing any key gives itself
 * back, and adding a context returns that context unchanged. One shared instance is kept in
 * INSTANCE.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyContext implements ExecutionContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override // unnamed.ExecutionContext
    public final <E extends ExecutionContext.Element> E get(ExecutionContext.Key<E> key) {
        return null;
    }

    @Override // unnamed.ExecutionContext
    public final <R> R fold(R initial, BinaryOperation<? super R, ? super ExecutionContext.Element, ? extends R> operation) {
        return initial;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override // unnamed.ExecutionContext
    public ExecutionContext minusKey(ExecutionContext.Key<?> key) {
        return this;
    }

    @Override // unnamed.ExecutionContext
    public ExecutionContext plus(ExecutionContext context) {
        // As the identity for plus, the empty context never appears in a combined context.
        return context;
    }

    public String toString() {
        return "EmptyCoroutineContext";
    }
}
