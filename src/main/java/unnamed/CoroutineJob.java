/*
 * Job element kept in a ContextMap under Companion.INSTANCE, with start, cancel, child links and
 * completion callbacks.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CoroutineJob extends ContextMap.Element {
	public static final class DefaultImpls {
		// Overloads invokeOnCompletion with optional params
		public static DisposeHandle invokeOnCompletion(CoroutineJob coroutineJob, CompletionCallback handler, int mask) {
			// Mask bit 1 set gives onCancelling false, and bit 2 set gives invokeImmediately true;
			// mask 0 gives true and false.
			return coroutineJob.invokeOnCompletion(
				(mask & 1) == 0,
				(mask & 2) != 0,
				handler
			);
		}
	}
	boolean isActive();
	CancellationException getCancellationException();
	DisposeHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionCallback handler);
	boolean start();
	void cancel(CancellationException cancellationException);
	ChildLink attachChild(ChildTask child);

	public static final class Companion implements ContextMap.Key<CoroutineJob> {
		public static final Companion INSTANCE = new Companion();
	}
}
