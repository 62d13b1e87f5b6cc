package com.talvenix.bodybuilding;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.talvenix.bodybuilding.activities.MainActivity;

import java.util.Calendar;

import unnamed.UserProfile;

/**
 * Workout reminder on the weekdays chosen on the schedule screen, at REMINDER_HOUR. The
 * notification plays the melody chosen on the notification screen.
 */
public class Alarm extends BroadcastReceiver {
    /** Id of the reminder notification (the main screen clears it) and of its pending alarm. */
    public static int alarmId = 1366;
    public static final int REMINDER_HOUR = 18;
    private static final String CHANNEL = "reminders";

    /** Preference key of a schedule day, 0 (Monday) to 6 (Sunday). */
    public static String dayKey(int day) {
        return "schedule_day_" + day;
    }

    /** Calendar.DAY_OF_WEEK of a schedule day. */
    public static int calendarDay(int day) {
        return (day + 1) % 7 + 1;
    }

    /** Sets the alarm to the next chosen day, or cancels it when no day is chosen. */
    public static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, new Intent(context, Alarm.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, REMINDER_HOUR);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (time.getTimeInMillis() <= System.currentTimeMillis()) time.add(Calendar.DAY_OF_YEAR, 1);
        for (int i = 0; i < 7; i++, time.add(Calendar.DAY_OF_YEAR, 1)) {
            int day = (time.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            if (UserProfile.getBoolean(dayKey(day), false)) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);
                return;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The melody is played below, so the channel itself stays silent.
            NotificationChannel channel = new NotificationChannel(CHANNEL, context.getString(R.string.pref_header_schedule), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat.from(context).notify(null, alarmId, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.dumbbell_24)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.workout_reminder))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
        if (UserProfile.getBoolean("pref_notify_melody", true)) {
            String uri = UserProfile.getBoolean("pref_ringtone_default", true) ? null : UserProfile.getString("pref_ringtone");
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri != null ? Uri.parse(uri) : Settings.System.DEFAULT_NOTIFICATION_URI);
            if (ringtone != null) ringtone.play();
        }
        schedule(context);
    }
}
