/*
 * Shows the common settings screen from an XML resource and reacts when the default shared
 * preferences change. onCreate registers the fragment as a preference listener and onDestroy
 * unregisters it, so callbacks arrive only between those two calls. A change to the voice
 * preference reapplies voice settings for the current activity and locale. A change to the beep
 * volume plays the beep at once at the new level, so the user hears the result.
 */
package com.talvenix.bodybuilding.fragments.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import unnamed.BeepSound;
import unnamed.UserProfile;
import unnamed.VoiceSettings;

public class SettingsCommonFragmentBase extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SoundPool loads the beep in the background: loaded now, it is ready when the volume changes.
        BeepSound.init();
        // Paired with the unregister in onDestroy; without that matching call, change callbacks
        // would go on reaching this fragment after it is destroyed.
        PreferenceManager.getDefaultSharedPreferences(Program.context).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_common);
    }

    @Override
    public final void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(Program.context).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("pref_voice")) {
            VoiceSettings.apply(getActivity(), Program.getLocale());
        } else if (key.equals("beep_volume")) {
            // Run again so that beepId and soundPool are set before play is called below.
            BeepSound.init();
            int beepId = BeepSound.beepId;
            // The stored level is divided by 5, so the default of 5 gives 1.0 and 3 gives 0.6.
            float volume = UserProfile.getPreferences().getInt("beep_volume", 5) / 5.0f;
            // Same volume for both channels, priority 1, no loop (0), normal playback rate (1.0).
            BeepSound.soundPool.play(beepId, volume, volume, 1, 0, 1.0f);
        }
    }
}
