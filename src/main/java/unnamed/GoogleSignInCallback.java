/*
 * Handles the finished Google sign-in task. A successful account goes to
 * CredentialsHandler.handleAccount. An ApiException is printed and then handled by its status
 * code: code 4 launches the sign-in client's intent through the launcher with request code 5570,
 * and code 16 turns off pref_sync_cloud. Any other code is only printed.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GoogleSignInCallback
  implements OnCompleteListener<GoogleSignInAccount> {
  public final CredentialsHandler credentials;
  public final ActivityLauncher launcher;
  public GoogleSignInCallback(
    CredentialsHandler credentials, ActivityLauncher launcher
  ) {
    this.launcher = launcher;
    this.credentials = credentials;
  }

  @Override
  public final void onComplete(Task<GoogleSignInAccount> task) {
    try {
      // getResult(ApiException.class) rethrows a task failure of that type as a checked
      // ApiException, which the catch below handles.
      credentials.handleAccount(task.getResult(ApiException.class));
    } catch (ApiException e) {
      e.printStackTrace();
      switch (e.getStatusCode()) {
        case 4:
          try {
            Intent signInIntent = credentials.signInClient.getSignInIntent();
            launcher.startActivityForResult(
              signInIntent, 5570
            );
          } catch (Exception e2) {
            // A failure to build or launch the intent is printed and swallowed.
            e2.printStackTrace();
          }
          break;
        case 16:
          UserProfile.putBoolean("pref_sync_cloud", false);
          break;
      }
    }
  }
}
