/*
 * Player screen that shows one randomly picked video thumbnail, skipping videos already watched or
 * downloaded, and fetches an ad image. onCreate builds the filtered list and picks currentIndex.
 * onResume logs a page view for that video, registers ShakeListener on the accelerometer and
 * schedules the animation runnable, and onPause removes the listener.
 */
package com.obbeno.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.b_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.EsResult;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SurpriseActivity  extends com.obbeno.fragment.PlayerFrame{
	private static final String TAG = "SurpriseActivity";
	
	ObbenoApplication app;
	ArrayList<MediaRecord> videos;
	public int currentIndex = 0;
	
	public boolean sensorActive;
	public DisplayMetrics metrics;
	
	public ImageView thumbView;
	
	public ImageView animView;

 	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	public SensorManager sensorManager;
	public Handler handler = new Handler();;
	private com.loopj.android.http.AsyncHttpClient adLoader = new com.loopj.android.http.AsyncHttpClient();
	public final SensorEventListener sensorListener = new ShakeListener(this);
	
	private String source = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlayerFrame.launching = false;
		// May be null when the starting intent has no source extra; it is passed as-is to the
		// page-view event.
		source = getIntent().getStringExtra("source");
		setContentView(R.layout.surprise_activity2);
		
		rootView = findViewById(R.id.rlSurprise);
		app = (ObbenoApplication) getApplication();
		
		// The filtered list must be ready before the random index is chosen. When every video was
		// filtered out, the whole list is used again, so index 0 exists whenever app.cid has one.
		videos = removeDuplicateVideo();
		if (videos.isEmpty()) {
			videos = new ArrayList<MediaRecord>(app.cid);
		}
		
		// Uniform pick in 0..size-1: with 5 videos, Math.random() of 0.73 gives 3.65, truncated to
		// 3. If app.cid is also empty, size is 0 and the get below has no element, so app.cid must
		// hold at least one video.
		currentIndex= (int) (Math.random() * videos.size());
		
		thumbView = (ImageView) findViewById(R.id.im1);
		animView = (ImageView) findViewById(R.id.im2);
 		animView.setBackgroundResource(R.drawable.anims2);
 		
		thumbView.setOnClickListener(new SurpriseClickListener(this));
 		 
		// Thumbnails are cached in memory and on disk, so a repeated pick loads without another
		// download.
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		imageLoader = ImageLoader.getInstance();
		String thumbnailUrl = AppConfig.buildThumbnailUrl(
				String.valueOf(videos.get(currentIndex).getName()), 
				videos.get(currentIndex).getLabel(),
				AppConfig.SIZE_SMALL);
 		imageLoader.displayImage(thumbnailUrl, thumbView, displayOptions, null);
		
    	// Only the service is fetched here; the accelerometer listener is attached in onResume and
    	// detached in onPause, so it runs only while the screen is in front.
    	sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		b_2.b();
		getAd();
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		//flurry integration
		b_2.a(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		b_2.a(this);
	}

	@Override
	protected void exitPlayerFrame() {
		finish();
	}

	public void close(View v) {
		finish();
	}

 
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		 

		EventTracker.getInstance()
			.trackPageViewed("pageviewed", 
					this.source, EventTracker.SHAKE_TRIGGER, 
					null, EventTracker.SURPRISE_ORIGIN, 
					String.valueOf(videos.get(currentIndex).getName()));
		
		sensorManager.registerListener(sensorListener, 
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 
				SensorManager.SENSOR_DELAY_UI);
		
		// Posted on each resume, so returning to the screen schedules it again after 400 ms.
		handler.postDelayed(new AnimationStartRunnable(this),400);
			
	}

 
	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(sensorListener);
 
		
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
  		finish();
		return super.onTouchEvent(event);
	}
	
	public void abc(View v) {}

	
	/**
	 * Builds the set of cids to skip: those of stored EsResult rows whose watchtype is 1, plus
	 * every downloaded video. If the query throws, the trace is printed and the rest is skipped,
	 * so an empty set is returned.
	 */
	private Set<String> recentlyViewed() {
		Set<String> recentVideoCids = new HashSet<String>();
		try {
			List<EsResult> results = dbUtils.b(com.lidroid.xutils.db.b.f.a(EsResult.class).a("watchtype", "=", "1"));
			String size = "recent video size:" + (results!=null? results.size():0);
			
			if (results!=null) {
				for (EsResult r : results) {
					recentVideoCids.add(r.getCid());
				}	
			}
			
			List<DownloadInfo> myVideos = app.getDownloadVideo();
			size = "my video size:" + (myVideos!=null? myVideos.size():0);
			if (myVideos!=null) {
				for (DownloadInfo r : myVideos) {
					recentVideoCids.add(r.getCid());
				}
			}
			
		} catch (com.lidroid.xutils.b.b_2 e) {
			e.printStackTrace();
		} 
		return recentVideoCids;
	}

	/**
	 * Copies app.cid and drops each record whose name appears in the recently viewed set, so names
	 * are compared against cids. The result may be empty, and onCreate then falls back to the
	 * whole list.
	 */
	private ArrayList<MediaRecord> removeDuplicateVideo() {
		
		Set<String> recentVideoCids = recentlyViewed();
		ArrayList<MediaRecord> all = new ArrayList<MediaRecord>(app.cid);
		ArrayList<MediaRecord> toRemove = new ArrayList<MediaRecord>();
		String size = "before filtered video size:" + all.size();
		
		for (MediaRecord record : all) {
			String mediaid = record.getName();
			if (recentVideoCids.contains(mediaid)) {
				toRemove.add(record);
			}
		}
		all.removeAll(toRemove);
		size = "after filtered video size:" + all.size();
		return all;
	}
	
	/**
	 * Sends the ad request only when adApi produced an address; the response handler receives the
	 * target ImageView.
	 */
	private void getAd() {
		ImageView target = (ImageView)findViewById(R.id.ad);
		String url = adApi();
		if (!url.isEmpty()) {
			adLoader.setTimeout(60000);
			adLoader.get(getApplicationContext(), url, new AdResponseHandler(this, target));
		}
	}
	
	/**
	 * Returns an empty string, which disables the ad, when the shake ad id is empty or 0 (its
	 * default) or the ad server value is empty. Otherwise it joins the server with a query of app
	 * id, source name, screen width and height in pixels, ad type surprise and device id, adding
	 * ip only when one is stored.
	 */
	private String adApi() {
		String appId = app.getKeyValue("page.ad.shake.id", "0");
		String adServer = app.getKeyValue("adsap", "http://ad0.mediahost.example");
		String adApi = "";
		if (appId.length() > 0 && !appId.equalsIgnoreCase("0") && adServer.length() > 0) {
			String deviceId = CommonUtils.getUdid(app);
			String param = String.format("/adapi/adrequest?appid=%s&ua=%s&wd=%d&ht=%d&adtype=%s&iid=%s", appId, AppConfig.APP_SOURCE_NAME, app.getWidthPixels(), app.getHeightPixels(), "surprise", deviceId);
			adApi = adServer + param;
			
			String ip = app.getKeyValue("ip", "");
			if (!ip.isEmpty()) {
				adApi = adApi + "&ip=" + ip;
			}
		}
		return adApi;
	}
}
