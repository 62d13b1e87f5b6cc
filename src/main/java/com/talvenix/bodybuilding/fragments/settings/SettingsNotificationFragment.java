/*
 * Shows the notification settings screen and keeps its ringtone options consistent with each
 * other. The default-ringtone switch is enabled only while melody notifications are on, and the
 * custom ringtone picker only while melody is on and the default ringtone is off. The same refresh
 * runs once in onCreate and again in onSharedPreferenceChanged whenever one of the three ringtone
 * keys changes. That refresh also sets the picker's summary to the title of either the system
 * notification sound or the stored ringtone URI.
 */
package com.talvenix.bodybuilding.fragments.settings;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;
import com.talvenix.bodybuilding.activities.SettingsActivity;

import unnamed.UserProfile;

public class SettingsNotificationFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onCreate(Bundle bundle) {
        Ringtone ringtone;
        super.onCreate(bundle);

        // The title is set through SettingsActivity's delegate; if the host is another activity or
        // has no action bar, the exception is printed and the screen still loads.
        try {
            ((SettingsActivity) getActivity()).getDelegate().getSupportActionBar().setTitle(R.string.pref_header_notifications);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The preferences must be loaded from XML before the findPreference calls below, which
        // look them up by key.
        addPreferencesFromResource(R.xml.pref_notifications);

        // Listens on the app-wide default preferences, so a change to these keys made anywhere
        // reaches onSharedPreferenceChanged. The matching unregister is in onDestroy.
        PreferenceManager.getDefaultSharedPreferences(Program.context).registerOnSharedPreferenceChangeListener(this);

        findPreference("pref_ringtone_default").setEnabled(UserProfile.getBoolean("pref_notify_melody", true));
        // Example: with melody on and the default ringtone on, this gives true and not true, so
        // false, and the picker stays greyed out while the system sound is used.
        findPreference("pref_ringtone").setEnabled(UserProfile.getBoolean("pref_notify_melody", true) && !UserProfile.getBoolean("pref_ringtone_default", true));
        Preference pref_ringtone = findPreference("pref_ringtone");
        if (UserProfile.getBoolean("pref_ringtone_default", true)) {
            ringtone = RingtoneManager.getRingtone(getActivity(), Uri.parse("content://settings/system/notification_sound"));
        } else {
            // When no ringtone has been stored yet, the system notification sound URI is used
            // instead.
            ringtone = RingtoneManager.getRingtone(getActivity(), Uri.parse(PreferenceManager.getDefaultSharedPreferences(Program.context).getString("pref_ringtone", "content://settings/system/notification_sound")));
        }
        // getRingtone can return null for a URI it cannot resolve, and the summary is then
        // cleared.
        pref_ringtone.setSummary(ringtone != null ? ringtone.getTitle(Program.context) : null);

        // Posting notifications is a runtime permission only from API 33; without it the request
        // is made, with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(getContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            getActivity().requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
        }
    }

    @Override
    public final void onDestroy() {
        // Removing the listener here stops change callbacks from reaching this fragment after it
        // is destroyed.
        PreferenceManager.getDefaultSharedPreferences(Program.context).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Ringtone ringtone;
        // Other keys are ignored because only these three affect the enabled states or the
        // summary; the values are read again through UserProfile rather than from the
        // sharedPreferences argument.
        if (key.equals("pref_ringtone") || key.equals("pref_ringtone_default") || key.equals("pref_notify_melody")) {
            findPreference("pref_ringtone_default").setEnabled(UserProfile.getBoolean("pref_notify_melody", true));
            findPreference("pref_ringtone").setEnabled(UserProfile.getBoolean("pref_notify_melody", true) && !UserProfile.getBoolean("pref_ringtone_default", true));
            Preference pref_ringtone = findPreference("pref_ringtone");
            if (UserProfile.getBoolean("pref_ringtone_default", true)) {
                ringtone = RingtoneManager.getRingtone(getActivity(), Uri.parse("content://settings/system/notification_sound"));
            } else {
                ringtone = RingtoneManager.getRingtone(getActivity(), Uri.parse(PreferenceManager.getDefaultSharedPreferences(Program.context).getString("pref_ringtone", "content://settings/system/notification_sound")));
            }
            pref_ringtone.setSummary(ringtone != null ? ringtone.getTitle(Program.context) : null);
        }
    }
}
