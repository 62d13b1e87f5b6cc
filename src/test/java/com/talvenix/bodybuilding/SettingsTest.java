/*
 * Robolectric tests of the settings activity, each starting it through start or open so that setup
 * and any posted work have finished before anything is checked. The header test clicks every entry
 * of the header list and replays the resulting intent in a fresh activity, comparing the title and
 * the shown fragment class. The dialog tests open a preference's dialog with openDialog, move its
 * NumberPickers with pick and close it with press, then read the stored profile values back
 * through UserProfile. The remaining tests cover the beep volume playback, ringtone preferences
 * following the melody checkbox, and the alarm set by the workout schedule.
 */
package com.talvenix.bodybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

import com.talvenix.bodybuilding.activities.SettingsActivity;
import com.talvenix.bodybuilding.fragments.settings.SettingsCommonFragment;
import com.talvenix.bodybuilding.fragments.settings.SettingsNotificationFragment;
import com.talvenix.bodybuilding.fragments.settings.SettingsScheduleFragment;
import com.talvenix.sportsprofile.activities.SettingsActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;

import unnamed.BeepSound;
import unnamed.UserProfile;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * setup() drives the activity through create, start and resume. Idling the main looper
     * afterwards runs work posted during startup, such as fragment transactions, so the caller
     * finds the container already filled.
     */
    private static SettingsActivity start(Intent intent) {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The fragment's class name travels in EXTRA_SHOW_FRAGMENT, the same extra the header test
     * reads back to compare against the class actually shown.
     */
    private static SettingsActivity open(Class<?> fragment) {
        return start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(SettingsActivityBase.EXTRA_SHOW_FRAGMENT, fragment.getName()));
    }

    @Test
    public void headersListInOrderAndEachOpens() {
        SettingsActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        // The header list is expected to be the first child of the container view.
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        String[] titles = {"General", "Notifications", "Cloud sync", "Workout schedule", "Help with translation", "Subscriptions"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((SettingsActivityBase.Header) list.getAdapter().getItem(i)).getTitle(activity.getResources()).toString());
            // The click passes a null view, with position and id both i, and is expected to start
            // another activity; Robolectric only records that intent, and getNextStartedActivity
            // returns it.
            list.performItemClick(null, i, i);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The last header opens a web page through an ACTION_VIEW intent rather than a
            // settings screen, so it is checked by action and data and then skipped.
            if (i == 5) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals("https://play.google.com/store/account/subscriptions", next.getDataString());
                continue;
            }
            // Robolectric does not launch the recorded intent, so it is run in a new
            // SettingsActivity to check the screen it leads to.
            SettingsActivity screen = start(next);
            assertEquals(titles[i], screen.getSupportActionBar().getTitle().toString());
            Object shown = screen.getSupportFragmentManager().findFragmentById(R.id.container);
            // Some screens are framework PreferenceFragments, held by the platform fragment
            // manager instead of the support one, so both managers are searched.
            if (shown == null) shown = screen.getFragmentManager().findFragmentById(R.id.container);
            assertEquals(next.getStringExtra(SettingsActivityBase.EXTRA_SHOW_FRAGMENT), shown.getClass().getName());
        }
    }

    /**
     * Only works for screens shown as a PreferenceFragmentCompat in the support manager. Clicking
     * the preference is expected to show a dialog, which is then picked up as the latest shown.
     */
    private static AlertDialog openDialog(SettingsActivity activity, String key) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.findPreference(key).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Moves a picker as the user's scroll does, telling its listener. */
    private static void pick(AlertDialog dialog, int id, int value) {
        // The public setValue does not notify OnValueChangedListener, so the private
        // setValueInternal is called through reflection with its notify flag set to true.
        ReflectionHelpers.callInstanceMethod(dialog.findViewById(id), "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the click handler's posted work, such as saving and dismissing, finish
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static int value(AlertDialog dialog, int id) {
        return ((NumberPicker) dialog.findViewById(id)).getValue();
    }

    @Test
    public void heightDialogStoresCentimetresAndShowsThemInFeet() {
        SettingsActivity activity = open(SettingsCommonFragment.class);
        AlertDialog dialog = openDialog(activity, "pref_height");
        // 180 cm is saved as metres, 1.8.
        pick(dialog, R.id.picker1, 180);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1.8f, UserProfile.getHeight(), 0.001f);

        dialog = openDialog(activity, "pref_height");
        // Switching to the second units converts the value: 180 cm is 70.87 in, that is 5 ft and
        // 10.87 in, shown rounded as 11.
        dialog.findViewById(R.id.units2).performClick();
        assertEquals(5, value(dialog, R.id.picker1));
        assertEquals(11, value(dialog, R.id.picker2));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("ft", UserProfile.getHeightUnits());
        // Saving while in feet changes only the units preference; the stored height stays in
        // metres.
        assertEquals(1.8f, UserProfile.getHeight(), 0.001f);
    }

    @Test
    public void weightDialogStoresKilogramsAndShowsThemInPounds() {
        SettingsActivity activity = open(SettingsCommonFragment.class);
        AlertDialog dialog = openDialog(activity, "pref_weight");
        // Picker1 holds whole kilograms and picker2 tenths, so 80 and 5 give 80.5.
        pick(dialog, R.id.picker1, 80);
        pick(dialog, R.id.picker2, 5);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(80.5f, UserProfile.getWeight(), 0.001f);

        dialog = openDialog(activity, "pref_weight");
        dialog.findViewById(R.id.units2).performClick();
        // 80.5 kg = 177.47 lb
        assertEquals(177, value(dialog, R.id.picker1));
        // The 0.47 lb remainder rounds to 5 tenths.
        assertEquals(5, value(dialog, R.id.picker2));
        // 154.3 lb = 69.99 kg: the rounded tenths carry into the whole kilograms
        pick(dialog, R.id.picker1, 154);
        pick(dialog, R.id.picker2, 3);
        dialog.findViewById(R.id.units1).performClick();
        assertEquals(70, value(dialog, R.id.picker1));
        assertEquals(0, value(dialog, R.id.picker2));
        // Cancelling discards the dialog's changes, so the units stay as saved by the first
        // dialog.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("kg", UserProfile.getWeightUnits());
    }

    @Test
    public void changingBeepVolumePlaysTheBeepAtThatVolume() {
        SettingsActivity activity = open(SettingsCommonFragment.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ((SeekBarPreference) fragment.findPreference("beep_volume")).setValue(3);
        assertEquals(0.6f, shadowOf(BeepSound.soundPool).getResourcePlaybacks(R.raw.beep).get(0).leftVolume, 0.001f);
    }

    @Test
    public void melodyOffDisablesTheRingtoneChoices() {
        SettingsActivity activity = open(SettingsNotificationFragment.class);
        // This screen is a framework PreferenceFragment, so it is found through
        // getFragmentManager.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment.findPreference("pref_ringtone_default").isEnabled());
        ((CheckBoxPreference) fragment.findPreference("pref_notify_melody")).setChecked(false);
        assertFalse(fragment.findPreference("pref_ringtone_default").isEnabled());
        assertFalse(fragment.findPreference("pref_ringtone").isEnabled());

        // a closed screen no longer follows the preferences
        activity.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The write happens after the fragment was removed; the ringtone stays disabled, so the
        // removed screen no longer reacts to preference changes.
        UserProfile.putBoolean("pref_notify_melody", true);
        assertFalse(fragment.findPreference("pref_ringtone_default").isEnabled());
    }

    @Test
    public void scheduleListsSevenDaysAndRemindsOnAChosenOne() {
        SettingsActivity activity = open(SettingsScheduleFragment.class);
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // One preference per weekday, from Monday at index 0 to Sunday at index 6.
        assertEquals(7, screen.getPreferenceCount());
        assertEquals("Monday", screen.getPreference(0).getTitle());
        assertEquals("Sunday", screen.getPreference(6).getTitle());

        ((ListView) fragment.getView().findViewById(android.R.id.list)).performItemClick(null, 2, 2);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Calendar time = Calendar.getInstance();
        // The alarm's trigger time is read in the default time zone and should fall on the chosen
        // weekday at Alarm.REMINDER_HOUR.
        time.setTimeInMillis(shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(Calendar.WEDNESDAY, time.get(Calendar.DAY_OF_WEEK));
        assertEquals(Alarm.REMINDER_HOUR, time.get(Calendar.HOUR_OF_DAY));
    }
}
