/*
 * Interface pairing one-at-a-time element access with token-based batch fetching.
 */
package unnamed;

public interface BatchIterator<E> {
    E next();

    Object fetchBatch(TaskToken token);
}
