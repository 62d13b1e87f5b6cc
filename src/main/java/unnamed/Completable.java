/*
 * Event source and sink that also exposes a complete() call.
 */
package unnamed;

public interface Completable<T> extends EventSource, EventSink {
    void complete();
}
