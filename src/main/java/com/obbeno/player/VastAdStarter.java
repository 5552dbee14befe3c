/*
 * Decides whether VideoCached plays a cached VAST video ad or falls back to a banner ad. With the
 * banner flag set it always asks for a banner; otherwise it plays the VAST ad only for premium,
 * when adKey has a cached file and AppConfig.lastSyncTime exceeds the configured blackout. It
 * changes views, so Android requires it to run on the UI thread.
 */
package com.obbeno.player;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.util.AppConfig;
import com.obbeno.vast.VastManager;

final class VastAdStarter implements Runnable {
	VastAdStarter(VideoCached vc, boolean useAdmob, String key) {
		this.cachedVideo = vc;
		this.showBanner = useAdmob;
		this.adKey = key;
	}

	@Override
	public final void run() {
		if (!showBanner) {
			long blackout = 30;

			try {
				blackout = Long.valueOf(((ObbenoApplication) cachedVideo.getApplication()).getKeyValue("vastplay.blackout.time", "30"));
			} catch (Exception ex) {
				// keep the default blackout time
			}

			// The test is strict: with a blackout of 30, lastSyncTime 31 plays the ad while 30
			// falls back to the banner.
			if (VastManager.getInstance().getCachedFilePath(adKey) != null && AppConfig.lastSyncTime > blackout && cachedVideo.premium) {
				cachedVideo.adCover = (ImageView) cachedVideo.findViewById(R.id.adcover_adcontainer);
				cachedVideo.adCover.setVisibility(View.GONE);
                // Resetting to 0 means the next VAST play needs lastSyncTime to pass the blackout
                // again.
                AppConfig.lastSyncTime = 0;
                cachedVideo.adTimerText = (TextView) cachedVideo.findViewById(R.id.video_timer);
                
                cachedVideo.findViewById(R.id.player).setVisibility(View.VISIBLE);

				cachedVideo.videoSurface = (SurfaceView) cachedVideo.findViewById(R.id.vast_player);
				cachedVideo.surfaceHolder = cachedVideo.videoSurface.getHolder();
				cachedVideo.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				cachedVideo.surfaceHolder.addCallback(cachedVideo.new SurfaceCallback());

				FlurryReporter.logEvent("play_vast_ad", null);

				cachedVideo.uiHandler.sendEmptyMessage(5);
			} else {
				cachedVideo.sendGetBannerAd();
			}
		} else {
			cachedVideo.sendGetBannerAd();
		}
	}

	final VideoCached cachedVideo;
	private final boolean showBanner;
	private final String adKey;
}
