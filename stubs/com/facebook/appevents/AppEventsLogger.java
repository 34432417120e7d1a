package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's app-event logger (see README): it writes the events to the log
 * instead of sending them.
 */
public class AppEventsLogger {
	public static void activateApp(Context context) {
		Log.i("AppEventsLogger", "activateApp " + context.getClass().getSimpleName());
	}

	public static void deactivateApp(Context context) {
		Log.i("AppEventsLogger", "deactivateApp " + context.getClass().getSimpleName());
	}
}
