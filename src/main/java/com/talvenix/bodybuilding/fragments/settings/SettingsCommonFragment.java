/*
 * Settings fragment that takes all of its behavior from SettingsCommonFragmentBase and adds no
 * members of its own.
 */
package com.talvenix.bodybuilding.fragments.settings;

import android.content.SharedPreferences;

public class SettingsCommonFragment extends SettingsCommonFragmentBase implements SharedPreferences.OnSharedPreferenceChangeListener {
}
