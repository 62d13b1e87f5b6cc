/*
 * Fragment that lists workout statistics newest first under date headers, with multi-select
 * deletion. reload builds adapter items from WorkoutStorage and sums weight, duration and
 * calories. It runs on activity creation, on resume and on a local "statistics.updated" broadcast.
 * Clicks open details or, while a selection exists, toggle rows, and updateActionBar keeps the
 * menu, empty view and title in step with the selection. Menu items 101 (delete) and 102 (select
 * all) are added in code.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import java.util.ArrayList;
import java.util.Date;

public class StatisticsFragment extends BaseFragment implements ItemClickHelper.SelectionListener, ItemClickHelper.ItemClickListener {
	public RecyclerView recyclerView;
	public View emptyView;
	public StatisticsAdapter adapter;
	public Menu menu;
	/**
	 * Registered in onActivityCreated and unregistered in onDetach.
	 */
	public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("statistics.updated")) {
				reload();
			}
		}
	};

	/**
	 * Needs the menu stored by onCreateOptionsMenu and an attached activity, and does nothing
	 * before both exist; call it after every selection or item change.
	 */
	public final void updateActionBar() {
		if (menu == null || getActivity() == null) {
			return;
		}
		// Ids 101 and 102 are the delete and select-all items added in onCreateOptionsMenu.
		MenuItem deleteItem = menu.findItem(101);
		if (deleteItem != null) {
			deleteItem.setVisible(adapter.hasSelection());
		}
		MenuItem selectAllItem = menu.findItem(102);
		if (selectAllItem != null) {
			// Select all is shown only while some entry row is not selected.
			int entries = 0;
			for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.getItemViewType(i) == 1) entries++;
			selectAllItem.setVisible(adapter.hasSelection() && entries != adapter.selectedPositions.size());
		}
		MenuItem settingsItem = menu.findItem(R.id.settings);
		if (settingsItem != null) {
			settingsItem.setVisible(!adapter.hasSelection());
		}
		MenuItem shareItem = menu.findItem(R.id.share);
		if (shareItem != null) {
			shareItem.setVisible(!adapter.hasSelection());
		}
		// The empty view shows only when the adapter has no rows at all.
		emptyView.setVisibility((adapter.getItemCount() != 0) ? View.GONE : View.VISIBLE);
		if (!adapter.hasSelection()) {
			setTitle(R.string.app_name);
			setSubtitle(getString(R.string.title_statistics));
			return;
		}
		// With three rows selected, the title becomes the selected_number text formatted with 3,
		// and the subtitle is cleared.
		String string = getString(R.string.selected_number, Integer.valueOf(adapter.selectedPositions.size()));
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			ActionBar actionBarHandle = activity.getSupportActionBar();
			if (actionBarHandle != null) {
				actionBarHandle.setTitle(string);
			}
		}
		setSubtitle(null);
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		// The adapter must exist before reload, which does nothing while it is null, and before it
		// is attached to the list below.
		adapter = new StatisticsAdapter();
		reload();
		super.onActivityCreated(bundle);
		recyclerView.addItemDecoration(new ItemSpacingDecoration(getActivity()));
		recyclerView.setLayoutManager(new LinearLayoutManager(Program.context, RecyclerView.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		new ItemClickHelper(recyclerView, this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("statistics.updated");
		LocalBroadcastManager.getInstance(Program.context).registerReceiver(updateReceiver, intentFilter);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without this, onCreateOptionsMenu is not called and the menu items are never added.
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu optionsMenu, MenuInflater menuInflater) {
		menu = optionsMenu;
		// The menu is kept even without an activity, so later updateActionBar calls can still find
		// it.
		if (getActivity() == null) {
			return;
		}
		// The findItem checks stop a second menu creation from adding the same item twice.
		if (optionsMenu.findItem(102) == null) {
			MenuItem selectAllItem = optionsMenu.add(0, 102, 0, R.string.select_all);
			selectAllItem.setIcon(TintedDrawableCache.getTintedDrawable(R.drawable.select_all, Color.WHITE));
			// The item starts hidden until there is a selection.
			selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			selectAllItem.setVisible(false);
		}
		if (optionsMenu.findItem(101) == null) {
			MenuItem deleteItem = optionsMenu.add(0, 101, 0, R.string.delete);
			deleteItem.setIcon(TintedDrawableCache.getTintedDrawable(R.drawable.delete, Color.WHITE));
			deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			deleteItem.setVisible(false);
		}
		updateActionBar();
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.fragment_list, viewGroup, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.list);
		emptyView = view.findViewById(R.id.emptyView);
		return view;
	}

	@Override
	public final void onDetach() {
		LocalBroadcastManager.getInstance(Program.context).unregisterReceiver(updateReceiver);
		super.onDetach();
	}

	@Override
	public final void onItemClick(RecyclerView parent, View view, int position) {
		// Only rows of view type 1 (entries) respond; header rows are ignored.
		if (adapter.getItemViewType(position) != 1) {
			return;
		}
		if (adapter.hasSelection()) {
			toggleSelection(position);
			return;
		}
		// items is read at position - 1, so adapter position 3 maps to items index 2; adapter
		// position 0 has no item behind it.
		StatisticsAdapter.Item item = (StatisticsAdapter.Item) adapter.items.get(position - 1);
		WorkoutEntry entry = item.getType() == 1 ? ((StatisticsAdapter.EntryItem) item).entry : null;
		Bundle bundle = new Bundle();
		// The entry is serialized with toString and stored through BundleParamsCache under the
		// "statistics" key for the details fragment.
		bundle.putString("statistics", BundleParamsCache.writeParam(entry.toString()));
		Program.startFragment(StatisticsDetailsFragment.class, bundle);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		if (itemId == 101) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.delete);
			builder.setMessage(R.string.question_delete_statistics);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			// Deletion itself runs in DeleteConfirmListener on "yes"; "no" only closes the dialog.
			builder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this));
			builder.setNegativeButton(android.R.string.no, null);
			builder.show();
			return true;
		} else if (itemId == 102) {
			ArrayList selected = adapter.selectedPositions;
			// Replaces the selection with every entry row.
			selected.clear();
			for (int i = 0; i < adapter.getItemCount(); i++) {
				if (adapter.getItemViewType(i) == 1) selected.add(Integer.valueOf(i));
			}
			adapter.notifyDataSetChanged();
			updateActionBar();
			return true;
		} else if (itemId != android.R.id.home) {
			return super.onOptionsItemSelected(menuItem);
		} else {
			// The home button acts as cancel selection here instead of navigating.
			adapter.selectedPositions.clear();
			adapter.notifyDataSetChanged();
			updateActionBar();
			return true;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		reload();
		// The fetch runs only when Cloud.isEnabled() is true, and TaskResultHandler receives the
		// fragment for the success callback.
		if (Cloud.isEnabled()) CloudEntries.fetch().onSuccess(new TaskResultHandler(this));
	}

	@Override
	public final boolean onBackPressed() {
		// Back is consumed only to clear an active selection; returning false leaves normal back
		// handling to the caller.
		if (!adapter.hasSelection()) {
			return false;
		}
		adapter.selectedPositions.clear();
		adapter.notifyDataSetChanged();
		updateActionBar();
		return true;
	}

	// Rebuilds the list newest first, inserting a header whenever the date group changes
	public final void reload() {
		if (adapter != null) {
			ArrayList<WorkoutEntry> entries = WorkoutStorage.getStatistics(false);
			ArrayList newItems = new ArrayList<>();
			String lastGroup = "";
			// Walking from the end reverses the stored order. A header is inserted each time an
			// entry's group string differs from the previous entry's, so entries in the same group
			// stay together only if they are adjacent.
			for (int index = entries.size() - 1; index >= 0; index--) {
				WorkoutEntry entry = entries.get(index);
				StatisticsAdapter.EntryItem entryItem = new StatisticsAdapter.EntryItem();
				entryItem.entry = entry;
				String group = StatisticsAdapter.GROUP_FORMAT.format(new Date(entry.date));
				if (!lastGroup.equals(group)) {
					StatisticsAdapter.HeaderItem header = new StatisticsAdapter.HeaderItem();
					// The header text uses HEADER_FORMAT, while grouping compares GROUP_FORMAT
					// strings.
					header.title = StatisticsAdapter.HEADER_FORMAT.format(new Date(entry.date));
					newItems.add(header);
					lastGroup = group;
				}
				newItems.add(entryItem);
			}
			adapter.items = newItems;
			// Selected positions would point at other rows of the new list, so the selection ends.
			if (adapter.hasSelection()) {
				adapter.selectedPositions.clear();
				updateActionBar();
			}
			// Totals are reset and recomputed over all stored entries on each reload, not just
			// over the rows shown.
			adapter.totalWeight = 0;
			adapter.totalDuration = 0;
			adapter.totalCalories = 0.0F;
			for (WorkoutEntry entry : entries) {
				adapter.totalWeight += entry.totalWeight;
				// The duration sum is cast back to int on every step.
				adapter.totalDuration = (int) (adapter.totalDuration + entry.duration);
				adapter.totalCalories += entry.calories;
			}
			adapter.notifyDataSetChanged();
			View view = emptyView;
			if (view != null) {
				// emptyView is assigned in onCreateView; the null check covers a reload before
				// that.
				view.setVisibility(adapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
			}
		}
	}

	@Override
	public final void toggleSelection(int position) {
		if (adapter.getItemViewType(position) != 1) {
			return;
		}
		ArrayList selected = adapter.selectedPositions;
		// contains boxes the int, and remove is given an Integer so the value is removed instead
		// of the element at that index.
		if (selected.contains(position)) {
			selected.remove(Integer.valueOf(position));
		} else {
			selected.add(Integer.valueOf(position));
		}
		// Only the toggled row is redrawn, and then the action bar reflects the new selection
		// count.
		adapter.notifyItemChanged(position);
		updateActionBar();
	}
}
