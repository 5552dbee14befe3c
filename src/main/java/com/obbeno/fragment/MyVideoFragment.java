/*
 * Shows the user's downloaded videos in a list and lets them play, pause, queue again or delete
 * each one, or play them all in a row. The list adapter reads the application's download list
 * directly, so every refresh re-reads that shared list. Download manager callbacks arrive while
 * the fragment is between onStart and onStop and post message codes to a MyVideoHandler, which
 * re-renders the rows on the handler's thread. Each play path records lastPlayedIndex and
 * clickedIndex, and onIndexChanged later uses them to pick the next playable video once the player
 * reports that the current one has finished.
 */
package com.obbeno.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbeno.cache.VideoDatabase;
import com.obbeno.adqueue.AdQueue;
import com.obbeno.analytics.EventTracker;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.download.DownloadCallback;
import com.obbeno.download.DownloadManagerImpl;
import com.obbeno.callback.IndexListener;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.UserInfo;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * This class implements fragment for my video tab
 */

@SuppressLint("ValidFragment")
public final class MyVideoFragment extends AdFragment implements
		IndexListener, DownloadCallback, Refreshable {

	/**
	 * Log tag; no shown code reads it.
	 */
	private static final String TAG = "FragmentMyVideo";
	private DownloadManagerImpl downloadManager;
	ObbenoApplication app;
	/**
	 * Last byte count from onCurrentCompleted; stored here but not read by the shown code.
	 */
	private long downloadedBytes = 0;
	/**
	 * Content ids of database entries whose getTime() equals 2, rebuilt on each refreshList call.
	 */
	private List<String> completedIds;
	public TextView myVideoText;
	public TextView playAllButton;
	private ListView listView;

	DownloadAdapter adapter;
	TextView emptyText;

	private AdDialogFragment adDialog;

	/**
	 * Index of the video last sent to the player. Starting at -1 makes the first onIndexChanged
	 * step land on index 0.
	 */
	private int lastPlayedIndex = -1;
	/**
	 * Index the user started from. onIndexChanged stops when it wraps back to this index. At -1 it
	 * never matches, so a full pass is allowed.
	 */
	private int clickedIndex = -1;

	/**
	 * Latest percentage from onProgress, shown by getView for the row of the download now in
	 * progress.
	 */
	private int downloadPercent;

	/**
	 * A Handler built with no Looper argument binds to the thread that constructs the fragment.
	 * Callbacks posted through it therefore touch views on that thread.
	 */
	final private Handler handler = new MyVideoHandler(this);
	
    /**
     * Source label sent with the page-viewed tracking event in onCreate.
     */
    private String sourcePage = "";
    
    /**
     * The no-argument constructor tags the page view as coming from the home page.
     */
    public MyVideoFragment() {
		sourcePage = "homepage";
	}

	public MyVideoFragment(String sourcePage) {
		this.sourcePage = sourcePage;
	}
    

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout params in the root of the item layout are not
		// resolved against the container.
		View rootView = inflater.inflate(R.layout.fragment_myvideo, null);

		((FragmentMainActivity) getActivity()).setLocalPlayerListener(this);
		// The host activity must be a FragmentMainActivity; it is given this fragment so it can
		// report index changes back to onIndexChanged.
		emptyText = (TextView) rootView.findViewById(R.id.tv);

		myVideoText = (TextView) rootView.findViewById(R.id.myvideo);
		playAllButton = (TextView) rootView.findViewById(R.id.playAll);

		listView = (ListView) rootView.findViewById(R.id.listview);

		adapter = new DownloadAdapter(inflater);
		listView.setAdapter(adapter);

		// Depends on app having been set in onCreate, which runs before onCreateView.
		if (app.getDownloadVideo().size() == 0)
			emptyText.setVisibility(View.VISIBLE);
		else
			emptyText.setVisibility(View.INVISIBLE);

		downloadManager = (DownloadManagerImpl) ((ObbenoApplication) this
				.getActivity().getApplication()).getDownloadManager();
		// Clears download notifications each time the list view is built.
		downloadManager.cancelAllNotifications();
		return rootView;

	}

	/**
	 * Asks for confirmation before deleting the row at position. The listeners keep the position
	 * that was captured when the delete button was bound.
	 */
	private void showDeleteDialog(final int position) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(R.string.delete_video)
				.setPositiveButton("Yes",
						new DeleteDownloadListener(this,
								position))
				.setNegativeButton("No",
						new CancelDialogListener(
								this));
		builder.create().show();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because onCreateView and the adapter read the download list
		// through this field.
		app = (ObbenoApplication) getActivity().getApplication();
		super.onCreate(savedInstanceState);
		com.flurry.android.b_2.b();
		
        String myVideoPageViewedData = EventTracker.getInstance()
                .trackPageViewed(
                        "pageviewed", sourcePage,
                        EventTracker.DEFAULT_MODE
                        ,null,EventTracker.MYVIDEOS_ORIGIN,null);
        app.trackingEvent(
                "pageviewed",
                myVideoPageViewedData);
        
		// The ad loader gets the configured user agent before any ad request is made.
		adLoader.setUserAgent(AppConfig.loadUserAgent());
		try {

			// An ad is shown only when an ad directory is configured. It must contain a file named
			// ad.jpg; if that file is missing, the stack trace is printed and no dialog appears.
			if (app.getYoutubeAdPath() != null) {
				String value = app.getYoutubeAdPath();
				Bitmap bitmap;

				try {

					File f = new File(value, "ad.jpg");

					bitmap = BitmapFactory.decodeStream(new FileInputStream(f));
					try {

						showAd(bitmap);
					} catch (Exception e) {

						e.printStackTrace();
					}

				} catch (FileNotFoundException e) {

					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onResume() {
		super.onResume();
		// Re-reads the database so that rows changed while another screen was in front are current
		// again.
		refreshList();
		// Registers this fragment as the player's static callback only while it is resumed;
		// onPause clears it.
		SecondVideoPlayer.playbackCallback = this;

	}

	@Override
	public final void onPause() {
		super.onPause();
		refreshList();
		SecondVideoPlayer.playbackCallback = null;
	}

	final void refreshList() {
		// A new database helper is created on each call.
		VideoDatabase db = new VideoDatabase(getActivity());
		List<DownloadInfo> temp = new ArrayList<DownloadInfo>();
		temp = db.getAllVideos(temp);
		List<String> completed = new ArrayList<String>();
		for (DownloadInfo info : temp) {
			// Only entries whose time field equals 2 count as completed.
			if (info.getTime() == 2L) {
				completed.add(info.getCid());
			}
		}
		completedIds = completed;
		adapter.notifyDataSetChanged();

		// Re-binds Play All, because the first finished video can change after a refresh.
		attachPlayAllListener();
	}

	final void attachPlayAllListener() {
		// Binds Play All to the first entry with finished equal to 1. If none exists, the button
		// keeps whatever listener it had before.
		for (int i = 0; i < app.getDownloadVideo().size(); i++) {
			if (app.getDownloadVideo().get(i).getFinished() == 1) {
				playAllButton.setOnClickListener(new PlayAllClickListener(app.getDownloadVideo().get(i), i));
				break;
			}

		}
	}

	/**
	 * Same filtering as refreshList, but the list is returned instead of stored.
	 */
	@SuppressWarnings("unused")
	private List<String> getCompletedIds() {
		VideoDatabase db = new VideoDatabase(getActivity());
		List<DownloadInfo> temp = new ArrayList<DownloadInfo>();
		temp = db.getAllVideos(temp);
		List<String> completed = new ArrayList<String>();
		for (DownloadInfo info : temp) {
			if (info.getTime() == 2L) {
				completed.add(info.getCid());
			}
		}
		return completed;

	}

	@SuppressWarnings("unused")
	private void showAdFromPath(String value) {
		Bitmap bitmap;

		try {

			File f = new File(value, "ad.jpg");

			bitmap = BitmapFactory.decodeStream(new FileInputStream(f));
			showAd(bitmap);

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onStart() {
		// Download callbacks are wanted only while the fragment is visible; onStop clears the
		// listener.
		app.getDownloadManager().setListener(this);
		adapter.notifyDataSetChanged();
		super.onStart();
	}

	@Override
	public final void onStop() {
		app.getDownloadManager().clearListener();
		super.onStop();
	}

	@Override
	public final void onCurrentCompleted(long downloadedBytes) {
		// Message code 1 makes the handler run refreshList, which rebuilds completedIds after a
		// file finishes.
		this.downloadedBytes = downloadedBytes;
		handler.sendEmptyMessage(1);
	}

	@Override
	public final void onProgress(int downloadPercent) {
		// Message code 0 only re-renders the rows, which pick up downloadPercent in getView.
		this.downloadPercent = downloadPercent;
		handler.sendEmptyMessage(0);
	}

	@Override
	public final void onItemChanged(DownloadInfo downloadInfo) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public final void onQueueChanged() {
		handler.sendEmptyMessage(0);
	}

	private void showAd(Bitmap bitmap) {
		// The ad loader thread starts before the dialog. A failure while showing the dialog is
		// printed and does not stop that thread.
		new AdLoaderThread(this).start();
		try {

			FragmentManager manager = getFragmentManager();
			adDialog = new AdDialogFragment(this.getActivity(), bitmap);
			// Retained so the dialog fragment survives activity re-creation.
			adDialog.setRetainInstance(true);
			adDialog.show(manager, "fragment_name");
			} catch (Exception e) {

				e.printStackTrace();
			}

	}

	@Override
	public final void onIndexChanged(int index) {
		// An index of 100 is ignored. Any other value means the player is ready for the next
		// video.
		if (index != 100) {
			int position = lastPlayedIndex;

			EventTracker.getInstance().resetWatch();

			AdQueue.getInstance();
			AdQueue.getInstance().initialize(false, getActivity().getApplicationContext());

			DownloadInfo d;

			// Walk the list cyclically, at most one full pass, until a downloaded video with a
			// present file is found
			int count = app.getDownloadVideo().size();
			for (int step = 0; step < count; step++) {
				// Example: with three videos, lastPlayedIndex 2 and clickedIndex 0, the first step
				// wraps to position 0. That equals clickedIndex, so the method returns without
				// launching and the sequence stops.
				position = position + 1;
				if (position >= app.getDownloadVideo().size()) {
					position = 0;
				}
				boolean exists;
				try {
					d = app
							.getDownloadVideo().get(position);
					exists = StoragePaths.fileExists(getActivity(),
							String.valueOf(d.getCid()));
				} catch (Exception e) {
					// Entries that throw while being read or checked are skipped. The loop leaves
					// by launching an entry, by reaching clickedIndex on an entry whose path
					// resolves and that is marked completed, or after one full pass.
					continue;
				}
				if (!exists) {
					continue;
				}

				if (d == null) {
					return;
				}

				final String path = StoragePaths.findFilePath(getActivity(),
						d.getCid(),d.getVideoPath());
				// Only entries that have a resolved path and a nonzero finished flag are played or
				// end the search. Unfinished downloads are stepped over.
				if (path != null && d.getFinished() != 0) {
					if(position != clickedIndex){
					lastPlayedIndex = position;

					// Sets the download flag to 1 and makes the activity recount, before the
					// player is launched.
					app.getDownloadManager()
							.setDownloadFlag(d.getCid(), 1);
					((FragmentMainActivity) getActivity()).updateCount();
					EventTracker.getInstance().videoClicked(
							EventTracker.PLAY_MODE,
							d.getCid(),
							EventTracker.DEFAULT_VIDEO_TRIGGER,
							Integer.parseInt(d.getProfile()), d.getDuration() ,"myvideos");

					Intent intent = new Intent(getActivity(),
							SecondVideoPlayer.class);
					intent.putExtra("videopath", d.getVideoPath());
					intent.putExtra("caption", d.getCaption());
					intent.putExtra("cid", d.getCid() + "");
					intent.putExtra("path", path);
					intent.putExtra("autoplay", "autoplay");

					String tempRes = d.getVideoPath();

					// The profile extra is derived from the video path, or "-1" when that path is
					// empty.
					intent.putExtra("profile", !tempRes.isEmpty() ? CommonUtils.extractVideoId(tempRes) : "-1");
					// Launched through the activity with request code 3, so the activity receives
					// the result rather than this fragment.
					getActivity().startActivityForResult(intent, 3);
					}
					return;
				}
			}
		}
	}

	/**
	 * 
	 * This is the download adapter class. This class provides the views used
	 * for my videos list
	 */

	public final class DownloadAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public DownloadAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public final int getCount() {
			// Row count follows the application's download list, which is shared with the download
			// manager.
			return app.getDownloadVideo().size();
		}

		@Override
		public final Object getItem(int position) {

			// Rows are not exposed as items; callers must go to the download list by position.
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row caches its child views in a ViewHolder tag. A recycled row has both
			// progress values reset so the previous row's values cannot show through.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.fragment_myvideo_item,
						parent, false);
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv);
				holder.deleteButton = (ImageView) convertView
						.findViewById(R.id.delete);
				holder.playButton = (ImageView) convertView
						.findViewById(R.id.play);
				holder.pauseButton = (ImageView) convertView
						.findViewById(R.id.pause);
				holder.percentText = (TextView) convertView
						.findViewById(R.id.percent);
				holder.waitText = (TextView) convertView.findViewById(R.id.wait);
				holder.errorText = (TextView) convertView
						.findViewById(R.id.error);
				holder.infoText = (TextView) convertView.findViewById(R.id.info);
				holder.timeText = (TextView) convertView.findViewById(R.id.time);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				holder.sourceText = (TextView) convertView
						.findViewById(R.id.source);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.progressBar.setProgress(0);
				holder.progressBar.setSecondaryProgress(0);
			}

			// The placeholder is set before the thumbnail request so a recycled row does not
			// briefly show another video's image.
			holder.thumbnail.setImageResource(R.drawable.loader);
			holder.infoText.setText("");

			try {
				DownloadInfo download = app
						.getDownloadVideo().get(position);
				boolean online = false;
				UserInfo info = null;
				String id = String.valueOf(download.getCid());

				// The thumbnail URL is built from the content id and its version, at medium size.
				String url = AppConfig.buildThumbnailUrl(id, download.getTver(), AppConfig.SIZE_MEDIUM);

				((FragmentMainActivity) getActivity()).imageLoader.displayImage(
						url,
						holder.thumbnail,
						((FragmentMainActivity) getActivity()).imageOptions,
						null);
				holder.infoText.setText(download.getCaption());

				// Both a null duration and the string "0" hide the time label.
				if (download.getDuration() == null || download.getDuration().equals("0")) {
					holder.timeText.setVisibility(View.INVISIBLE);
				} else {
					holder.timeText.setVisibility(View.VISIBLE);
					holder.timeText.setText(download.getDuration());
				}
				holder.sourceText.setVisibility(View.VISIBLE);

				holder.sourceText.setText(download.getSource());
				// New listeners are made on every bind so each one carries the current position.
				holder.deleteButton.setOnClickListener(new DeleteClickListener(
						position));
				holder.pauseButton.setOnClickListener(new CancelClickListener(
						position));
				holder.percentText.setOnClickListener(new ResumeClickListener(
						position));
				holder.playButton.setOnClickListener(new PlayClickListener(
						position));
				holder.errorText.setOnClickListener(new RequeueClickListener(
						position));
				// The first matching state decides the row's look, in this order: finished, held
				// in the pending error map, paused, in progress with no video path yet, in
				// progress, and otherwise waiting.
				if (download.getFinished() == 1) {
					holder.pauseButton.setVisibility(View.INVISIBLE);

					holder.playButton.setBackgroundColor(Color.GRAY);
					holder.playButton.setVisibility(View.VISIBLE);
					holder.percentText.setVisibility(View.INVISIBLE);
					holder.waitText.setVisibility(View.INVISIBLE);
					holder.errorText.setVisibility(View.INVISIBLE);

					// Primary progress is the share already watched. Example: if the parsed values
					// are 30000 for the data path and 120000 for the duration, the progress is 25.
					if (download.getDataPath() != null
							&& CommonUtils.parseDurationMillis(download.getDuration()) != 0) {
						holder.progressBar.setProgress((int) (CommonUtils
								.parseDurationMillis(download.getDataPath()) * 100 / CommonUtils
								.parseDurationMillis(download.getDuration())));
						online = true;
					}
					// Finished downloads always show the full download bar.
					holder.progressBar.setSecondaryProgress(100);
				} else if (app.getDownloadManager()
						.getPendingFileNames()
						.containsKey(Long.parseLong(download.getCid()))) {
					holder.pauseButton.setVisibility(View.INVISIBLE);
					holder.playButton.setVisibility(View.INVISIBLE);
					holder.percentText.setVisibility(View.INVISIBLE);
					holder.waitText.setVisibility(View.INVISIBLE);
					holder.errorText.setVisibility(View.VISIBLE);
					holder.sourceText.setVisibility(View.VISIBLE);
					String cause = app.getDownloadManager()
							.getPendingFileNames()
							.get(Long.parseLong(download.getCid()));
					// The error text holds the cause stored for this id; RequeueClickListener
					// compares it against one known message.
					holder.errorText.setText(cause);
					if (app.getDownloadVideo().get(position)
							.getFileSize() == 0) {
						holder.progressBar.setSecondaryProgress(0);
					} else {
						// Example: 512 of 2048 bytes gives a secondary progress of 25. The
						// fileSize check above prevents division by zero.
						holder.progressBar.setSecondaryProgress((int) (download
								.getDownloadedLength() * 100 / download.getFileSize()));

					}
				} else if (download.getPause() == 1) {
					holder.pauseButton.setVisibility(View.VISIBLE);
					holder.playButton.setVisibility(View.INVISIBLE);
					holder.percentText.setVisibility(View.INVISIBLE);
					holder.waitText.setVisibility(View.INVISIBLE);
					holder.errorText.setVisibility(View.INVISIBLE);
					if (download.getFileSize() != 0) {
						holder.progressBar.setSecondaryProgress((int) (download
								.getDownloadedLength() * 100 / download.getFileSize()));
					}
				} else if (download.getVideoPath() == null
						&& app.getDownloadInfo() != null
						&& app.getDownloadInfo().getCid()
								.equalsIgnoreCase(download.getCid())) {
					holder.progressBar.setSecondaryProgress(0);

					// While no video path exists yet, the row shows the server-side processing
					// percentage instead of a byte-based one.
					if (downloadPercent != 0) {
						holder.percentText.setText("processing:"
								+ downloadPercent + "%");
					} else {

						holder.percentText.setText("0%");
					}
					holder.pauseButton.setVisibility(View.INVISIBLE);
					holder.playButton.setVisibility(View.INVISIBLE);
					holder.percentText.setVisibility(View.VISIBLE);
					holder.waitText.setVisibility(View.INVISIBLE);
					holder.errorText.setVisibility(View.INVISIBLE);
					holder.sourceText.setVisibility(View.VISIBLE);
					holder.timeText.setVisibility(View.VISIBLE);

				} else if (app.getDownloadInfo() != null
						&& app.getDownloadInfo().getCid()
								.equalsIgnoreCase(download.getCid())) {
					// Before any progress callback has arrived, the percentage is computed from
					// the stored byte counts.
					if (downloadPercent == 0 && download.getFileSize() != 0) {
						int percentage = (int) (download.getDownloadedLength() * 100 / download
								.getFileSize());
						holder.percentText.setText(percentage + "%");
						holder.progressBar.setSecondaryProgress(percentage);
					} else {
						holder.progressBar.setSecondaryProgress(downloadPercent);
						holder.percentText.setText(downloadPercent + "%");
					}
					holder.pauseButton.setVisibility(View.INVISIBLE);
					holder.playButton.setVisibility(View.INVISIBLE);
					holder.percentText.setVisibility(View.VISIBLE);
					holder.waitText.setVisibility(View.INVISIBLE);
					holder.errorText.setVisibility(View.INVISIBLE);
					holder.sourceText.setVisibility(View.VISIBLE);
					holder.timeText.setVisibility(View.VISIBLE);
				} else {
					holder.pauseButton.setVisibility(View.INVISIBLE);
					holder.playButton.setVisibility(View.INVISIBLE);
					holder.percentText.setVisibility(View.INVISIBLE);
					holder.waitText.setVisibility(View.VISIBLE);
					holder.errorText.setVisibility(View.INVISIBLE);
					if (app.getDownloadVideo().get(position)
							.getFileSize() == 0) {
						holder.progressBar.setSecondaryProgress(0);
					} else {
						holder.progressBar.setSecondaryProgress((int) (download
								.getDownloadedLength() * 100 / download.getFileSize()));

					}
				}

				// If watched progress was not found from the data path, an online-play record
				// whose user name equals this content id supplies the watched position through its
				// user level.
				if (!online) {

					Iterator<UserInfo> iterator = app.getOnlinePlayVideo().iterator();
					while (iterator.hasNext()) {
						UserInfo candidate = iterator.next();
						if (id.equals(candidate.getUserName())) {
							info = candidate;
							online = true;
							break;
						}
					}
					if (online
							&& CommonUtils.parseDurationMillis(download
									.getDuration()) != 0) {
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.progressBar
								.setProgress((int) (CommonUtils
										.parseDurationMillis(info.getUserLevel()) * 100 / CommonUtils
										.parseDurationMillis(download
												.getDuration())));
					}

				}
				// The source label opens the ad click handling for this content id, with the
				// my-videos origin.
				holder.sourceText
						.setOnClickListener(MyVideoFragment.this.new AdClickListener(id,
								EventTracker.MYVIDEOS_ORIGIN, null));

			} catch (Exception e) {

			}
			return convertView;
		}

		final class ViewHolder {
			ImageView thumbnail;
			ImageView deleteButton;
			ImageView playButton;
			ImageView pauseButton;
			TextView percentText;
			TextView waitText;
			TextView errorText;
			TextView infoText;
			TextView timeText;
			TextView sourceText;
			ProgressBar progressBar;
		}

		final class RequeueClickListener implements View.OnClickListener {

			int position;

			public RequeueClickListener(int pos) {
				this.position = pos;
			}

			@Override
			public final void onClick(View v) {
				// Acts only when the visible error text equals the transcoding-queue message; any
				// other error text is left as is.
				String status = ((TextView) v).getText().toString();
				if (app
						.getString(R.string.transcoding_exception_download_queue)
						.equals(status)) {
					// Clears the pause flag and then marks the entry as downloaded through the
					// download manager.
					app.getDownloadVideo().get(position)
							.setPause(0);

					app.getDownloadManager().markDownloaded(
							app.getDownloadVideo().get(position));
				}
			}
		}

		final class ResumeClickListener implements View.OnClickListener {
			int position;

			public ResumeClickListener(int pos) {
				position = pos;
			}

			@Override
			public final void onClick(View v) {

				// Clicking the percentage sets the pause flag to 1 and pauses the active download,
				// then re-renders so the row moves to the paused state.
				app.getDownloadVideo().get(position)
						.setPause(1);
				app.getDownloadManager().pauseDownload();

				adapter.notifyDataSetChanged();
			}
		}

		final class CancelClickListener implements View.OnClickListener {
			int position;

			public CancelClickListener(int pos) {
				position = pos;
			}

			@Override
			public final void onClick(View v) {

				// Clicking the pause icon clears the pause flag and hands the entry back to the
				// manager's pending queue.
				app.getDownloadVideo().get(position)
						.setPause(0);
				app.getDownloadManager().addPending(
						app.getDownloadVideo().get(position));
			}
		}

		final class PlayClickListener implements View.OnClickListener {
			int position;

			public PlayClickListener(int pos) {
				position = pos;
			}

			@Override
			public final void onClick(View v) {
				DownloadInfo d=null;
				// Greys the button as a sign that it was clicked.
				v.setBackgroundResource(R.color.gray);
				// Both indexes are set to this row, so automatic next-video playback starts after
				// it and stops when it wraps back here.
				lastPlayedIndex = position;
				clickedIndex = position;

				EventTracker.getInstance().resetWatch();
				AdQueue.getInstance();
				String path = null;
				try {
					d = app
							.getDownloadVideo().get(position);
					// A missing file shows a notice, and no flag or tracking change is made.
					if (!StoragePaths.fileExists(getActivity(),
							String.valueOf(d.getCid()))) {
						new AlertDialog.Builder(getActivity()).setTitle("Notice")
								.setMessage(R.string.miss)
								.setPositiveButton("Close", null).show();
						return;
					}
					
					if (d == null) {
						return;
					}
				} catch (Exception e) {
					return;
				}
				
				AdQueue.getInstance().initialize(false,
				getActivity().getApplicationContext());

				// The download flag and the activity count are updated before the path is
				// resolved, so they change even when the path check below fails.
				app.getDownloadManager().setDownloadFlag(
						(d.getCid()), 1);
				((FragmentMainActivity) getActivity()).updateCount();
				path = StoragePaths.findFilePath(getActivity(), d.getCid(),d.getVideoPath());
				if (path == null) {
					new AlertDialog.Builder(getActivity()).setTitle("Notice")
							.setMessage(R.string.miss)
							.setPositiveButton("Close", null).show();
				} else {
					EventTracker.getInstance().videoClicked(
							EventTracker.PLAY_MODE,
							d.getCid(),
							EventTracker.DEFAULT_VIDEO_TRIGGER,
							Integer.parseInt(d.getProfile()), d.getDuration() ,"myvideos");

					Intent intent = new Intent(getActivity(),
							SecondVideoPlayer.class);
					intent.putExtra("videopath", d.getVideoPath());
					intent.putExtra("caption", d.getCaption());
					intent.putExtra("cid",
							d.getCid() + "");
					intent.putExtra("path", path);
					// Tells the player its starting position and that it should continue in
					// sequence.
					intent.putExtra("originalPos", clickedIndex);
					intent.putExtra("playinsequence", true);

					String tempRes = d.getVideoPath();

					intent.putExtra("profile",
							!tempRes.isEmpty() ? CommonUtils.extractVideoId(tempRes) : "-1");
					// Started from the fragment without a request code, unlike the automatic
					// launch in onIndexChanged.
					MyVideoFragment.this.startActivity(intent);
				}
			}
		}

		final class DeleteClickListener implements View.OnClickListener {
			int position;

			public DeleteClickListener(int pos) {
				position = pos;
			}

			@Override
			public final void onClick(View v) {
				showDeleteDialog(position);
			}
		}

	}

	@Override
	public final void refresh() {
		refreshList();
	}

	/**
	 * Bound by attachPlayAllListener to the first finished entry and its index. It plays that
	 * entry like a row's play button, and also requests autoplay.
	 */
	final class PlayAllClickListener implements View.OnClickListener {
		int position;
		DownloadInfo item = null;

		public PlayAllClickListener(DownloadInfo item, int position) {
			this.item = item;
			this.position = position;
		}

		@Override
		public final void onClick(View v) {

			// Setting both indexes makes onIndexChanged go through the rest of the list and stop
			// when it returns to this entry.
			lastPlayedIndex = position;
			clickedIndex = position;
			String path = null;

			EventTracker.getInstance().resetWatch();
			AdQueue.getInstance();
			try {
				if (!StoragePaths.fileExists(getActivity(),
						String.valueOf(item.getCid()))) {
					new AlertDialog.Builder(getActivity()).setTitle("Notice")
							.setMessage(R.string.miss)
							.setPositiveButton("Close", null).show();
					return;
				}
			} catch (Exception e) {
				return;
			}

			if (item != null) {
				AdQueue.getInstance().initialize(false,
						getActivity().getApplicationContext());

				// The flag and count are updated before the path is resolved, as in the row's play
				// listener.
				app.getDownloadManager()
						.setDownloadFlag(item.getCid(), 1);
				((FragmentMainActivity) getActivity()).updateCount();

				path = StoragePaths.findFilePath(getActivity(),
						item.getCid(),item.getVideoPath());
				if (path == null) {
					new AlertDialog.Builder(getActivity()).setTitle("Notice")
							.setMessage(R.string.miss)
							.setPositiveButton("Close", null).show();
				} else {
					EventTracker.getInstance().videoClicked(
							EventTracker.PLAY_MODE,
							item.getCid(),
							EventTracker.DEFAULT_VIDEO_TRIGGER,
							Integer.parseInt(item.getProfile()), item.getDuration() ,"myvideos");

					Intent intent = new Intent(getActivity(),
							SecondVideoPlayer.class);
					intent.putExtra("videopath", item.getVideoPath());
					intent.putExtra("caption", item.getCaption());
					intent.putExtra("cid", item.getCid() + "");
					intent.putExtra("path", path);
					intent.putExtra("autoplay", "autoplay");
					intent.putExtra("originalPos", clickedIndex);
					intent.putExtra("playinsequence", true);

					String tempRes = item.getVideoPath();

					intent.putExtra("profile",
							!tempRes.isEmpty() ? CommonUtils.extractVideoId(tempRes) : "-1");
					MyVideoFragment.this.startActivity(intent);
				}
			}
		}
	}
	

}
