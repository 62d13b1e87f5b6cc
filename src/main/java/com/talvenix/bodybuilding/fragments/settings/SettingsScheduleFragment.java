/*
 * Builds the schedule settings screen in code rather than from XML. An empty preference screen is
 * created, set on the fragment, and filled with seven DayPreference rows, whose day fields are set
 * to the indexes 0 to 6. It then asks for notification permission in the same way as the
 * notification settings screen.
 */
package com.talvenix.bodybuilding.fragments.settings;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import androidx.core.content.ContextCompat;

import com.talvenix.bodybuilding.R;
import com.talvenix.bodybuilding.activities.SettingsActivity;

import unnamed.DayPreference;

public class SettingsScheduleFragment extends PreferenceFragment {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // If the host is not a SettingsActivity or has no action bar, the exception is printed and
        // the day rows are still built.
        try {
            ((SettingsActivity) getActivity()).getDelegate().getSupportActionBar().setTitle(R.string.pref_header_schedule);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
        setPreferenceScreen(root);

        // One preference per day of the week
        for (int i = 0; i < 7; i++) {
            // Each row is created with the screen's own context, since it is added to that screen.
            DayPreference day = new DayPreference(root.getContext());
            day.day = i;
            root.addPreference(day);
        }

        // From API 33 notifications need runtime permission; without it the app asks for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(getContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            getActivity().requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
        }
    }
}
