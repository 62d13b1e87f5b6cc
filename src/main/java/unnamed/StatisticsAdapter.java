/*
 * Binds a statistics list built from items, adding a leading totals row from the total fields, and
 * paints rows in selectedPositions with the theme colour. Each entry and the totals row show
 * duration, weight and calories through RowHolder.bind, while date headers show only their title.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The statistics list: row 0 holds the totals of all entries, then the items (date headers and
 * entries) follow, so adapter position = item index + 1. Selected rows are adapter positions.
 */
public final class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.RowHolder> {
	/**
	 * A per-day key of year, month and day digits, fixed to English so it does not vary with the
	 * app locale.
	 */
	public static final DateFormat GROUP_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
	public static final DateFormat HEADER_FORMAT = new SimpleDateFormat("EEEE, d MMMM yyyy", AppLocale.locale);
	public static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", AppLocale.locale);

	/**
	 * Mixed HeaderItem and EntryItem objects in display order.
	 */
	public ArrayList items = new ArrayList();
	public ArrayList<Integer> selectedPositions = new ArrayList<>();
	/**
	 * Totals for row 0; they are shown as set and are not computed from items here.
	 */
	public int totalWeight;
	public int totalDuration;
	public float totalCalories;

	public interface Item {
		int getType();
	}

	public static final class HeaderItem implements Item {
		public String title;

		@Override
		public int getType() {
			return 0;
		}
	}

	public static final class EntryItem implements Item {
		public WorkoutEntry entry;

		@Override
		public int getType() {
			return 1;
		}
	}

	public boolean hasSelection() {
		return !selectedPositions.isEmpty();
	}

	@Override
	public int getItemCount() {
		// An empty list shows no rows at all, not a lone totals row.
		return items.isEmpty() ? 0 : items.size() + 1;
	}

	/** 2 = totals row, 0 = date header, 1 = entry. */
	@Override
	public int getItemViewType(int position) {
		// E.g. position 3 takes its type from items.get(2).
		return position == 0 ? 2 : ((Item) items.get(position - 1)).getType();
	}

	@Override
	public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Entries and the totals row (types 1 and 2) share the entry layout.
		return new RowHolder(LayoutUtils.inflate(parent, viewType == 0 ? R.layout.item_statistics_header : R.layout.item_statistics_entry, parent, false));
	}

	@Override
	public void onBindViewHolder(RowHolder holder, int position) {
		int type = getItemViewType(position);
		if (type == 0) {
			holder.title.setText(((HeaderItem) items.get(position - 1)).title);
			return;
		}
		if (type == 2) {
			holder.title.setText(R.string.total);
			holder.bind(totalDuration, totalWeight, totalCalories);
		} else {
			WorkoutEntry entry = ((EntryItem) items.get(position - 1)).entry;
			// An entry whose plan is no longer found shows only its time.
			WorkoutPlan plan = WorkoutUtils.findPlan(entry.id);
			String time = TIME_FORMAT.format(new Date(entry.date));
			holder.title.setText(plan == null ? time : time + "  " + plan.title);
			holder.bind(entry.duration, entry.totalWeight, entry.calories);
		}
		// The int is boxed, and contains compares Integers by value.
		boolean selected = selectedPositions.contains(position);
		holder.itemView.setActivated(selected);
		holder.itemView.setBackgroundColor(selected ? ThemeColors.getColor(R.attr.theme_color_300) : Color.TRANSPARENT);
	}

	public static final class RowHolder extends RecyclerView.ViewHolder {
		public final TextView title, duration, weight, calories;

		public RowHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.title);
			duration = itemView.findViewById(R.id.duration);
			weight = itemView.findViewById(R.id.weight);
			calories = itemView.findViewById(R.id.calories);
		}

		public void bind(long seconds, int totalWeight, float kcal) {
			int accent = ThemeColors.getColor(R.attr.colorAccent);
			// Seconds are shown as whole minutes, so 119 s reads as 1 minute.
			duration.setText(StatsFormat.formatDuration(seconds));
			duration.setCompoundDrawablesRelative(TintedDrawableCache.getTintedDrawable(R.drawable.timer_18, accent), null, null, null);
			weight.setText(StatsFormat.formatWeight(totalWeight));
			weight.setCompoundDrawablesRelative(TintedDrawableCache.getTintedDrawable(R.drawable.dumbbell_18, accent), null, null, null);
			// Below 100, one decimal, e.g. 42.37 gives 42.4; otherwise whole numbers, e.g. 153.6
			// gives 154.
			calories.setText(String.format(kcal < 100 ? "%.1f" : "%.0f", kcal));
			calories.setCompoundDrawablesRelative(TintedDrawableCache.getTintedDrawable(R.drawable.burn_18, accent), null, null, null);
		}
	}
}
