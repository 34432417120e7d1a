package com.quatetec.speedeyes.settings;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quatetec.speedeyes.startgame.StartActivity;

import java.util.Calendar;

/**
 * The daily reminder. SetAlarm has AlarmManager wake this receiver at the next hour:minute and then
 * every day; each time it shows a notification that opens the start screen.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "reminder";
	private int hour, minute;

	// Used when the alarm fires and the system creates the receiver from the manifest.
	public AlarmManagerBroadcastReceiver() {
	}

	public AlarmManagerBroadcastReceiver(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	public void SetAlarm(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// A time already past today rings first tomorrow.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis())
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		// One request code, so a newly picked time replaces the earlier alarm.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
		// The reminder's channel is made now, while the app is in use: on Android 13 and later
		// the system then asks the player whether the app may post notifications.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		Intent start = new Intent(context, StartActivity.class);
		start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent content = PendingIntent.getActivity(context, 0, start,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(android.R.drawable.ic_popup_reminder).setContentTitle("SpeedEyes")
				.setContentText("Time to train your eyes").setContentIntent(content).setAutoCancel(true);
		nm.notify(1, builder.build());
	}
}
