/*
 * Turns accelerometer readings into shake gestures for a SurpriseActivity. Readings are sampled at
 * most every 200 ms. When the summed per-axis change between two samples exceeds 24, it picks a
 * different random video, shows its thumbnail, logs a page view and vibrates for 100 ms. The
 * activity's sensorActive flag then blocks shakes until a ShakeResetRunnable clears it one second
 * later.
 */
package com.obbeno.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Vibrator;

import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.R;
import com.obbeno.util.AppConfig;

final class ShakeListener implements SensorEventListener {
	/**
	 * Axis values of the previous sample; all three at 0 means there is none.
	 */
	private float lastX;
	private long currentTime;
	private long lastTime;
	private float lastY;
	private float lastZ;
	private long shakeStartTime;
	private float shakeForce;
	private float peakForce;
	private long timeSinceLast;
	private float currentX;
	private float currentY;
	private float currentZ;


	final SurpriseActivity activity;

	ShakeListener(SurpriseActivity surpriseActivity) {
		this.activity = surpriseActivity;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			currentTime = System.currentTimeMillis();
			timeSinceLast = currentTime - lastTime;
			// Sample at most every 200 ms.
			if (timeSinceLast > 200L) {
				currentX = event.values[0];
				currentY = event.values[1];
				currentZ = event.values[2];
				// With no previous sample, shakeForce is left as it was, 0 initially and after a
				// reset, so such a first sample cannot trigger. A reading of exactly 0 on all axes
				// also makes the next sample count as a first one.
				if ((lastX == 0.0F) && (lastY == 0.0F) && (lastZ == 0.0F)) {
					shakeStartTime = System.currentTimeMillis();
				} else {
					// Sum of the per-axis changes since the previous sample.
					shakeForce = (Math.abs(currentX - lastX) + Math.abs(currentY - lastY) + Math
							.abs(currentZ - lastZ));
				}
				// Example: previous (0.5, 9.8, 0.3) and current (12.0, -3.0, 4.0) give 11.5 + 12.8
				// + 3.7 = 28.0, above 24, so this fires if no shake is active and videos is not
				// empty.
				if ((shakeForce > 24.0F) && (!activity.sensorActive) && (activity.videos.size() > 0)) {
					activity.sensorActive = true;

					// Pick a video other than the one currently shown.
					int index;
					// With two or more entries the loop exits only on an index different from
					// currentIndex; with a single entry that entry is taken.
					do {
						index = (int) (Math.random() * activity.videos.size());
					}
					while (activity.videos.size() > 1 && activity.currentIndex == index);

					activity.currentIndex = index;
					FlurryReporter.logEvent("shakeDevce", null);
					String url = AppConfig.buildThumbnailUrl(
							activity.videos.get(activity.currentIndex).getName() + "", activity.videos
							.get(activity.currentIndex).getLabel(), AppConfig.SIZE_SMALL);
					activity.thumbView.setImageResource(R.drawable.loader);
					activity.imageLoader.displayImage(url, activity.thumbView, activity.displayOptions, null);
					EventTracker.getInstance().trackPageViewed("pageviewed", EventTracker.SURPRISE_ORIGIN, EventTracker.SHAKE_TRIGGER, null, EventTracker.SURPRISE_ORIGIN, activity.videos.get(activity.currentIndex).getName()+"");
					Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
					if (vibrator == null) {
						vibrator = (Vibrator) activity.getApplicationContext().getSystemService(
								Context.VIBRATOR_SERVICE);
					}
					vibrator.vibrate(100L);

					// The zeroed last values are replaced below by this sample. lastTime ends at 0
					// because currentTime is zeroed here, so the next event is sampled at once.
					lastX = (lastY = lastZ = shakeForce = peakForce = 0.0F);

					lastTime = (currentTime = shakeStartTime = 0);
					// Re-enable shake detection after one second.
					activity.handler.postDelayed(new ShakeResetRunnable(this), 1000);
				}
				lastX = currentX;
				lastY = currentY;
				lastZ = currentZ;
				lastTime = currentTime;
			}
		}
	}

	/**
	 * Needs at least two videos: this loop ends only on an index different from currentIndex.
	 */
	private void pickRandomVideo() {
		int index;
		do {
			index = (int) (Math.random() * activity.videos.size());
		}
		while (activity.currentIndex == index);

		activity.currentIndex = index;
		FlurryReporter.logEvent("shakeDevce", null);
		String url = AppConfig.buildThumbnailUrl(
				activity.videos.get(activity.currentIndex).getName() + "", activity.videos
				.get(activity.currentIndex).getLabel(), AppConfig.SIZE_SMALL);
		activity.thumbView.setImageResource(R.drawable.loader);
		activity.imageLoader.displayImage(url, activity.thumbView, activity.displayOptions, null);
		EventTracker.getInstance().trackPageViewed("pageviewed", EventTracker.SURPRISE_ORIGIN, EventTracker.SHAKE_TRIGGER, null, EventTracker.SURPRISE_ORIGIN, activity.videos.get(activity.currentIndex).getName()+"");
	}

	/**
	 * Zeroes the sampling state and posts the runnable that clears sensorActive after one second.
	 */
	private void resetShake() {
		lastX = (lastY = lastZ = shakeForce = peakForce = 0.0F);

		lastTime = (currentTime = shakeStartTime = 0);
		activity.handler.postDelayed(new ShakeResetRunnable(this), 1000);
	}

	/**
	 * Falls back to the application context when the activity returns no vibrator.
	 */
	private void vibrate() {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator == null) {
			vibrator = (Vibrator) activity.getApplicationContext().getSystemService(
					Context.VIBRATOR_SERVICE);
		}
		vibrator.vibrate(100L);
	}
}
