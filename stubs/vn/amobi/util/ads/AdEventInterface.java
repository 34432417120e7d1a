package vn.amobi.util.ads;

/**
 * Stand-in for the Amobi ad SDK's listener (the real SDK can't be had here; see README).
 */
public interface AdEventInterface {
	enum ErrorCode {
		NO_AD
	}

	void onAdViewLoaded();

	void onLoadAdError(ErrorCode errorCode);

	void onAdViewClose();
}
