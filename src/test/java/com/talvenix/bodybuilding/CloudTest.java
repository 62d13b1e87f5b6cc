/*
 * Robolectric tests of cloud sync. The settings header list leads to SettingsCloudFragment.
 * Turning sync on starts an interactive sign-in request, which is either cancelled or followed by
 * a username/password dialog. finishWorkout completes day 1 of a built-in plan through
 * MainActivity, and a ParseQuery on "WorkoutEntry" shows what was uploaded. The fields settings
 * and main hold the most recently built activities so the helpers can reach their shadows and
 * fragments. openCloud must run before syncOnAndSignIn reads settings.
 */
package com.talvenix.bodybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.talvenix.bodybuilding.activities.MainActivity;
import com.talvenix.bodybuilding.activities.SettingsActivity;
import com.talvenix.bodybuilding.ui.CounterView;
import com.talvenix.sportsprofile.fragments.settings.SettingsCloudFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.Cloud;
import unnamed.PlanListFragment;
import unnamed.StatisticsFragment;
import unnamed.UserProfile;
import unnamed.WorkoutStorage;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    private SettingsActivity settings;
    private MainActivity main;

    private static void idle() {
        // Runs the tasks queued on the main looper. Dialog callbacks, fragment transactions and
        // result handling therefore complete before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings, clicks the cloud-sync header and returns the screen it opens. */
    private SettingsCloudFragment openCloud() {
        SettingsActivity list = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The header list is the container's first child. Clicking position 2 only records a
        // started intent, so that intent is built into a second SettingsActivity, which hosts the
        // cloud fragment in its container.
        ListView headers = (ListView) ((android.view.ViewGroup) list.findViewById(R.id.container)).getChildAt(0);
        headers.performItemClick(null, 2, 2);
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        return (SettingsCloudFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void signIn(SettingsCloudFragment f, String name, String password) {
        // Clicking the preference shows an AlertDialog. The fields are filled and the positive
        // button submits, then idle lets the outcome update the preferences or show a toast.
        f.signInPreference.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText(name);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sync on (the Google stand-in answers "sign in required", so the app asks for interactive sign-in), then signs in. */
    private SettingsCloudFragment syncOnAndSignIn() {
        SettingsCloudFragment f = openCloud();
        // Turning sync on records a started request that is checked but never answered, and
        // password sign-in follows.
        f.syncPreference.performClick();
        // the fragment's request code (5570) in the low 16 bits
        assertEquals(5570, shadowOf(settings).getNextStartedActivityForResult().requestCode & 0xffff);
        signIn(f, "alice", "secret");
        return f;
    }

    /** Runs day 1 of the first built-in plan to its end (6 sets), then goes back to the settings. */
    private void finishWorkout() {
        UserProfile.putFloat("weight", 80);
        UserProfile.putFloat("height", 1.8f);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The plan lists are nested child fragments of the top-level fragments. The built-in one
        // is the PlanListFragment whose "custom" argument is false, and its first row is clicked.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof PlanListFragment && !c.getArguments().getBoolean("custom"))
                    ((RecyclerView) c.getView().findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // current() returns whatever sits in R.id.container: first the opened plan, then, after
        // start, the workout fragment, which is kept for the loop.
        current().getView().findViewById(R.id.start).performClick();
        idle();
        Fragment workout = current();
        // Six rounds finish day 1. Each round taps the counter at 90% of its height with a down
        // event at 0 ms and an up event at 50 ms. If the rest timer is then visible, it is tapped
        // away. isAdded guards the case where the workout fragment has already left after the last
        // set.
        for (int i = 0; i < 6; i++) {
            CounterView counter = workout.getView().findViewById(R.id.workoutCounter);
            float x = counter.getWidth() / 2f, y = counter.getHeight() * 0.9f;
            counter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            counter.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            idle();
            if (workout.isAdded() && workout.getView().findViewById(R.id.restTimer).getVisibility() == View.VISIBLE) {
                workout.getView().findViewById(R.id.restTimer).performClick();
                idle();
            }
        }
        assertEquals(1, WorkoutStorage.getStatistics(false).size());
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static List<ParseObject> cloudEntries() {
        // getResult is read straight after findInBackground, with no wait on the task.
        return ParseQuery.getQuery("WorkoutEntry").findInBackground().getResult();
    }

    @Test
    public void syncOnAndPasswordSignInShowsSignedInState() {
        SettingsCloudFragment f = syncOnAndSignIn();
        assertTrue(f.syncPreference.isChecked());
        assertFalse(f.signInPreference.isVisible());
        assertTrue(f.signOutPreference.isVisible());
        assertEquals("Signed in as alice", f.signOutPreference.getSummary().toString());
        assertTrue(Cloud.isEnabled());
    }

    @Test
    public void googleSignInCancelledTurnsSyncOff() {
        SettingsCloudFragment f = openCloud();
        f.syncPreference.performClick();
        ShadowActivity.IntentForResult google = shadowOf(settings).getNextStartedActivityForResult();
        // Cancelling the request must uncheck the switch, store pref_sync_cloud as false and show
        // sign-in again. The default of true in the read means only a stored false passes.
        shadowOf(settings).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        assertFalse(f.syncPreference.isChecked());
        assertFalse(UserProfile.getBoolean("pref_sync_cloud", true));
        assertTrue(f.signInPreference.isVisible());
    }

    @Test
    public void wrongPasswordShowsErrorAndStaysSignedOut() {
        SettingsCloudFragment f = syncOnAndSignIn();
        // After signing out, a wrong password and then blank fields each leave their error toast
        // and keep the signed-out state. A correct retry still signs in.
        f.signOutPreference.performClick();
        assertTrue(f.signInPreference.isVisible());
        signIn(f, "alice", "wrong");
        assertEquals("Invalid username/password.", ShadowToast.getTextOfLatestToast());
        assertTrue(f.signInPreference.isVisible());
        assertFalse(f.signOutPreference.isVisible());
        assertFalse(Cloud.isEnabled());
        signIn(f, "", "");
        assertEquals("Username cannot be missing or blank", ShadowToast.getTextOfLatestToast());
        assertFalse(f.signOutPreference.isVisible());
        signIn(f, "alice", "secret");
        assertTrue(f.signOutPreference.isVisible());
    }

    @Test
    public void finishedWorkoutIsUploadedAndFetchedBackIntoTheStatisticsList() {
        syncOnAndSignIn();
        finishWorkout();
        List<ParseObject> cloud = cloudEntries();
        assertEquals(1, cloud.size());
        long date = WorkoutStorage.getStatistics(false).get(0).date;
        // The uploaded object's "data" string holds JSON containing the local entry's date.
        assertTrue(cloud.get(0).getString("data").contains("\"date\":" + date));

        // Emptying pref_statistics removes the local list. The entry that reappears once the main
        // screen restarts on tab 2, with the same date, must therefore have come back from the
        // cloud.
        UserProfile.putString("pref_statistics", "");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        StatisticsFragment list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof StatisticsFragment) list = (StatisticsFragment) c;
        assertEquals(date, WorkoutStorage.getStatistics(false).get(0).date);
        // a date header and the entry
        assertEquals(2, list.adapter.items.size());
    }

    @Test
    public void signOutStopsUploads() {
        // Signing out straight after signing in, then finishing a workout, must leave
        // "WorkoutEntry" empty.
        syncOnAndSignIn().signOutPreference.performClick();
        finishWorkout();
        assertEquals(0, cloudEntries().size());
    }

    @Test
    public void syncOffUploadsNothing() {
        // A second click on the sync switch turns it off. The flag then reads false and the
        // finished workout is not uploaded.
        syncOnAndSignIn().syncPreference.performClick();
        assertFalse(UserProfile.getBoolean("pref_sync_cloud", true));
        finishWorkout();
        assertEquals(0, cloudEntries().size());
    }
}
