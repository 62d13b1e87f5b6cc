// Stand-in for com.google.android.gms.tasks.Task of Play services, which cannot be had here. The sign-in
// stand-in only makes tasks that are already finished, so a listener is called at once.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception error;

    public Task(TResult result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(error)) {
            throw exceptionType.cast(error);
        }
        if (error != null) {
            throw new IllegalStateException(error);
        }
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
