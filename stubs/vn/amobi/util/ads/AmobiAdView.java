package vn.amobi.util.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Amobi ad SDK's banner view (see README): there is no ad server, so every load
 * ends with ErrorCode.NO_AD and the view stays empty, taking no height.
 */
public class AmobiAdView extends View {
	public enum WidgetSize {
		FULL_SCREEN
	}

	private AdEventInterface listener;
	private boolean hideAfterClick = true;

	public AmobiAdView(Context context) {
		super(context);
	}

	public AmobiAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	public void setEventListener(AdEventInterface listener) {
		this.listener = listener;
	}

	public void loadAd(WidgetSize size) {
		Log.i("AmobiAdView", "loadAd " + size + ": no ad server");
		if (listener != null)
			listener.onLoadAdError(AdEventInterface.ErrorCode.NO_AD);
	}

	public void setHideAfterClick(boolean hideAfterClick) {
		this.hideAfterClick = hideAfterClick;
	}

	public void scheduleRefresh() {
		Log.i("AmobiAdView", "scheduleRefresh, hideAfterClick=" + hideAfterClick);
	}
}
