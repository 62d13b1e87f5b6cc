/*
 * Builds a SignInApiClient from the generic createClient arguments. It casts the options to
 * GoogleSignInOptions and both listener arguments to SignInCallbacks, so each listener passed must
 * be of that type or the cast throws.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInClientBuilder extends ApiDefinition.ClientBuilder {
	@Override
	public final ApiDefinition.Client createClient(
		Context context,
		Looper looper,
		ClientConfig settings,
		Object o,
		ConnectionEvents.Callbacks connectedCallbacks,
		ConnectionEvents.FailureListener connectionFailedCallback
	) {
		return new SignInApiClient(
			context,
			looper,
			settings,
			(GoogleSignInOptions) o,
			(SignInCallbacks) connectedCallbacks,
			(SignInCallbacks) connectionFailedCallback
		);
	}
}
