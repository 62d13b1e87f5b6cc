/*
 * A cloud-sync preference screen built from R.xml.settings_cloud. onCreatePreferences finds the
 * sync switch and the sign-in and sign-out entries, wires their listeners, and calls updateState
 * to match visibility to the Parse user. Google sign-in results, whether silent or from request
 * 5570, go to GoogleSignInCallback. onCloudTaskResult then refreshes the screen and, unless the
 * task faulted or cloud sync is disabled, fetches entries. onCloudTaskDone sends the
 * statistics.updated local broadcast when that fetch added entries.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.parse.ParseUser;
import com.parse.boltsinternal.Task;
import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import unnamed.ActivityLauncher;
import unnamed.Cloud;
import unnamed.CloudEntries;
import unnamed.CredentialsCallback;
import unnamed.CredentialsDialog;
import unnamed.CredentialsHandler;
import unnamed.GoogleSignInCallback;
import unnamed.SettingsCloudContinuation;
import unnamed.UserProfile;

/**
 * Cloud sync: the pref_sync_cloud switch (turned on while signed out, it starts the Google
 * sign-in), sign-in with a user name and password, and sign-out.
 */
public class SettingsCloudFragment extends PreferenceFragmentCompat implements ActivityLauncher {
    /**
     * Created in onCreatePreferences before any listener can run; the sign-in callbacks use it.
     */
    public CredentialsHandler credentials;
    public SwitchPreferenceCompat syncPreference;
    public Preference signInPreference, signOutPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_cloud);
        credentials = new CredentialsHandler(this);
        // All three keys must exist in settings_cloud, because the listeners below are set on the
        // results without null checks.
        syncPreference = findPreference("pref_sync_cloud");
        signInPreference = findPreference("cloud_sign_in");
        signOutPreference = findPreference("cloud_sign_out");
        syncPreference.setOnPreferenceChangeListener((preference, value) -> {
            // Sign-in is attempted only when the switch is turned on with no Parse user. Returning
            // true stores the new value whatever the sign-in later does.
            if ((Boolean) value && ParseUser.getCurrentUser() == null) {
                credentials.signInClient.silentSignIn().addOnCompleteListener(new GoogleSignInCallback(credentials, this));
            }
            return true;
        });
        signInPreference.setOnPreferenceClickListener(preference -> {
            CredentialsDialog.show(requireContext(), new CredentialsCallback(credentials));
            return true;
        });
        signOutPreference.setOnPreferenceClickListener(preference -> {
            // After logging out, updateState hides sign-out and shows sign-in again.
            ParseUser.logOut();
            updateState();
            return true;
        });
        updateState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of request 5570 is passed to GoogleSignIn as the intent of a sign-in attempt.
        if (requestCode == 5570) {
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnCompleteListener(new GoogleSignInCallback(credentials, this));
            // This runs at once, before the asynchronous account lookup above has finished.
            updateState();
        }
    }

    public void updateState() {
        ParseUser user = ParseUser.getCurrentUser();
        // The switch mirrors the stored preference, not whether a user is signed in.
        syncPreference.setChecked(UserProfile.getBoolean("pref_sync_cloud", false));
        signInPreference.setVisible(user == null);
        signOutPreference.setVisible(user != null);
        // The summary is cleared when signed out, so it never names a user who is no longer signed
        // in.
        signOutPreference.setSummary(user == null ? null : getString(R.string.cloud_signed_in_as, user.getUsername()));
    }

    /** The sign-in finished: shows the error, or the signed-in state and fetches the user's entries. */
    public static Object onCloudTaskResult(SettingsCloudFragment fragment, Task task) {
        // The toast uses the application context, not the fragment's.
        if (task.isFaulted()) {
            Toast.makeText(Program.context, task.getError().getMessage(), Toast.LENGTH_LONG).show();
        }
        fragment.updateState();
        // Returning null ends the chain here; the fetch starts only for a successful task while
        // Cloud.isEnabled is true.
        if (task.isFaulted() || !Cloud.isEnabled()) {
            return null;
        }
        // The result of the fetch goes to a SettingsCloudContinuation built with this fragment.
        return CloudEntries.fetch().continueWith(new SettingsCloudContinuation(fragment, (byte) 1));
    }

    /** The fetch finished: lists showing statistics reload when entries were added. */
    public static Object onCloudTaskDone(SettingsCloudFragment fragment, Task task) {
        // Expects a Boolean result. The broadcast goes out only through LocalBroadcastManager, so
        // only receivers inside this process see it.
        if (!task.isFaulted() && (Boolean) task.getResult()) {
            Program.sendLocalBroadcast(new Intent("statistics.updated"));
        }
        return null;
    }
}
