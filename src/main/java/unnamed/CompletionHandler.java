/*
 * Callback with separate methods for cancellation and for delivering a TaskResult.
 */
package unnamed;

public interface CompletionHandler<TResult> {
	public abstract void onCancelled();
	public abstract void onResult(TaskResult result);
}
