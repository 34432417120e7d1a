package vn.amobi.util.ads.notifications;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Amobi ad SDK's push ad (see README): the request is only logged.
 */
public class AmobiPushAd {
	private final Context context;

	public AmobiPushAd(Context context) {
		this.context = context;
	}

	public void sendRequest() {
		Log.i("AmobiPushAd", "sendRequest from " + context.getPackageName());
	}
}
