/*
 * Shows the home video feed as categorized playlists in an XListView through a VideoFeedAdapter,
 * keeping the playlist data on FragmentMainActivity so it outlives this view. When the activity
 * holds no playlists, onCreateView first shows the XML cached by the application and then requests
 * the homepage feed. The helper listener and handler classes in this package read and write this
 * fragment's package-private fields to finish, cancel or retry that load. When playlists already
 * exist, the view is rebuilt from them and the scroll position saved by onDestroyView is restored.
 * A full-screen popup with six buttons acts on the clip chosen by groupPosition and childPosition.
 */
package com.obbeno.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.PlaylistResponse;
import com.obbeno.cache2.RawResponse;
import com.obbeno.custom.ui.VideoFeedAdapter;
import com.obbeno.custom.ui.XListView;
import com.obbeno.network.ClipboardSharer;
import com.obbeno.network.DeleteManager;
import com.obbeno.network.FacebookSharer;
import com.obbeno.network.TwitterSharer;
import com.obbeno.util.AppConfig;
import com.obbeno.service.ResponseParser;
import com.obbeno.xml.PlaylistParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MainFragment extends Fragment implements View.OnClickListener,
		XListView.XListViewListener, Refreshable {
	/**
	 * Sent as the "page" value with the popup analytics events.
	 */
	private static final String pageName = "FragmentMain";

	XListView listView;
	RelativeLayout rootLayout;
	ObbenoApplication app;
	Button retryButton;
	/**
	 * One client is shared by every load, refresh and retry path, so any cancel listener's
	 * cancelRequests stops the requests started for this activity.
	 */
	AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Replaced by each new load; handlers and cancel listeners dismiss whichever dialog is current
	 * when they run.
	 */
	public ProgressDialog progressDialog;
	public FragmentMainActivity mainActivity;

	/**
	 * Group and child indices into the activity's playlists that select the clip the popup buttons
	 * act on; they must point at an existing clip before a button is clicked.
	 */
	public int groupPosition;
	public int childPosition;
	View dialogView;
	public PopupWindow popupWindow;
	public VideoFeedAdapter adapter;
	private List<ImageButton> popupButtons;
	/**
	 * One animation per popup button, matched by index to popupButtons.
	 */
	private Animation[] buttonAnimations = new Animation[6];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_main, null);

		listView = (XListView) rootView.findViewById(R.id.listview);
		listView.setPullLoadEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		rootLayout = (RelativeLayout) rootView.findViewById(R.id.fl);

		retryButton = (Button) rootView.findViewById(R.id.button);
		retryButton.setOnClickListener(new ReloadClickListener(this));

		// Needed before the popup is sized and before any load, because both read the screen size,
		// homepage or cached XML from the application.
		app = (ObbenoApplication) getActivity().getApplication();

		dialogView = inflater.inflate(R.layout.dialog, null, false);
		// A focusable view inside a focusable popup receives key events, which lets
		// PopupKeyListener close it on back.
		dialogView.setFocusable(true);
		dialogView.setFocusableInTouchMode(true);

		// initialize popup button animations
		for (int i = 0; i < 6; ++i) {
			buttonAnimations[i] = AnimationUtils.loadAnimation(getActivity(),
					R.anim.tween);
			buttonAnimations[i].setFillEnabled(true);
			buttonAnimations[i].setFillAfter(true);
			// Staggers the buttons: animation i starts i × 100 ms after startAnimation, from 0 up
			// to 500 ms; fill-after keeps each button at its end state until hidePopup clears it.
			buttonAnimations[i].setStartOffset(i * 100);
		}

		dialogView.setOnKeyListener(new PopupKeyListener(this));
		dialogView.setOnTouchListener(new PopupTouchListener(this));

		popupButtons = initPopupButtons(dialogView);

		// The last argument makes the popup focusable; its size is the full screen size reported
		// by the application.
		popupWindow = new PopupWindow(dialogView, app.getWidthPixels(),
				app.getHeightPixels(), true);

		if (((FragmentMainActivity) getActivity()).playlists == null
				|| ((FragmentMainActivity) getActivity()).playlists.size() == 0) {
			// load most recents if we have no cached copy in main activity
			loadFromXml();
			// The dialog opens after the cached feed is set up, so the cached list can sit behind
			// it while the network copy loads.
			progressDialog = LoadingDialog.showLoading(getActivity());
			progressDialog.setOnCancelListener(null);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnCancelListener(new LoadCancelListener(this));
			// 60000 ms, a one-minute timeout.
			httpClient.setTimeout(60000);
			// LoadResponseHandler replaces the cached playlists when the reply parses, and reuses
			// the adapter if loadFromXml already built one.
			httpClient.get(getActivity(),
					app.getHomepage(),
					new LoadResponseHandler(this));

		} else {
			int scrollTimeout = 0;
			try {
				// Seconds from the key store times 1000: the default "4" gives 4000 ms, and a
				// non-numeric value leaves 0.
				scrollTimeout = Integer.valueOf(app.getKeyValue("scrolltimeout", "4")) * 1000;
			} catch (Exception ignored) {}
			adapter = new VideoFeedAdapter(getActivity(),
					((FragmentMainActivity) getActivity()).playlists, rootLayout, listView, this, scrollTimeout);

			listView.setAdapter(adapter);

			// -1 is treated as nothing saved; the exact pixel offset saved by onDestroyView takes
			// precedence over the category index.
			if (((FragmentMainActivity) getActivity()).firstVisiblePosition != -1) {
				listView.setSelectionFromTop(
						((FragmentMainActivity) getActivity()).firstVisiblePosition,
						((FragmentMainActivity) getActivity()).firstVisibleTop);
			} else if (((FragmentMainActivity) getActivity()).lastCategoryIndex != -1) {
				// Example: lastCategoryIndex 3 selects position 1 + 3 × 2 = 7.
				listView.setSelection(1 + ((FragmentMainActivity) getActivity()).lastCategoryIndex * 2);
			}
		}
		return rootView;
	}

	/**
	 * Returns the buttons in the order c6, c2, c3, c4, c5, c1, so with the staggered offsets c6
	 * animates first at 0 ms and c1 last at 500 ms; every button sends its click to onClick.
	 */
	private List<ImageButton> initPopupButtons(View root) {
		ImageButton button0, button1, button2, button3, button4, button5;
		button0 = (ImageButton) root.findViewById(R.id.c1);
		button0.setOnClickListener(this);
		button1 = (ImageButton) root.findViewById(R.id.c2);
		button1.setOnClickListener(this);
		button2 = (ImageButton) root.findViewById(R.id.c3);
		button2.setOnClickListener(this);
		button3 = (ImageButton) root.findViewById(R.id.c4);
		button3.setOnClickListener(this);
		button4 = (ImageButton) root.findViewById(R.id.c5);
		button4.setOnClickListener(this);
		button5 = (ImageButton) root.findViewById(R.id.c6);
		button5.setOnClickListener(this);

		popupButtons = new ArrayList<ImageButton>();
		popupButtons.add(button5);
		popupButtons.add(button1);
		popupButtons.add(button2);
		popupButtons.add(button3);
		popupButtons.add(button4);
		popupButtons.add(button0);
		return popupButtons;
	}

	/**
	 * Dismisses the popup and clears each button's animation, which drops the filled end state so
	 * the next showPopup replays from the start.
	 */
	final void hidePopup() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", pageName);
		com.flurry.android.b_2.b("popup_clicked", params);
		popupWindow.dismiss();
		for (int i = 0; i < 6; ++i) {
			popupButtons.get(i).clearAnimation();
		}
	}

	/**
	 * Asks the activity for an ad, logs the popup event and starts the six staggered button
	 * animations; it does not show popupWindow itself.
	 */
	public final void showPopup() {
		((FragmentMainActivity) getActivity()).requestAd();
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", pageName);
		FlurryReporter.logEvent("popup_clicked", params, true);
		for (int i = 0; i < 6; ++i) {
			popupButtons.get(i).startAnimation(buttonAnimations[i]);
		}
	}

	@SuppressWarnings("unused")
	private void loadContent() {
		if (((FragmentMainActivity) getActivity()).playlists == null
				|| ((FragmentMainActivity) getActivity()).playlists.size() == 0) {
			// load most recents if we have no cached copy in main activity
			String xml = app.accessXml();
			if (xml != null) {
				RawResponse rawResp = new PlaylistResponse();
				PlaylistParser xmlParser = new PlaylistParser();
				if (xmlParser.parse2(xml, rawResp)) {
					((FragmentMainActivity) getActivity()).playlists = ((PlaylistResponse) rawResp)
							.getPlaylists();

					int scrollTimeout = 0;
					try {
						scrollTimeout = Integer.valueOf(app
								.getKeyValue("scrolltimeout", "4")) * 1000;
					} catch (Exception ignored) {}
					adapter = new VideoFeedAdapter(getActivity(),
							((FragmentMainActivity) getActivity()).playlists,
							rootLayout, listView, this, scrollTimeout);

					listView.setAdapter(adapter);

				} else {
					String foo = rawResp.getText();
					if (foo != null && foo.length() > 0) {
					}
				}

				if (((FragmentMainActivity) getActivity()).playlists != null) {
					for (int i = 0; i < ((FragmentMainActivity) getActivity()).playlists
							.size(); i++) {
						int count = 0;
						for (int k = 0; k < ((FragmentMainActivity) getActivity()).playlists
								.get(i).getClips().size() && count <= 5; k++, count++) {
							app.cid.add(((FragmentMainActivity) getActivity()).playlists
									.get(i).getClips().get(k));
						}
					}
				}
				app.setlist.clear();

				ResponseParser.parseItemList(xml, app.setlist);
				((FragmentMainActivity) getActivity()).rightFragment.refreshList();
			}
			progressDialog = LoadingDialog.showLoading(getActivity());
			progressDialog.setOnCancelListener(null);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnCancelListener(new LoadCancelListener(this));
			httpClient.setTimeout(60000);
			httpClient.get(getActivity(),
					app.getHomepage(),
					new LoadResponseHandler(this));

		} else {

			int scrollTimeout = 0;
			try {
				scrollTimeout = Integer.valueOf(app.getKeyValue("scrolltimeout", "4")) * 1000;
			} catch (Exception ignored) {}
			adapter = new VideoFeedAdapter(getActivity(),
					((FragmentMainActivity) getActivity()).playlists, rootLayout,
					listView, this, scrollTimeout);

			listView.setAdapter(adapter);

			if (((FragmentMainActivity) getActivity()).firstVisiblePosition != -1) {
				listView.setSelectionFromTop(
						((FragmentMainActivity) getActivity()).firstVisiblePosition,
						((FragmentMainActivity) getActivity()).firstVisibleTop);
			} else if (((FragmentMainActivity) getActivity()).lastCategoryIndex != -1) {
				listView.setSelection(1 + ((FragmentMainActivity) getActivity()).lastCategoryIndex * 2);
			}
		}
	}

	/**
	 * Parses the XML held by the application, as written by saveXml in the response handlers, and
	 * fills the same state a network load would: activity playlists, a new adapter, app.cid and
	 * app.setlist. A null result does nothing, so a first start with no cache leaves the list
	 * empty until the request returns.
	 */
	private void loadFromXml() {
		String xml = app.accessXml();
		if (xml != null) {
			RawResponse rawResp = new PlaylistResponse();
			PlaylistParser xmlParser = new PlaylistParser();
			// If parsing fails, no adapter is made and the playlists keep their earlier value.
			if (xmlParser.parse2(xml, rawResp)) {
				((FragmentMainActivity) getActivity()).playlists = ((PlaylistResponse) rawResp)
						.getPlaylists();

				int scrollTimeout = 0;
				try {
					scrollTimeout = Integer.valueOf(app
							.getKeyValue("scrolltimeout", "4")) * 1000;
				} catch (Exception ignored) {}
				adapter = new VideoFeedAdapter(getActivity(),
						((FragmentMainActivity) getActivity()).playlists,
						rootLayout, listView, this, scrollTimeout);

				listView.setAdapter(adapter);

			} else {
				String foo = rawResp.getText();
				if (foo != null && foo.length() > 0) {
				}
			}

			if (((FragmentMainActivity) getActivity()).playlists != null) {
				for (int i = 0; i < ((FragmentMainActivity) getActivity()).playlists
						.size(); i++) {
					// count advances with k, so each playlist adds at most its first six clips to
					// app.cid; for example, a playlist of 8 clips adds indices 0 through 5.
					int count = 0;
					for (int k = 0; k < ((FragmentMainActivity) getActivity()).playlists
							.get(i).getClips().size() && count <= 5; k++, count++) {
						app.cid.add(((FragmentMainActivity) getActivity()).playlists
								.get(i).getClips().get(k));
					}
				}
			}
			app.setlist.clear();

			// setlist is emptied first so the side list shows only items parsed from this XML;
			// rightFragment then redraws from it.
			ResponseParser.parseItemList(xml, app.setlist);
			((FragmentMainActivity) getActivity()).rightFragment.refreshList();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActivity is already set here because onAttach runs before onCreate.
		mainActivity = (FragmentMainActivity) getActivity();

		com.flurry.android.b_2.b();

		// Set in onCreate so the agent is in place before onCreateView issues the first request.
		httpClient.setUserAgent(AppConfig.loadUserAgent());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Saved on the activity before the views are torn down, so a later onCreateView can
		// restore the list to the same spot.
		if (adapter != null)
			((FragmentMainActivity) getActivity()).lastCategoryIndex = adapter
					.collectVisiblePositions(app.positionRecord);

		((FragmentMainActivity) getActivity()).firstVisiblePosition = listView
				.getFirstVisiblePosition();
		// Top pixel offset of the first visible row; 0 when the list has no children.
		View v = listView.getChildAt(0);
		((FragmentMainActivity) getActivity()).firstVisibleTop = (v == null) ? 0 : (v
				.getTop());
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Rebuilds every row when the fragment becomes visible again, dropping views cached by the
		// adapter.
		if (adapter != null) {
			adapter.clearViewCache();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Every case reads the clip at playlists[groupPosition].clips[childPosition]; an index
		// outside those lists throws.
		switch (v.getId()) {
		case R.id.c1:
			String id = String.valueOf(((FragmentMainActivity) getActivity()).playlists
					.get(groupPosition).getClips().get(childPosition).getName());
			String title = ((FragmentMainActivity) getActivity()).playlists
					.get(groupPosition).getClips().get(childPosition).getTitle();
			ClipboardSharer.getExtras().startShare(id, title, getActivity());
			hidePopup();
			break;
		case R.id.c2:
			String id2 = String.valueOf(((FragmentMainActivity) getActivity()).playlists
					.get(groupPosition).getClips().get(childPosition).getName());
			String title2 = ((FragmentMainActivity) getActivity()).playlists
					.get(groupPosition).getClips().get(childPosition).getTitle();
			FacebookSharer.getInstance(app).startShare(id2, title2,
					getActivity());
			hidePopup();
			break;
		case R.id.c3:
			String id3 = String.valueOf(((FragmentMainActivity) getActivity()).playlists
					.get(groupPosition).getClips().get(childPosition).getName());
			String title3 = ((FragmentMainActivity) getActivity()).playlists
					.get(groupPosition).getClips().get(childPosition).getTitle();
			TwitterSharer.getInstance2(app).startShare(id3, title3,
					getActivity());
			hidePopup();
			break;
		case R.id.c4:
			MediaRecord mdrec = ((FragmentMainActivity) getActivity()).playlists
					.get(groupPosition).getClips().get(childPosition);
			((FragmentMainActivity) getActivity()).downloadVideo(mdrec);
			hidePopup();
			break;
		case R.id.c5:
			String id4 = String.valueOf(((FragmentMainActivity) getActivity()).playlists
					.get(groupPosition).getClips().get(childPosition).getName());
			String title4 = ((FragmentMainActivity) getActivity()).playlists
					.get(groupPosition).getClips().get(childPosition).getTitle();
			DeleteManager.getInstance().startShare(id4, title4, getActivity());
			hidePopup();
			break;
		case R.id.c6:
			// The popup is closed before the player is launched.
			hidePopup();
			
			MediaRecord currentMedia= ((FragmentMainActivity) getActivity()).playlists
					.get(groupPosition).getClips().get(childPosition);
			String videoId = String.valueOf(currentMedia.getName());
			String videoTitle =currentMedia.getLabel();
			// Thumbnail address built from the clip's name and label at the large size.
			String videoThumbnail = AppConfig.buildThumbnailUrl(videoId, videoTitle, AppConfig.SIZE_LARGE);
			int episode = currentMedia.getCount();
			((FragmentMainActivity) getActivity())
			.launchPlayer(
					"" + ((FragmentMainActivity) getActivity()).playlists
							.get(groupPosition).getClips().get(childPosition)
							.getName(),((FragmentMainActivity) getActivity()).playlists
									.get(groupPosition).getClips().get(childPosition)
							.getTitle(), videoThumbnail,
					((FragmentMainActivity) getActivity()).playlists
							.get(groupPosition).getClips().get(childPosition)
							.getCode(),
					((FragmentMainActivity) getActivity()).playlists
							.get(groupPosition).getClips(),
					true, videoTitle, EventTracker.DEFAULT_VIDEO_TRIGGER, episode,
					currentMedia.getUrl(),
					((FragmentMainActivity) getActivity()).playlists
							.get(groupPosition).getDescription(),
					currentMedia.isEnabled());
			break;

		default:
			break;
		}
	}

	void finishRefresh() {
		// Performs the same steps as RefreshCancelListener except cancelling the request: it stops
		// both list indicators, stamps the refresh time and dismisses the dialog.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("Just now");
		progressDialog.dismiss();
	}

	@Override
	public void onRefresh() {
		// Both image caches are emptied so thumbnails are fetched again along with the fresh feed.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();

		// Page-view tracking and the ad request happen before the feed request.
		String pageTraceID = EventTracker.getInstance().trackPageViewed(
				"pageviewed", EventTracker.HOMEPAGE_ORIGIN,
				EventTracker.DEFAULT_MODE, null, EventTracker.HOMEPAGE_ORIGIN, null);
		app.trackingEvent("pageviewed", pageTraceID);
		((FragmentMainActivity) getActivity()).requestAd();
		progressDialog = LoadingDialog.showLoading(getActivity());
		progressDialog.setOnCancelListener(null);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog
				.setOnCancelListener(new RefreshCancelListener(this));
		httpClient.setTimeout(60000);
		// Pull-to-refresh uses ListLoadHandler and RefreshCancelListener instead of the
		// initial-load pair.
		httpClient.get(getActivity(),
				app.getHomepage(),
				new ListLoadHandler(this));

	}

	@Override
	public void onEmptyEvent() {
	}

	@Override
	public void refresh() {
		// The same row rebuild as onStart; it does nothing before an adapter exists.
		if (adapter != null) {
			adapter.clearViewCache();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// This fragment is the static playback callback only between onResume and onPause, so it
		// is not called while paused.
		SecondVideoPlayer.playbackCallback = this;
	}

	@Override
	public void onPause() {
		super.onPause();
		SecondVideoPlayer.playbackCallback = null;
	}
}
