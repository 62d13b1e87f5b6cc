// Stand-in for the bolts Task bundled in the Parse Android SDK (com.parse.boltsinternal), which cannot be had here.
// The stand-in "server" is a local store, so every task is already finished when it is returned (a result or
// an error), and continuations run at once on the calling thread.
package com.parse.boltsinternal;

public class Task<TResult> {
    private final TResult result;
    private final Exception error;

    private Task(TResult result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <TResult> Task<TResult> forResult(TResult value) {
        return new Task<>(value, null);
    }

    public static <TResult> Task<TResult> forError(Exception error) {
        return new Task<>(null, error);
    }

    public boolean isFaulted() {
        return error != null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }

    public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
        try {
            return forResult(continuation.then(this));
        } catch (Exception e) {
            return forError(e);
        }
    }

    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> continuation) {
        try {
            return continuation.then(this);
        } catch (Exception e) {
            return forError(e);
        }
    }

    public <R> Task<R> onSuccess(Continuation<TResult, R> continuation) {
        return isFaulted() ? Task.<R>forError(error) : continueWith(continuation);
    }
}
