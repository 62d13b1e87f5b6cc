/*
 * Client builder whose createClient takes its untyped options argument as AuthOptions, so an
 * options object of another type fails the cast.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class AuthClientBuilder extends ApiDefinition.ClientBuilder {
	@Override
	public final ApiDefinition.Client createClient(Context context, Looper looper, ClientConfig settings, Object o, ConnectionEvents.Callbacks connectedCallbacks, ConnectionEvents.FailureListener connectionFailedCallback) {
		AuthOptions options = (AuthOptions) o;
		throw null;
	}
}
