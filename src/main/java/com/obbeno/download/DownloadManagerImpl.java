/*
 * Coordinates video downloads across three stores: a list queue, one VideoDatabase row per video
 * that holds its pause and finished flags, and a map of finished file names. Entry points such as
 * startDownload, addPending, resumeCurrent, onDownloadFinished, completeCurrent and cancelDownload
 * change the queue or database, tell the DownloadCallback, then call refreshService.
 * refreshService publishes the queue head to ObbenoApplication and starts DownloadService only
 * when nothing is running or held paused. The manager's own state field and the application's
 * public state field are both written on each transition, and most failures inside an entry point
 * are caught and dropped, leaving partial changes in place.
 */
package com.obbeno.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.obbeno.cache.VideoDatabase;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.Main;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.fragment.CustomToast;
import com.obbeno.service.DownloadService;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a FIFO queue of downloads whose head is the item handed to DownloadService. The context
 * must itself be the ObbenoApplication, since many methods cast it directly and swallow the
 * resulting exception. Notification ids are the content id parsed as an int.
 */
public final class DownloadManagerImpl implements DownloadManager {

	/**
	 * Values of the state field; pauseDownload, refreshService, syncService, cancelDownload and
	 * completeCurrent also write ints to ObbenoApplication's public state field.
	 */
	private final static int STATE_IDLE = 1;
	private final static int STATE_RUNNING = 2;
	private final static int STATE_PAUSED = 3;
	/**
	 * Non-null while pauseCurrent holds a download; refreshService and syncService start nothing
	 * while it is set, and resumeCurrent clears it.
	 */
	public DownloadInfo currentDownload;
	private Context context;
	private DownloadCallback listener;
	private DownloadTask scheduler;
	/**
	 * Becomes STATE_RUNNING when refreshService or syncService starts the service, and
	 * STATE_PAUSED on pauseDownload, pauseCurrent, onDownloadFinished, completeCurrent or
	 * cancelling the running item; while RUNNING no new service start happens.
	 */
	private int state;
	/**
	 * pauseDownload, onDownloadFinished and a running cancel remove index 0 as the running item,
	 * so the head must stay the item given to the service while state is RUNNING.
	 */
	private List<DownloadInfo> queue = new ArrayList<DownloadInfo>();
	private VideoDatabase dbHelper;
	/**
	 * Filled by onDownloadFinished, emptied per id by markDownloaded and cancelDownload, and
	 * wholly by initialize.
	 */
	private Map<Long, String> pendingFileNames = new HashMap<Long, String>();
	/**
	 * Set from outside through setCurrentId and passed unchanged to onCurrentCompleted.
	 */
	private long currentId;

	/**
	 * Starts IDLE with an empty queue; nothing is loaded from the database until initialize runs.
	 */
	public DownloadManagerImpl(Context ctx) {
		context = ctx;
		dbHelper = new VideoDatabase(context);
		state = STATE_IDLE;
	}

	private long getCurrentId() {
		return currentId;
	}

	public final void setCurrentId(long id) {
		currentId = id;
	}

	public final VideoDatabase getDbHelper() {
		return dbHelper;
	}

	public final Context getContext() {
		return context;
	}

	private synchronized int getState() {
		return state;
	}

	private synchronized void setState(int s) {
		state = s;
	}

	@Override
	public final void clearListener() {
		listener = null;
	}

	@Override
	public final void setListener(DownloadCallback dl) {
		listener = dl;
	}

	/** Initialize */

	@Override
	public final void initialize() {
		// Resets the in-memory queue and pending names, creates the external files directory when
		// storage is mounted, then rebuilds the application's video list and lets refreshService
		// decide whether to start anything.
		queue.clear();
		pendingFileNames.clear();
		if (StoragePaths.isExternalStorageMounted()) {
			if (!new File(StoragePaths.getMountedFilesPath(context)).exists()) {
				new File(StoragePaths.getMountedFilesPath(context)).mkdirs();
			}
		}

		refreshVideoList();
		refreshService();
	}

	@Override
	public final void shutdown() {
		// Delegates entirely to the application's stop(); queue, database and state are left
		// unchanged.
		ObbenoApplication app = (ObbenoApplication) context
				.getApplicationContext();
		app.stop();
	}

	@Override
	public final void markDownloaded(DownloadInfo dirtem) {
		// The cid is parsed before any change, so a non-numeric cid throws NumberFormatException
		// and the whole call is skipped without effect; otherwise the pause flag is cleared, any
		// pending file name dropped and the item appended.
		try {
			dbHelper.updatePause(0, Long.parseLong(dirtem.getCid()));
			pendingFileNames.remove(Long.parseLong(dirtem.getCid()));
			queue.add(dirtem);
			if (listener != null) {
				listener.onQueueChanged();
			}
			refreshService();
		} catch (Exception e) {

		}
	}

	@Override
	public final void addPending(DownloadInfo dirtem) {
		// Like markDownloaded but keeps the pending file name; nothing checks for an item already
		// queued, so adding the same cid twice queues it twice.
		try {
			dbHelper.updatePause(0, Long.parseLong(dirtem.getCid()));
			queue.add(dirtem);
			if (listener != null) {
				listener.onQueueChanged();
			}
			refreshService();
		} catch (Exception e) {

		}
	}

	@Override
	public final void pauseDownload() {
		// The application is paused first, then its current item gets pause flag 1, the queue head
		// is dropped and its notification cancelled before the service stops; with no current item
		// the NullPointerException is swallowed after pause() has already run.
		try {
			ObbenoApplication app = (ObbenoApplication) context
					.getApplicationContext();
			app.pause();
			dbHelper.updatePause(1, Long.parseLong(app.getDownloadInfo()
					.getCid()));
			queue.remove(0);
			cancelNotification(app.getDownloadInfo().getCid());

			Intent mIntent = new Intent(context, DownloadService.class);
			context.stopService(mIntent);
			ObbenoApplication state1 = (ObbenoApplication) context;
			state1.state = 2;
			// No refreshService call follows, so the rest of the queue stays idle until another
			// entry point calls it.
			state = STATE_PAUSED;
		} catch (Exception e) {

		}
	}

	@Override
	public final void onDownloadFinished(long id, String fileName, long length) {
		// The id string doubles as the notification id, the head is removed as the finished item,
		// and every entry in the application's video list matching id gets the final length.
		try {
			cancelNotification(id + "");
			queue.remove(0);
			pendingFileNames.put(id, fileName);

			for (DownloadInfo temp : ((ObbenoApplication) context)
					.getDownloadVideo()) {
				if (Long.parseLong(temp.getCid()) == id) {
					temp.setDownloadedLength(length);
				}
			}
			if (listener != null) {
				listener.onQueueChanged();
			}
			// Stopping the service and leaving RUNNING before refreshService is what lets it start
			// the next queued item instead of returning at its RUNNING check.
			Intent mIntent = new Intent(context, DownloadService.class);
			context.stopService(mIntent);
			state = STATE_PAUSED;
			refreshService();
		} catch (Exception e) {

		}
	}

	@Override
	public final void cancelDownload(String cid) {
		try {
			// Cancelling first also parses the cid as an int: a cid of 3000000000 fits a long but
			// not an int, so Integer.parseInt throws and nothing is deleted.
			cancelNotification(cid);

			ObbenoApplication app = (ObbenoApplication) context;

			// Not the running download (the application keeps the last one after it finished,
			// failed or paused): it is dropped from pending names, database and queue, and any
			// candidate file is deleted, without touching the service.
			if (state != STATE_RUNNING || app.getDownloadInfo() == null
					|| !app.getDownloadInfo().getCid()
							.equalsIgnoreCase(cid)) {
				if (pendingFileNames.containsKey(Long.parseLong(cid))) {
					pendingFileNames.remove(Long.parseLong(cid));
				}

				dbHelper.deleteVideo(Long.parseLong(cid));

				// The break right after removal keeps the for-each iterator from throwing
				// ConcurrentModificationException; only the first item with this cid is removed.
				for (DownloadInfo info : queue) {
					if (TextUtils.equals(info.getCid(), cid)) {
						queue.remove(info);
						break;
					}
				}

				// Every candidate path for the cid is checked and deleted when present; a false
				// result from delete is ignored.
				ArrayList<String> candidatePaths = StoragePaths
						.getAllCandidatePaths(context, cid);
				for (int i = 0; i < candidatePaths.size(); i++) {
					File file = new File(candidatePaths.get(i));

					if (file.exists()) {
						file.delete();
					}
				}
			} else {
				// Running item: the application aborts it through delete(), its row and the queue
				// head go, the service stops, and both states become PAUSED so refreshService can
				// start the next item.
				app.delete();
				dbHelper.deleteVideo(Long.parseLong(cid));
				queue.remove(0);
				Intent mIntent = new Intent(context, DownloadService.class);
				context.stopService(mIntent);
				ObbenoApplication state1 = (ObbenoApplication) context;
				state1.state = STATE_PAUSED;
				state = STATE_PAUSED;
				refreshService();
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Check whether there exists such a download in local cache.
	 */
	@Override
	public final boolean isDownloaded(String cid) {
		// A cid that is not a valid long, or any database failure, reads as not downloaded.
		try {
			return dbHelper.isFinished(Long.parseLong(cid));
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public final boolean contains(String cid) {
		try {
			return dbHelper.getVideo(Long.parseLong(cid)) != null;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public final boolean startDownload(DownloadInfo dirtem) {

		// The analytics event is logged in finally on every path; status is true after queueing,
		// false for an already finished video, and absent when an exception such as a non-numeric
		// cid occurs.
		Map<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("cid", String.valueOf(dirtem.getCid()));
		try {

			if (dbHelper.isFinished(Long.parseLong(dirtem.getCid()))) {
				flurryParams.put("status", Boolean.toString(false));
				return false;
			}

			dirtem.setReferrer(CommonUtils.appendTimestamp(dirtem.getCid()));
			dbHelper.insertVideo(dirtem);
			// The item joins the end of the queue but index 0 of the application's video list, so
			// the newest request is listed first while earlier items download first.
			queue.add(dirtem);
			((ObbenoApplication) context).getDownloadVideo().add(0, dirtem);
			if (listener != null) {
				listener.onQueueChanged();
			}
			EventTracker.getInstance().trackVideoClicked("videoclicked",
					dirtem.getCid(), dirtem.getSource());

			refreshService();
			flurryParams.put("status", Boolean.toString(true));
			return true;
		} catch (Exception e) {
			return false;
		} finally {

			FlurryReporter.logEvent("downloadVideo", flurryParams);

		}

	}

	/**
	 * When the application's Wi-Fi setting is on and Wi-Fi is neither connected nor connecting, a
	 * toast is shown and it returns without touching the queue, state or service.
	 */
	public final void refreshService() {

		if (((ObbenoApplication) context.getApplicationContext())
				.getWifiAllow()) {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean isConnected = wifi.isConnectedOrConnecting();

			if (!isConnected) {
				
				String message = context.getString(R.string.wifi_problem);
				CustomToast.makeCustomToast(context, message,
						Toast.LENGTH_LONG).show();
				return;
			}

		}

		try {

			// Nothing starts when the queue is empty, something runs, or pauseCurrent holds a
			// download; in those cases the service is stopped unless state is RUNNING.
			if (queue.size() == 0 || state == STATE_RUNNING
					|| currentDownload != null) {

				if (state != STATE_RUNNING) {

					Intent mIntent = new Intent(context, DownloadService.class);
					context.stopService(mIntent);
				}
				return;
			}

			// State is set to RUNNING before the service starts, so a repeated call returns early;
			// the head becomes the application's download info and cid.
			state = STATE_RUNNING;
			DownloadInfo info = queue.get(0);
			((ObbenoApplication) context).setDownloadInfo(info);
			((ObbenoApplication) context).setCID(info.getCid());
			ObbenoApplication state1 = (ObbenoApplication) context;
			state1.state = STATE_IDLE;


			Intent mIntent = new Intent(context, DownloadService.class);
			mIntent.setFlags(Intent.FLAG_FROM_BACKGROUND);
			context.startService(mIntent);
		} catch (Exception e) {

		}
	}

	/**
	 * Same start logic as refreshService but without the Wi-Fi check or toast.
	 */
	private void syncService() {
		try {
			if (queue.size() == 0 || state == STATE_RUNNING
					|| currentDownload != null) {
				if (state != STATE_RUNNING) {

					Intent mIntent = new Intent(context, DownloadService.class);
					context.stopService(mIntent);
				}
				return;
			}

			state = STATE_RUNNING;
			DownloadInfo info = queue.get(0);
			((ObbenoApplication) context).setDownloadInfo(info);
			((ObbenoApplication) context).setCID(info.getCid());
			ObbenoApplication state1 = (ObbenoApplication) context;
			state1.state = STATE_IDLE;


			Intent mIntent = new Intent(context, DownloadService.class);
			mIntent.setFlags(Intent.FLAG_FROM_BACKGROUND);
			context.startService(mIntent);
		} catch (Exception e) {

		}
	}

	@Override
	public final void pauseCurrent() {
		try {

			// Acts only when nothing is held, so a second call is a no-op; unlike pauseDownload
			// the item stays at the queue head, which is what lets resumeCurrent restart it.
			if (currentDownload == null) {

				((ObbenoApplication) context.getApplicationContext()).pause();
				currentDownload = ((ObbenoApplication) context
						.getApplicationContext()).getDownloadInfo();
				dbHelper.updatePause(1,
						Long.parseLong(currentDownload.getCid()));

				Intent mIntent = new Intent(context, DownloadService.class);
				context.stopService(mIntent);
				state = STATE_PAUSED;
			}
		} catch (Exception e) {

		}
	}

	@Override
	public final void resumeCurrent() {
		try {
			if (currentDownload != null) {
				dbHelper.updatePause(0,
						Long.parseLong(currentDownload.getCid()));
				// Clearing currentDownload before refreshService matters, since a non-null value
				// there keeps the service stopped.
				currentDownload = null;
				if (listener != null) {
					listener.onQueueChanged();
				}
				refreshService();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public final void updateProgress(int progress) {
		if (listener != null) {
			listener.onProgress(progress);
		}
	}

	@Override
	public final void completeCurrent() {
		try {

			// Marks the matching entry finished; if the application has no current download the
			// NullPointerException skips everything below, including stopping the service.
			for (DownloadInfo temp : ((ObbenoApplication) context)
					.getDownloadVideo()) {
				if (TextUtils.equals(temp.getCid(), ((ObbenoApplication) context
						.getApplicationContext()).getDownloadInfo().getCid())) {
					temp.setFinished(1);
					break;
				}
			}
			if (listener != null) {
				listener.onCurrentCompleted(currentId);
			}

			Intent mIntent = new Intent(context, DownloadService.class);
			context.stopService(mIntent);
			ObbenoApplication state1 = (ObbenoApplication) context;
			// STATE_IDLE + 3 is 4, a value outside this class's three states.
			state1.state = STATE_IDLE + 3;
			state = STATE_PAUSED;
			// All queued items leave the queue here, not only the completed head, so the list is
			// rebuilt and refreshService runs with an empty queue.
			clearQueue();
			refreshVideoList();
			refreshService();
		} catch (Exception e) {

		}
	}

	public final void clearQueue() {
		queue.clear();
	}

	public final void refreshVideoList() {
		((ObbenoApplication) context).setDownloadVideo(dbHelper
				.getAllVideos(queue));
	}

	@Override
	public final Map<Long, String> getPendingFileNames() {
		// Returns the live map, so changes by callers alter the manager's own pending names.
		return pendingFileNames;
	}

	@Override
	public final void saveSetting(String cid, String fileName) {
		dbHelper.updateVideoPath(cid, fileName);
	}

	public final void saveSettingWithGroup(String cid, String fileName,
			String partial) {
		dbHelper.updateVideoPathAndDuration(cid, fileName, partial);
	}

	@Override
	public final void setDownloadFlag(String cid, int flag) {
		// Nothing catches here, so a non-numeric cid throws NumberFormatException to the caller.
		dbHelper.updateTime(Long.parseLong(cid), flag);
	}

	@Override
	public final int getDownloadCount() {
		return dbHelper.getDownloadedCount();
	}

	@Override
	public final boolean insertDownload(DownloadInfo dirtem) {

		// Records the video in the database and at the front of the application's list without
		// queueing it, starting the service, setting a referrer or logging analytics.
		try {

			if (dbHelper.isFinished(Long.parseLong(dirtem.getCid()))) {
				return false;
			}

			dbHelper.insertVideo(dirtem);
			((ObbenoApplication) context).getDownloadVideo().add(0, dirtem);
			if (listener != null) {
				listener.onQueueChanged();
			}
			return true;

		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Notification manager code for download.
	 */
	@Override
	public final void showNotification(DownloadInfo info) {
		// Parsing first means a cid that is not an int throws to the caller before any
		// notification appears.
		int cid = Integer.parseInt(info.getCid());
		String tm = "showNotification info.getCid()" + info.getCid();
		String title = info.getCaption();
		int tmp = 0;

		try {
			// The percentage multiplies before dividing: 30 of 120 gives 3000 / 120 = 25; any
			// exception in the calculation, such as from a zero size, falls back to 0.
			tmp = (int) ((info.getDownloadedLength() * 100) / info.getFileSize());
		} catch (Exception e1) {
			tmp = 0;
		}

		// Exactly 100 shows a completion notice opening Main with the FROMDN extra; any other
		// value, including over 100, shows a progress bar with the percentage as content info.
		if (tmp == 100) {

			int cid1 = Integer.parseInt(info.getCid());

			String title1 = info.getCaption();

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent notificationIntent = new Intent(context, Main.class);
			notificationIntent.putExtra("FROMDN", true);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			Notification.Builder builder = new Notification.Builder(context);
			builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title1)
					.setContentText("Your Download Is Completed")
					.setContentInfo("").setTicker("Obbeno")
					.setLights(Color.RED, 500, 500).setAutoCancel(true);

			if (contentIntent != null) {
				builder.setContentIntent(contentIntent);
			}

			// Uses the same id as the progress notification, so the completion notice replaces it.
			nm.notify(cid1, builder.getNotification());

		} else {
			tm = tmp + "%";

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification.Builder builder = new Notification.Builder(context);
			builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
					.setContentText("Downloading..").setContentInfo(tm)
					.setTicker("Obbeno").setLights(Color.RED, 500, 500)
					.setProgress(100, tmp, false).setAutoCancel(true);

			nm.notify(cid, builder.getNotification());
		}
	}

	/**
	 * Delete notification based on content id.
	 * 
	 * @param cid
	 *            Content id.
	 */
	public final void cancelNotification(String cid) {

		int nmid = Integer.parseInt(cid);
		String tm = Context.NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager) context
				.getSystemService(tm);
		nm.cancel(nmid);
	}

	/**
	 * Cancel the notifications of all queued downloads. Note that notification
	 * id is equal to content id.
	 */
	public final void cancelAllNotifications() {
		for (DownloadInfo info : queue) {
			int nmid = Integer.parseInt(info.getCid());
			String tm = Context.NOTIFICATION_SERVICE;
			NotificationManager nm = (NotificationManager) context
					.getSystemService(tm);
			nm.cancel(nmid);
		}
	}

	/**
	 * Builds the same notification as the 100 percent branch of showNotification.
	 */
	private void showCompletedNotification(DownloadInfo info) {
		int cid1 = Integer.parseInt(info.getCid());

		String title1 = info.getCaption();

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(context, Main.class);
		notificationIntent.putExtra("FROMDN", true);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title1)
				.setContentText("Your Download Is Completed").setContentInfo("")
				.setTicker("Obbeno").setLights(Color.RED, 500, 500)
				.setAutoCancel(true);

		if (contentIntent != null) {
			builder.setContentIntent(contentIntent);
		}

		nm.notify(cid1, builder.getNotification());

	}

	public final void showFailedNotification(String omessage) {

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("Download failed!!").setContentText(omessage)
				.setContentInfo("").setTicker("Obbeno")
				.setLights(Color.RED, 500, 500).setAutoCancel(true);

		// A fixed id means each failure notice replaces the previous one instead of stacking.
		nm.notify(R.drawable.ic_launcher, builder.getNotification());

	}
}
