/*
 * Callback with one no-argument method signalling that a result is ready.
 */
package unnamed;

public interface ResultCallback2<R extends Result> {
    void onResultAvailable();
}
