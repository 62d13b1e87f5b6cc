package unnamed;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import java.text.NumberFormat;

/** Formats the statistics totals. */
public final class StatsFormat {
	/** A duration in seconds as whole minutes. */
	public static String formatDuration(long seconds) {
		return Program.getQuantityString(R.plurals.minutes, (int) (seconds / 60));
	}

	/** A total weight lifted, in kg. */
	public static String formatWeight(int totalWeight) {
		return Program.context.getString(R.string.weight_in_kg, NumberFormat.getInstance(AppLocale.locale).format(totalWeight));
	}
}
