package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's entry point (the real SDK can't be had here; see README). It only
 * keeps the application context; nothing is sent anywhere.
 */
public final class FacebookSdk {
	private static Context applicationContext;

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
		Log.i("FacebookSdk", "initialised for " + applicationContext.getPackageName());
	}
}
