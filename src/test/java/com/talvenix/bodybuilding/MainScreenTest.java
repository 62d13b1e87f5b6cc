/*
 * Robolectric tests of MainActivity: the subtitle, five icon tabs, the activation bar and the plan
 * list on start; the title following the pager and the last tab coming back on the next start; the
 * settings menu item; the apps tab's ad labels and store link; and back clearing a statistics
 * selection after recreation. "app_run_count" in UserProfile's preferences goes up by one per
 * start, reading 1 after the first and 2 after the second.
 */
package com.talvenix.bodybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talvenix.bodybuilding.activities.MainActivity;
import com.talvenix.bodybuilding.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import unnamed.EntryListJson;
import unnamed.StatisticsFragment;
import unnamed.UserProfile;
import unnamed.WorkoutEntry;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static MainActivity start() {
        // setup runs the activity to resumed, and idling lets posted startup work finish before
        // the assertions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void startShowsToolbarFiveTabsAndActivationBar() {
        MainActivity activity = start();
        assertEquals("Bodybuilding", activity.getSupportActionBar().getSubtitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        assertEquals("Statistics", tabs.getTabAt(2).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomBar).getVisibility());
        RecyclerView plans = activity.findViewById(R.id.list);
        assertNotNull(plans.getAdapter());
        assertEquals(1, UserProfile.getPreferences().getInt("app_run_count", 0));
    }

    @Test
    public void tabTitleFollowsTheTabAndTheLastTabIsRestored() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = first.get().findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("My workouts", first.get().getSupportActionBar().getTitle());
        // The first activity is taken fully down, so anything it stores on the way out is written
        // before the second start reads the saved tab.
        first.pause().stop().destroy();

        MainActivity second = start();
        assertEquals(1, ((ViewPager) second.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(2, UserProfile.getPreferences().getInt("app_run_count", 0));
    }

    @Test
    public void settingsItemOpensSettings() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appsTabHidesTheAdLabelOfInstalledAppsAndATapOpensTheStorePage() {
        Context context = Program.context;
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.talvenix.running";
        // Registering a package with the running app's id makes it count as installed. Its ad
        // label becomes INVISIBLE, while the stretching app, which is not installed, keeps
        // VISIBLE.
        shadowOf(context.getPackageManager()).installPackage(installed);
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        assertEquals("Apps", activity.getSupportActionBar().getTitle());
        View stretching = findRow(activity, "Stretching");
        View running = findRow(activity, "Running");
        assertEquals(View.VISIBLE, stretching.findViewById(R.id.ad_label).getVisibility());
        assertEquals(View.INVISIBLE, running.findViewById(R.id.ad_label).getVisibility());
        stretching.performClick();
        // The store link uses the market scheme with the package id and a URL-encoded referrer, so
        // "=" appears as %3D.
        assertEquals("market://details?id=com.talvenix.stretching&referrer=utm_source%3Dapps", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void afterRecreationBackStillGoesToTheShowingTab() {
        WorkoutEntry entry = new WorkoutEntry();
        entry.date = System.currentTimeMillis();
        entry.id = "beginner";
        ArrayList<WorkoutEntry> entries = new ArrayList<>();
        entries.add(entry);
        // One entry for the built-in "beginner" plan is serialised into pref_statistics before
        // start, so the statistics list has rows to select.
        UserProfile.putString("pref_statistics", EntryListJson.serialize(entries));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        // recreate rebuilds the activity. The StatisticsFragment is then found again in the
        // container fragment's child manager, not through references held from before.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        StatisticsFragment statistics = null;
        for (Fragment f : controller.get().getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f instanceof StatisticsFragment) statistics = (StatisticsFragment) f;
        }
        statistics.toggleSelection(2);
        // With a selection active, back must empty it and keep the activity open instead of
        // finishing.
        controller.get().onBackPressed();
        assertTrue(statistics.adapter.selectedPositions.isEmpty());
        assertFalse(controller.get().isFinishing());
    }

    private static View findRow(MainActivity activity, String title) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches the title TextView. Three parents up is the row itself, which
        // holds the ad label and handles the click.
        return (View) found.get(0).getParent().getParent().getParent();
    }
}
