package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvenix.bodybuilding.Program;

import java.util.ArrayList;

/**
 * The positive button of "delete statistics?": marks the selected entries removed, saves them and
 * announces "statistics.updated", which reloads the lists.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	public final StatisticsFragment fragment;

	public DeleteConfirmListener(StatisticsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StatisticsAdapter adapter = fragment.adapter;
		ArrayList<Long> dates = new ArrayList<>();
		// Only entry rows can be selected (see StatisticsFragment.toggleSelection).
		for (int position : adapter.selectedPositions) {
			dates.add(((StatisticsAdapter.EntryItem) adapter.items.get(position - 1)).entry.date);
		}
		ArrayList<WorkoutEntry> entries = WorkoutStorage.getStatistics(true);
		for (WorkoutEntry entry : entries) {
			if (dates.contains(entry.date)) {
				entry.removed = true;
			}
		}
		UserProfile.putString("pref_statistics", EntryListJson.serialize(entries));
		adapter.selectedPositions.clear();
		fragment.updateActionBar();
		Program.sendLocalBroadcast(new Intent("statistics.updated"));
	}
}
