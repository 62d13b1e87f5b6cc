package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.talvenix.bodybuilding.Alarm;

import java.text.DateFormatSymbols;

/** Workout reminder on one weekday: day 0 is Monday, 6 is Sunday. */
public class DayPreference extends CheckBoxPreference {
    public int day;

    public DayPreference(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        // day is set after construction, so the key and the title are set here.
        setKey(Alarm.dayKey(day));
        setTitle(DateFormatSymbols.getInstance(AppLocale.locale).getWeekdays()[Alarm.calendarDay(day)]);
        super.onAttachedToHierarchy(preferenceManager);
    }

    @Override
    protected void onClick() {
        super.onClick();
        Alarm.schedule(getContext());
    }
}
