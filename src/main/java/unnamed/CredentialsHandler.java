/*
 * Signs a user in to Parse by one of two paths. handleAccount sends a Google account's id and id
 * token as third-party auth data. onCredentials tries to sign up and, when the name is taken, logs
 * in with the same name and password. Both hand the resulting task to finish, which chains the
 * follow-up steps that end at the cloud settings fragment.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.boltsinternal.Task;
import com.talvenix.bodybuilding.Program;
import com.talvenix.sportsprofile.fragments.settings.SettingsCloudFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in to the cloud with a Google account or with a user name and password (an unknown name
 * signs up), then hands the result to the cloud settings screen.
 */
public final class CredentialsHandler {
    public final GoogleSignInClient signInClient;
    public final SettingsCloudFragment fragment;

    public CredentialsHandler(SettingsCloudFragment fragment) {
        this.fragment = fragment;
        // Uses the default sign-in options and the application-wide context, not the fragment's.
        signInClient = GoogleSignIn.getClient(Program.context, GoogleSignInOptions.DEFAULT_SIGN_IN);
    }

    public void handleAccount(GoogleSignInAccount account) {
        Map<String, String> authData = new HashMap<>();
        authData.put("id", account.getId());
        authData.put("id_token", account.getIdToken());
        finish(ParseUser.logInWithInBackground("google", authData));
    }

    public void onCredentials(String username, String password) {
        ParseUser user = new ParseUser();
        user.setUsername(username);
        user.setPassword(password);
        // Only a USERNAME_TAKEN error turns into a log-in attempt. A successful sign-up, or any
        // other error, passes the sign-up task on unchanged.
        finish(user.signUpInBackground().continueWithTask(task -> task.getError() instanceof ParseException
                && ((ParseException) task.getError()).getCode() == ParseException.USERNAME_TAKEN
                ? (Task) ParseUser.logInInBackground(username, password) : task));
    }

    private void finish(Task task) {
        // The user continuation runs first, and the fragment continuation gets its outcome.
        task.continueWithTask(new UserTaskContinuation((byte) 1))
                .continueWith(new SettingsCloudContinuation(fragment, (byte) 0));
    }
}
