package unnamed;

/**
 * Callback with a single no-argument onFinished; the type parameter S appears in no method.
 */
public interface ResultCallback3<S> {
	void onFinished();
}
