package com.obbeno.player;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Forwards AdMob load results to an AdLoadCallback; open, leave-application and close events are
 * ignored.
 */
public final class AdMobListener extends AdListener {
	public AdMobListener(AdLoadCallback listener) {
		super();
		this.listener = listener;
	}

	/** Called when an ad is loaded. */
	@Override
	public final void onAdLoaded() {
		this.listener.onAdReady();
	}

	@Override
	public final void onAdOpened() {
	}

	/** Called when an ad failed to load. */
	@Override
	public final void onAdFailedToLoad(int errorCode) {
		String message = "";
		
		// Codes not listed here leave the message empty.
		switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				message = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				message = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				message = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				message = "No fill";
				break;
		}

		message = String.format("onAdFailedToLoad(%s)", message);
		
		// Every failure code ends in the same call; the callback gets no code or text.
		this.listener.onAdError();
	}

	/** Called when an ad is clicked and going to start a new Activity that will leave the application */
	@Override
	public final void onAdLeftApplication() {
	}

	/** Called when an Activity is closed which was opened when the user clicked the ad */
	@Override
	public final void onAdClosed() {
	}

	private AdLoadCallback listener;
}
