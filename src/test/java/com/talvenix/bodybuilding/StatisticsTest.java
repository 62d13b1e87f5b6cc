/*
 * Robolectric tests of the statistics list and progress summary tabs in MainActivity. open writes
 * the given entries as JSON under "pref_statistics" before building the activity, switches the
 * ViewPager to a tab and finds the requested fragment by a depth-first search through nested
 * fragment managers. List tests lay out the RecyclerView through row to get bound item views,
 * click them, and read the adapter's items and selection directly. The activity field is set by
 * open and is used afterwards for action bar titles, menu clicks and started intents.
 */
package com.talvenix.bodybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talvenix.bodybuilding.activities.ActivationActivity;
import com.talvenix.bodybuilding.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import unnamed.EntryListJson;
import unnamed.StatisticsAdapter;
import unnamed.StatisticsDetailsFragment;
import unnamed.StatisticsFragment;
import unnamed.StatisticsSummaryFragment;
import unnamed.UserProfile;
import unnamed.WorkoutEntry;
import unnamed.WorkoutStorage;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    // 5 March 2024 12:00 and 12:30 UTC (one local day in every zone), two days earlier
    private static final long A1 = 1709640000000L, A2 = A1 + 30 * 60 * 1000, B = A1 - 2 * DAY;

    private MainActivity activity;

    /** An entry of the beginner plan with one set of dumbbell curls (biceps) of the given volume. */
    private static WorkoutEntry entry(long date, long seconds, float kcal, int totalWeight) {
        // One set of 10 reps at a tenth of totalWeight, so reps × weight equals totalWeight: 1000
        // gives 10 × 100 kg.
        WorkoutEntry e = new WorkoutEntry();
        e.date = date;
        e.id = "beginner";
        e.duration = seconds;
        e.calories = kcal;
        e.totalWeight = totalWeight;
        WorkoutEntry.Exercise ex = new WorkoutEntry.Exercise();
        ex.id = "dumbbell_curl";
        WorkoutEntry.Exercise.ExerciseSet set = new WorkoutEntry.Exercise.ExerciseSet();
        set.reps = 10;
        set.weight = totalWeight / 10f;
        ex.sets.add(set);
        e.exercises.add(ex);
        return e;
    }

    private <T extends Fragment> T open(int tab, Class<T> type, WorkoutEntry... entries) {
        // The entries are stored before the activity is built, so the statistics loaded at startup
        // already include them; callers may pass them in any date order.
        UserProfile.putString("pref_statistics", EntryListJson.serialize(new ArrayList<>(Arrays.asList(entries))));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        // Plain findFragmentById is not enough because the tab fragments live in child fragment
        // managers. The search returns the first match in manager order, or null when there is
        // none.
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private StatisticsFragment openList() {
        // A1 and A2 share a day and B lies two days earlier. Totals: 1800+2400+600 s = 80 min,
        // 1000+2000+500 = 3,500 kg, 100+150+50 = 300 kcal.
        return open(2, StatisticsFragment.class, entry(A1, 1800, 100, 1000), entry(A2, 2400, 150, 2000), entry(B, 600, 50, 500));
    }

    private static View row(StatisticsFragment f, int position) {
        // A 2000 px tall layout lets all six rows bind; findViewHolderForAdapterPosition returns
        // null for a position that has no bound view.
        f.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        f.recyclerView.layout(0, 0, 480, 2000);
        return f.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsDateHeadersAndRowsWithTotals() {
        StatisticsFragment f = openList();
        StatisticsAdapter a = f.adapter;
        assertEquals(6, a.getItemCount());
        // totals, newest day's header, its two rows (newest first), older day's header, its row
        int[] types = {2, 0, 1, 1, 0, 1};
        for (int i = 0; i < types.length; i++) assertEquals(types[i], a.getItemViewType(i));
        // Header rows sit at positions 1 and 4, each formatted with the adapter's HEADER_FORMAT
        // from its day's date.
        assertEquals(StatisticsAdapter.HEADER_FORMAT.format(new Date(A1)), text(row(f, 1), R.id.title));
        assertEquals(StatisticsAdapter.HEADER_FORMAT.format(new Date(B)), text(row(f, 4), R.id.title));
        View totals = row(f, 0);
        assertEquals("80 min", text(totals, R.id.duration));
        assertEquals("3,500 kg", text(totals, R.id.weight));
        assertEquals("300", text(totals, R.id.calories));
        // Position 2 is the first row of the newest day, the 2000 kg entry, shown with a grouping
        // separator.
        assertEquals("2,000 kg", text(row(f, 2), R.id.weight));
        assertEquals(View.GONE, f.emptyView.getVisibility());
    }

    @Test
    public void rowOpensItsDetails() {
        StatisticsFragment f = openList();
        // Position 5 is B's row; clicking it is expected to replace the container with the details
        // fragment.
        row(f, 5).performClick();
        ShadowLooper.idleMainLooper();
        StatisticsDetailsFragment d = (StatisticsDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(B, d.statistics.date);
        // 600 s is 10 min. Calories here keep one decimal, unlike the totals row, and all of the
        // volume is biceps work, so that body part's share is 1.
        assertEquals("10 min", d.durationView.getText().toString());
        assertEquals("500 kg", d.weightView.getText().toString());
        assertEquals("50.0", d.caloriesView.getText().toString());
        assertEquals(1f, d.bodyPartsChart.bodyParts.get(0).percent, 0.001f);
        assertEquals("biceps", d.bodyPartsChart.bodyParts.get(0).key);
    }

    @Test
    public void twoSelectedRowsAreDeletedAfterConfirming() {
        StatisticsFragment f = openList();
        // The long click starts selection on row 2, and in that mode a plain click on row 5 adds B
        // instead of opening its details.
        row(f, 2).performLongClick();
        row(f, 5).performClick();
        assertEquals("Selected: 2", activity.getSupportActionBar().getTitle());
        shadowOf(activity).clickMenuItem(101);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Removing A2 and B leaves the totals row, one header and A1's row.
        assertEquals(3, f.adapter.getItemCount());
        assertEquals(A1, ((StatisticsAdapter.EntryItem) f.adapter.items.get(1)).entry.date);
        assertTrue(f.adapter.selectedPositions.isEmpty());
        // Only the remaining A1 entry is left among the stored statistics returned with the false
        // flag.
        ArrayList<WorkoutEntry> stored = WorkoutStorage.getStatistics(false);
        assertEquals(1, stored.size());
        assertEquals(A1, stored.get(0).date);
    }

    @Test
    public void selectAllSelectsEveryRow() {
        StatisticsFragment f = openList();
        row(f, 3).performLongClick();
        shadowOf(activity).clickMenuItem(102);
        // Selecting all picks only entry rows, 2, 3 and 5, leaving out the totals row and both
        // headers.
        assertEquals(Arrays.asList(2, 3, 5), f.adapter.selectedPositions);
        assertTrue(row(f, 5).isActivated());
        assertEquals(0xFF7986CB, ((android.graphics.drawable.ColorDrawable) row(f, 5).getBackground()).getColor());
        assertEquals("Selected: 3", activity.getSupportActionBar().getTitle());
        // Back with an active selection clears it instead of finishing the activity.
        activity.onBackPressed();
        assertTrue(f.adapter.selectedPositions.isEmpty());
        assertFalse(activity.isFinishing());

        // an update rebuilds the rows, so the selection ends
        row(f, 3).performLongClick();
        // A local broadcast with this action reloads the list; the selection is dropped and the
        // title returns to the app title.
        Program.sendLocalBroadcast(new Intent("statistics.updated"));
        ShadowLooper.idleMainLooper();
        assertTrue(f.adapter.selectedPositions.isEmpty());
        assertEquals("Bodybuilding", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void progressShowsTotalsOfOneTwoAndFourWeeks() {
        // Entries at 1, 10 and 20 days ago fall into the one-, two- and four-week ranges: 1000,
        // 1000+2000 = 3000 and 3000+4000 = 7000 kg, shown as 1, 3 and 7 t; three 600 s entries
        // give 30 min.
        long now = System.currentTimeMillis();
        StatisticsSummaryFragment s = open(3, StatisticsSummaryFragment.class,
                entry(now - DAY, 600, 10, 1000), entry(now - 10 * DAY, 600, 10, 2000), entry(now - 20 * DAY, 600, 10, 4000));
        assertEquals("1 t", s.weightView.getText().toString());
        s.weeks2View.performClick();
        assertEquals("3 t", s.weightView.getText().toString());
        s.weeks4View.performClick();
        assertEquals("7 t", s.weightView.getText().toString());
        assertEquals("30 min", s.durationView.getText().toString());
        StatisticsSummaryFragment.WeightLiftedAdapter lifted = (StatisticsSummaryFragment.WeightLiftedAdapter) s.weightLiftedList.getAdapter();
        // All of the lifted weight comes from curls, so it all counts as biceps load and none as
        // legs.
        assertEquals(7000f, lifted.bicepsLoad, 0.1f);
        assertEquals(0f, lifted.legsLoad, 0.1f);
    }

    @Test
    public void lockedPartsAreBlurredAndATapOffersActivation() {
        StatisticsSummaryFragment s = open(3, StatisticsSummaryFragment.class, entry(System.currentTimeMillis(), 600, 10, 1000));
        // With a freshly set-up app, blur and lock cover the summary, and tapping the lock is
        // expected to start ActivationActivity.
        assertEquals(View.VISIBLE, s.blurView.getVisibility());
        assertEquals(View.VISIBLE, s.lockView.getVisibility());
        s.lockView.performClick();
        assertEquals(ActivationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noEntriesShowTheEmptyView() {
        // Storing an empty list leaves the adapter with no rows at all, not even totals, and shows
        // the empty view.
        StatisticsFragment f = open(2, StatisticsFragment.class);
        assertEquals(0, f.adapter.getItemCount());
        assertEquals(View.VISIBLE, f.emptyView.getVisibility());
    }
}
