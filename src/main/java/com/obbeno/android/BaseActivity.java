/*
 * Gives the app's screens shared session tracking and a local store of video records keyed by cid.
 * onStart stamps the time, and onResume starts the EventTracker interval. When the last onStop
 * found the app out of the foreground, onResume restarts the session: storage and database setup,
 * a new session id, an event chosen by the subclass's simple name, and downloads handed from
 * DownloadService back to the application's download manager. onPause adds the seconds since
 * resume to the tracker's total. The remaining helpers read and write EsResult rows through the
 * application's DbUtils.
 */
package com.obbeno.android;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lanlaza.app.apis.RecommendationActivity;
import com.obbeno.adqueue.AdQueue;
import com.obbeno.analytics.EsResult;
import com.obbeno.analytics.EventTracker;
import com.obbeno.network.DeleteManager;
import com.obbeno.cache2.VideoInfo;
import com.obbeno.service.DownloadService;
import com.obbeno.util.StoragePaths;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class BaseActivity extends FragmentActivity {
	/**
	 * Both start at -1 and become wall-clock milliseconds: resumeTime is set on each resume and
	 * pauseTime on each pause.
	 */
	private long resumeTime=-1,  pauseTime=-1;
	private long lastStartTime;
	/**
	 * Set by onStop only when no foreground process of this package remains, and cleared by the
	 * session restart in onResume, so the restart runs at most once per trip to the background.
	 */
	private boolean fromBackground=false;
	protected DbUtils dbUtils;
	private ObbenoApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application=(ObbenoApplication)getApplication();
		// Subclasses share this one DbUtils from the application, so it is only usable after
		// super.onCreate has run.
		dbUtils = application.getDbUtils();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Date d= new Date();
		triggerTimestamp();

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume, whether or not a new session starts.
		DeleteManager.deleting = false;
		Date d= new Date();
		resumeTime = System.currentTimeMillis();
		EventTracker.getInstance().setIntervalStart(resumeTime);	
		long diff=(System.currentTimeMillis()-lastStartTime);
		// Integer division truncates, so with onStart at 10,000 ms and resume at 10,400 ms diffs
		// is 0 and the restart runs; a resume 1,200 ms later gives 1, which skips it and leaves
		// fromBackground set for the next resume.
		long diffs=diff/1000;
		// returning from background: the app was stopped and this resume follows onStart directly
		if(fromBackground&&diffs==0){
			fromBackground=false;
			StoragePaths.initStorage(getApplication());
			StoragePaths.copySourceDatabase();
			new StoragePaths().startDatabaseSync(this.getApplicationContext());
			((ObbenoApplication)getApplication()).initSessid();
			//app launched
			EventTracker.getInstance().startSession();
			EventTracker.getInstance().startTracking();	
			// The subclass is matched by simple name, ignoring case, so renaming an activity class
			// changes which event it sends.
			if(getClass().getSimpleName().equalsIgnoreCase("FragmentMainActivity")){
				EventTracker.getInstance().trackPageViewed("pageviewed",EventTracker.HOMEPAGE_ORIGIN,EventTracker.DEFAULT_MODE, null,null, null);
			}
			else if(getClass().getSimpleName().equalsIgnoreCase("VideoPlayer")||getClass().getSimpleName().equalsIgnoreCase("VideoCached") ) {
				if(AdQueue.getInstance().isAvailable()){
					EventTracker.getInstance().videoClicked();
				}
				else EventTracker.getInstance().videoClicked();
			 }
			else if(getClass().getSimpleName().equalsIgnoreCase("SecondVideoPlayer")){
				EventTracker.getInstance().videoClicked();
			}
			((ObbenoApplication)this.getApplicationContext()).setCID("-1");
			// The download service is stopped before the application's own manager resumes the
			// current download, so the two do not run at once.
			Intent service=new Intent(this,DownloadService.class);
			stopService(service);
			application.getDownloadManager().resumeCurrent();
		}
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		lastStartTime=System.currentTimeMillis();
	}


	/**
	 * Subclasses override this to change the flag onStop passes to stopHeartbeat; here it is
	 * always true.
	 */
	protected boolean sendEvent(){
		return true;
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Navigating between this app's own activities keeps a foreground process, so this branch
		// runs only when the whole app leaves the screen.
		if(!isAppOnForeground()){
			EventTracker.newUser=0;
			fromBackground=true;
			//stop progress timer
			EventTracker.getInstance().stopProgressTimer();
			if(getClass().getSimpleName().equalsIgnoreCase("NexPlayerSample")|| getClass().getSimpleName().equalsIgnoreCase("VideoCached")){
				EventTracker.getInstance().trackPlayStopped(EventTracker.PLAYING_STATE,RecommendationActivity.bitrate,"","");
			}
			else if(getClass().getSimpleName().equalsIgnoreCase("SecondVideoPlayer")){
				EventTracker.getInstance().trackPlayStopped(EventTracker.PLAYING_STATE,0,"","");
			} 
			EventTracker.getInstance().stopHeartbeat(sendEvent());
			// The "exit.delay" setting is in seconds, with "5" as default, giving 5000 ms;
			// Integer.parseInt throws NumberFormatException if the stored value is not an integer.
			int delay=Integer.parseInt(application.getKeyValue("exit.delay", "5"))*1000;
			EventTracker.getInstance().setExitDelay(delay);
			EventTracker.getInstance().persistSession();
		}
	}
	protected void cleanup() {
		application.getDownloadManager().shutdown();
	}

	/**
	 * Integer division truncates the time since resume, so a 3,999 ms visit adds 3 seconds to
	 * EventTracker.totalTime, and resetting the interval start to 0 marks that no interval is
	 * open.
	 */
	public void triggerTimestamp(){
		pauseTime = System.currentTimeMillis();
		long diffs=(pauseTime - resumeTime);
		diffs/=1000;
		EventTracker.getInstance().setIntervalStart(0);
		EventTracker.totalTime+=diffs;

	}
	private boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Service.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list is treated as not in the foreground.
		if (appProcesses == null) {
			return false;
		}
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
    public void saveVideoEsInfo(VideoInfo resultInfo) {
		try {
			EsResult result = dbUtils.findFirst(Selector.from(EsResult.class)
					.where("cid", "=", resultInfo.getValue("cid")));
			boolean exist=(result!=null)?true:false;
			if(exist){
				dbUtils.c(result);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A fresh record is built from every EsResult field for which the VideoInfo holds a
		// non-null value; the empty extra1 is what lets checkVideoEsInfo later accept this row.
		EsResult esResult = new EsResult();
		try {
			String []fields = esResult.getFileds().toArray(new String[0]);
			for(String filed:fields){
				String value=resultInfo.getValue(filed);
				if(value!=null){
					esResult.setValue(filed, value);
				}
			}
			esResult.setExtra1("");
			dbUtils.b(esResult);
			dbUtils.findFirst(Selector.from(EsResult.class)
					.where("cid", "=", resultInfo.getValues().get("cid")));
		} catch (DbException e) {
		} 
	}
    
    /**
     * Returns true only when a row exists for the request's cid and its extra1 is empty. When a
     * row exists, its non-null fields are put into the map returned by request.getValues(), even
     * if the result is then false. A DbException is printed and gives false.
     */
    protected boolean checkVideoEsInfo(VideoInfo request){
    	boolean result=false;
    	try {
    		EsResult resultInfo = dbUtils.findFirst(Selector.from(EsResult.class)
    				.where("cid", "=", request.getValue("cid")));
    		result=(resultInfo!=null)?true:false;	
    		if(result){
    			Map<String, String> resultMap = request
    					.getValues();
    			String []reqFields = resultInfo.getFileds().toArray(new String[0]);
    			for(String filed:reqFields){
    				String value=resultInfo.getValue(filed);
    				if(value!=null){
    					resultMap.put(filed, value);
    				}
    			}
    			String extra = resultInfo.getExtra1();
    			if(!extra.isEmpty()){
    				result=false;
    			}  
    		}
    	} catch (DbException e) {
    		e.printStackTrace();
    	}
    	return result;
    }
	/**
	 * Marks the stored record for this cid with watchtype "1" and the current time in milliseconds
	 * as a decimal string; an unknown cid changes nothing.
	 */
	protected void watchRecording(String cid) {
		try {
			EsResult resultInfo = dbUtils.findFirst(Selector.from(EsResult.class)
					.where("cid", "=", cid));
			if (resultInfo != null) {				
				resultInfo.setWatchtype("1");
				resultInfo.setUpdatetime(System.currentTimeMillis()+"");
				dbUtils.update(resultInfo);
				dbUtils.findFirst(Selector.from(EsResult.class)
						.where("cid", "=", cid));
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
