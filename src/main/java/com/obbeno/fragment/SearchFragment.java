/*
 * Shows search results for app.searchkey in a pull-to-refresh list and offers a six-button popup
 * menu of actions on one chosen result. onCreate must run first, because onCreateView reads app to
 * size the popup and build the title. onCreateView then calls loadResults, which either restores a
 * list the application saved or requests the first page through adLoader with an
 * AdultResponseHandler; fetchNextPage requests later offsets with a SearchResponseHandler. The
 * shared videos list feeds both the SearchAdapter rows and onClick, which acts on the record at
 * the field position. Each request shows progressDialog, with a cancel listener chosen per
 * request.
 */
package com.obbeno.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.custom.ui.PullToRefreshView;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.UserInfo;
import com.obbeno.network.ClipboardSharer;
import com.obbeno.network.DeleteManager;
import com.obbeno.network.FacebookSharer;
import com.obbeno.network.TwitterSharer;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public final class SearchFragment extends AdFragment implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private final static String TAG = "FragmentSearch";

	private TextView titleView;
	public ListView listView;
	View dialogView;
	List<ImageButton> menuButtons;
	/**
	 * One animation per popup button; openMenu starts animations[i] on menuButtons[i], so the
	 * length must match the six buttons.
	 */
	Animation[] animations = new Animation[6];
	public ArrayList<MediaRecord> videos = new ArrayList<MediaRecord>();
	/**
	 * Index into videos of the result the popup acts on; every onClick case reads
	 * videos.get(position), so it must be in range when a button is pressed.
	 */
	int position;
	SearchAdapter adapter;
	FragmentMainActivity mainActivity;
	ObbenoApplication app;
	boolean searchPending;
	boolean downloading;
	/**
	 * Results per request, sent as n and multiplied by page to give the offset o; for example,
	 * page 2 gives o=16.
	 */
	int pageSize = 8;
	PullToRefreshView pullRefreshView;
	/**
	 * Zero-based page number; loadResults resets it to 0, and fetchNextPage sends page * pageSize
	 * as the offset.
	 */
	public int page;

	boolean hasMore = false;
	public ProgressDialog progressDialog;
	/**
	 * When true, loadResults may reuse the list the application saved instead of querying; only
	 * the one-argument constructor can set it.
	 */
	private boolean restoring = false;
	PopupWindow popupWindow;
	
	public SearchFragment() {
		restoring = false;
	}
	
	public SearchFragment(boolean resumed) {
		restoring = resumed;
	}
	
	/**
	 * Toggled by AdultToggleListener from the save-search dialog checkbox and persisted through
	 * app.saveAdultDefault.
	 */
	boolean adultDefault=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_search, null);

		// The popup content is inflated once and reused; it is made focusable so BackKeyListener2
		// receives the back key while the popup shows.
		this.dialogView = inflater.inflate(com.obbeno.android.R.layout.dialog, null, false);
		dialogView.setFocusable(true);
		dialogView.setFocusableInTouchMode(true);
		dialogView.setOnKeyListener(new BackKeyListener2(this));
		dialogView.setOnTouchListener(new ListTouchListener(this));

		for(int i = 0; i < animations.length; i++) {
			animations[i] = AnimationUtils.loadAnimation(getActivity(),
					R.anim.tween);
			animations[i].setFillEnabled(true);
			animations[i].setFillAfter(true);
			// Staggers the six animations by 100 ms each, from 0 to 500 ms; fill-after keeps each
			// button in its end state until closeMenu clears it.
			animations[i].setStartOffset(i * 100);
		}

		List<ImageButton> buttons = null; 
		ImageButton btnPlay = null;
		ImageButton btnSave = null;
			ImageButton btnSearch = null;
			ImageButton btnShare = null;
			ImageButton btnTwitter = null;
			ImageButton btnFacebook = null;
				View dialogLayout = this.dialogView;
				btnPlay = (ImageButton) dialogLayout.findViewById(R.id.c1); 
				btnPlay.setOnClickListener(this);
				btnSave = (ImageButton) dialogLayout.findViewById(R.id.c2); 
				btnSave.setOnClickListener(this);
				btnSearch = (ImageButton) dialogLayout.findViewById(R.id.c3); 
				btnSearch.setOnClickListener(this);
				btnShare = (ImageButton) dialogLayout.findViewById(R.id.c4); 
				btnShare.setOnClickListener(this);
				btnTwitter = (ImageButton) dialogLayout.findViewById(R.id.c5); 
				btnTwitter.setOnClickListener(this);
				btnFacebook = (ImageButton) dialogLayout.findViewById(R.id.c6); 
				btnFacebook.setOnClickListener(this);
			// This order fixes which animation each button gets: c6 starts with no delay, then c1
			// through c5 follow at 100 ms steps.
			buttons = new ArrayList<ImageButton>();
			buttons.add(btnFacebook);
			buttons.add(btnPlay);
			buttons.add(btnSave);
			buttons.add(btnSearch);
			buttons.add(btnShare);
			buttons.add(btnTwitter);
		this.menuButtons = buttons;
		
		// The popup covers the full screen size reported by app and is focusable, so it takes key
		// input; app must already be set by onCreate.
		this.popupWindow = new PopupWindow(this.dialogView, app.getWidthPixels(), app.getHeightPixels(), true);
		
		this.pullRefreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view);
		this.pullRefreshView.setOnHeaderRefreshListener(this);
		this.pullRefreshView.footIn();
		this.pullRefreshView.setOnFooterRefreshListener(this);

		this.titleView = (TextView) v.findViewById(R.id.title);		String str = getString(R.string.search_hint);
        // The title is the localized search hint, a space, then app.searchkey.
        this.titleView.setText(new StringBuilder(String.valueOf(str)).append(" ").append(app.searchkey).toString());

		this.listView = ((ListView)v.findViewById(R.id.listview));
						
		adapter = new SearchAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ListEndScrollListener(this));
		listView.setOnItemLongClickListener(new ListLongClickListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));
		
		// The first load runs as soon as the view exists; restarting true skips building scroll
		// pageview data.
		loadResults(true);
		
		return v;
	}
	
	private void reload() {
		loadResults(true);
	}
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);				
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both casts assume the host is a FragmentMainActivity inside an ObbenoApplication; any
		// other host throws ClassCastException here.
		this.mainActivity = ((FragmentMainActivity) getActivity());
		this.app = ((ObbenoApplication) getActivity().getApplication());
		
		com.flurry.android.b_2.b();		
		// Every search request goes through adLoader, so its user agent is set before any load.
		adLoader.setUserAgent(AppConfig.loadUserAgent());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
	
		// Redraws the rows on return, so getView re-reads download and playback progress from app.
		if(adapter!=null)
				adapter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Dispatches the popup buttons by view id; each case acts on videos.get(position), and most
	 * end by closing the popup.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
					
				// c1 passes the record's name, as a string, and its title to ClipboardSharer.
				case com.obbeno.android.R.id.c1 :					
					
					String videoUrl1 = String.valueOf(videos.get(position).getName());
					String videoTitle1 = videos.get(position).getTitle();					

					ClipboardSharer.getExtras().startShare(videoUrl1, videoTitle1, getActivity());
					closeMenu();
					break;
					
				// c2 shares the same name and title through FacebookSharer.
				case com.obbeno.android.R.id.c2 :
					
					String videoUrl2 = String.valueOf(videos.get(position).getName());					
					String videoTitle2 = videos.get(position).getTitle();

					FacebookSharer.getInstance(this.app).startShare(videoUrl2, videoTitle2, getActivity());
					closeMenu();
					
					break;
					
				// c3 shares through TwitterSharer.
				case com.obbeno.android.R.id.c3 :				
					
					String videoUrl = String.valueOf(videos.get(position).getName());					
					String videoTitle3 = videos.get(position).getTitle();

					TwitterSharer.getInstance2(this.app).startShare(videoUrl, videoTitle3, getActivity());
					closeMenu();
					break;							

				// c4 hands the whole record to the activity's downloadVideo; downloading is true
				// only while that call runs.
				case com.obbeno.android.R.id.c4 :
					MediaRecord video = videos.get(position);
			       
					downloading = true;
							
					((FragmentMainActivity) getActivity()).downloadVideo(video);
					
					downloading = false;
					closeMenu();
					break;

				// c5 passes the name and title to DeleteManager.startShare.
				case com.obbeno.android.R.id.c5 :					
					
					String videoUrl4 = String.valueOf(videos.get(position).getName());
					String videoTitle4 = videos.get(position).getTitle();
					
					DeleteManager.getInstance().startShare(videoUrl4, videoTitle4, this.getActivity());					
					
					closeMenu();
					break;
					
				// c6 closes the menu first; a non-empty tag opens HelpActivity2 on that URL and
				// skips the player.
				case com.obbeno.android.R.id.c6 :
					closeMenu();
					String tag = videos.get(position).getTag();
					
					if(tag != null && !tag.isEmpty()) {
						Intent intent = new Intent(getActivity(), HelpActivity2.class);
						intent.putExtra("url", tag);
						startActivity(intent);						
						break;
					}
					
					String videoUrl3 = String.valueOf(videos.get(position).getName());
					String catId = videos.get(position).getLabel();				
					// Otherwise the player gets a medium thumbnail URL built from the name and
					// label, the whole results list, and the record's count as the resume point.
					String newLocation = AppConfig.buildThumbnailUrl(videoUrl3, catId, AppConfig.SIZE_MEDIUM);

					int resumeFrom =videos.get(position).getCount();

					this.mainActivity.launchPlayer(new StringBuilder(String.valueOf(videos.get(position).getName())).toString(),
							videos.get(position).getTitle(), newLocation,
							videos.get(position).getCode(), this.videos,
							false, catId, EventTracker.SEARCH_TRIGGER, resumeFrom,
							videos.get(position).getUrl(),
							"search",videos.get(position).isEnabled());
													
					break;				
		}
	
	}

	

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer pull loads nothing itself; it only ends the footer animation.
		this.pullRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
			((FragmentMainActivity) getActivity()).requestAd();
			// A header pull requests an ad, then reloads from page 0, or restores a saved list if
			// one is pending.
			loadResults(false);
	}
	
	/**
	 * Finds the six popup buttons in v, routes their clicks to onClick, and rebuilds menuButtons
	 * in the same order onCreateView uses, with c6 first.
	 */
	private List<ImageButton> bindMenuButtons(View v) {
		ImageButton btnPlay = null;
		ImageButton btnSave = null;
		ImageButton btnSearch = null;
		ImageButton btnShare = null;
		ImageButton btnTwitter = null;
		ImageButton btnFacebook = null;
		
		btnPlay = (ImageButton) v.findViewById(R.id.c1); btnPlay.setOnClickListener(this);
		btnSave = (ImageButton) v.findViewById(R.id.c2); btnSave.setOnClickListener(this);
		btnSearch = (ImageButton) v.findViewById(R.id.c3); btnSearch.setOnClickListener(this);
		btnShare = (ImageButton) v.findViewById(R.id.c4); btnShare.setOnClickListener(this);
		btnTwitter = (ImageButton) v.findViewById(R.id.c5); btnTwitter.setOnClickListener(this);
		btnFacebook = (ImageButton) v.findViewById(R.id.c6); btnFacebook.setOnClickListener(this);
		
		this.menuButtons = new ArrayList<ImageButton>();
		this.menuButtons.add(btnFacebook);
		this.menuButtons.add(btnPlay);
		this.menuButtons.add(btnSave);
		this.menuButtons.add(btnSearch);
		this.menuButtons.add(btnShare);
		this.menuButtons.add(btnTwitter);
		
		return this.menuButtons;
	}
	
	/**
	 * Logs the popup click with this page's tag and dismisses the popup. It then clears each
	 * button's animation so the fill-after state is reset for the next openMenu.
	 */
	final void closeMenu() {
		Map<String, String> params = new HashMap<String, String>();
        params.put("page", TAG);
		
        com.flurry.android.b_2.b("popup_clicked", params);
		this.popupWindow.dismiss();
		
		for(int i = 0; i < 6; i++) {
			this.menuButtons.get(i).clearAnimation();
		}
	} 
	
	/**
	 * Logs the popup event, requests an ad and starts the staggered button animations; it does not
	 * itself show popupWindow.
	 */
	void openMenu() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", TAG);
		
		FlurryReporter.logEvent("popup_clicked", params, true);
    	((FragmentMainActivity) getActivity()).requestAd();
    	
		for(int i = 0; i < 6; i++) {
			this.menuButtons.get(i).startAnimation(this.animations[i]);
		}
	}
	
	/**
	 * Requests the page at offset page * pageSize after logging a scroll pageview. Unlike
	 * loadResults, it keeps page as it is, sends hm=0, omits client and handles the reply with
	 * SearchResponseHandler.
	 */
	void fetchNextPage() {
		String sendData = EventTracker.getInstance().trackPageViewed(
				"pageviewed", EventTracker.SEARCH_ORIGIN,
				EventTracker.SCROLL_TRIGGER, null, EventTracker.SEARCH_ORIGIN,
				null);
		app.trackingEvent("pageviewed", sendData);	
		((FragmentMainActivity) getActivity()).requestAd();		
		// A loading dialog blocks the screen until the reply arrives; cancelling it goes to
		// RetryCancelListener.
		this.progressDialog = LoadingDialog.showLoading(getActivity());
		this.progressDialog.setOnCancelListener(null);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.setOnCancelListener(new RetryCancelListener(this));
				
		// The endpoint and sn come from app's key-value store, with these fallbacks used when no
		// value is stored.
		String SN = app.getKeyValue("sapi.sn", "2824");
		String uri = app.getKeyValue("searchsap", "http://api.search-service.example/sapi");
		
		//use only adult flag from obbeno application. last one set either by language or key press is stored.
		String adultFlag = "t";
    	// aa is f when app.accessAdult() is true, and t otherwise.
    	if(app.accessAdult())
    		adultFlag = "f";
    	
    	String strBase64 = "";
    	try{
			// Base64.DEFAULT wraps lines and ends with a newline, so whitespace is stripped before
			// URL encoding, which escapes +, / and =; for example, "cat" gives "Y2F0\n" and then
			// "Y2F0". On an exception, strBase64 keeps its last value, which may be empty.
			strBase64 = Base64.encodeToString(app.searchkey.getBytes(),
					Base64.DEFAULT);
			strBase64 = stripWhitespace(strBase64);
			strBase64 = URLEncoder.encode(strBase64, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	strBase64 = stripWhitespace(strBase64); 
		// Example: page 2 with pageSize 8 sends n=8&o=16.
		StringBuilder builder =
				new StringBuilder().append(uri).append("?sn=").append(SN)
				.append("&k64=").append(strBase64)
				.append("&n=").append(pageSize).append("&o=").append(page * pageSize).append("&aa=")
				.append(adultFlag).append("&as=t&hm=0");
		String ip = app.getKeyValue("ip", "");
		// ip is appended only when a non-empty value is stored.
		if (ip.isEmpty() == false) {
			builder.append("&ip=").append(ip);
		}	
		builder.append("&uid=").append(EventTracker.userId);
		builder.append("&iid=").append(EventTracker.installId);
		builder.append("&src=t");

		String url = builder.toString();
		// Requests give up after 30000 ms, which is 30 seconds.
		adLoader.setTimeout(30000);
		adLoader.get(getActivity(), url, new SearchResponseHandler(this));

	}	
	
	/** Removes all whitespace, returns an empty string for null. **/
	private static String stripWhitespace(String val) {
		if (val == null)
			return "";

		// The alternation removes spaces, tabs and line breaks; the empty matches of \s* remove
		// nothing.
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(val);
		val = m.replaceAll("");
		return val;
	}	
	
	/**
	 * Loads the first page or restores a saved one. If app.listid is 1 and restoring is set, it
	 * reuses app.list, page and scroll position without any request.
	 */
	private void loadResults(boolean restarting) {

		if(app.listid == 1 && restoring) {
			this.videos = app.list;
			page = app.page;
			adapter.notifyDataSetChanged();
			listView.setSelectionFromTop( app.scrolledX,  app.scrolledY);	
			// Clears the application's saved state, so the restore happens once and later loads
			// query the server.
			app.listid = 0;
			app.list = null;
			app.page = 0;
			app.scrolledX = 0;
			app.scrolledY = 0;
			
			return;
		}
		else {
			// A fresh search empties both image caches before the rows load new thumbnails.
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();			
			
			String sendData = "";
			//track pageview if this is a load more request
			if(!restarting) {
				sendData = EventTracker.getInstance().trackPageViewed(
						"pageviewed", EventTracker.SEARCH_ORIGIN,
						EventTracker.SCROLL_TRIGGER, null, EventTracker.SEARCH_ORIGIN,
						null);
			}

			this.progressDialog = LoadingDialog.showLoading(getActivity());
			this.progressDialog.setOnCancelListener(null);
			this.progressDialog.setCanceledOnTouchOutside(false);
			// Cancelling this dialog goes to ReloadCancelListener2.
			this.progressDialog.setOnCancelListener(new ReloadCancelListener2(this));

			// A fresh load always starts at offset 0.
			page = 0;
			
			// variables for SAPI request
			String SN = app.getKeyValue("sapi.sn", "2824");
			String uri = app.getKeyValue("searchsap", "http://api.search-service.example/sapi");
			
			//use only adult flag from obbeno application. last one set either by language or key press is stored.
			String adultFlag = "t";
	    	if(app.accessAdult())
	    		adultFlag = "f";
	    	
	    	String strBase64 = "";
	    	try{
				strBase64 = Base64.encodeToString(app.searchkey.getBytes(),
						Base64.DEFAULT);
				strBase64 = stripWhitespace(strBase64);
				strBase64 = URLEncoder.encode(strBase64, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	strBase64 = stripWhitespace(strBase64); 
			// hm=1 marks this first-page request, where fetchNextPage sends hm=0.
			StringBuilder builder =
					new StringBuilder().append(uri).append("?sn=").append(SN)
					.append("&k64=").append(strBase64)
					.append("&n=").append(pageSize).append("&o=").append(page * pageSize).append("&aa=")
					.append(adultFlag).append("&as=t&hm=1");
			
			String ip = app.getKeyValue("ip", "");
			if (ip.isEmpty() == false) {
				builder.append("&ip=").append(ip);
			}	
			
			builder.append("&uid=").append(EventTracker.userId);
			builder.append("&iid=").append(EventTracker.installId);
			// Only this first-page request carries the client id.
			builder.append("&client=").append(EventTracker.appId);
			builder.append("&src=t");

			String url = builder.toString();		

			adLoader.setTimeout(30000);			

			// Replies go to AdultResponseHandler, not the SearchResponseHandler that fetchNextPage
			// uses.
			adLoader.get(getActivity(), url, new AdultResponseHandler(this));
		}
	}
	
	/**
	 * Adapter over the fragment's videos list: the count, items and ids come straight from it, so
	 * any change to videos needs notifyDataSetChanged.
	 */
	public final class SearchAdapter extends BaseAdapter {
		private Context context;

		// Lets the row click listeners reach the enclosing fragment.
		final SearchFragment searchFragment = SearchFragment.this;
		
		@Override
		public final int getCount() {
			return videos.size();
		}

		@Override
		public final Object getItem(int position) {
			return videos.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		public SearchAdapter(Context activityContext) { 
			context = activityContext;
			
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			// A new row inflates the layout and caches its views in a ViewHolder stored as the
			// row's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.page_search_item, parent, false);				
								
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv);
				holder.infoView = (TextView) convertView.findViewById(R.id.info);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				holder.sourceView = (TextView) convertView.findViewById(R.id.source);
				holder.downloadIcon = (ImageView) convertView.findViewById(R.id.ivDownload);
				holder.progressBar =(ProgressBar)convertView.findViewById(R.id.progressBar);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled row may carry another row's progress bar or dimmed icon, so both are
				// reset before binding.
				holder.progressBar.setVisibility(View.GONE);
				holder.downloadIcon.setAlpha(255);
			}
			
			holder.thumbnail.setTag(Integer.valueOf(position));
			holder.infoView.setText(videos.get(position).getTitle());
			final String videotime =  videos.get(position).getCode();
			// A code of "0" hides the time label; any other code is shown as is.
			if(videotime.equals("0")){
				holder.timeView.setVisibility(TextView.INVISIBLE);
				
			}else{
				holder.timeView.setVisibility(TextView.VISIBLE);
				holder.timeView.setText(videos.get(position).getCode());
			}
			String sourcedata =videos.get(position).getUrl();
			// The source label is hidden when the url is the literal text "null"; otherwise it
			// shows the url and opens it through ResultItemClickListener for this row.
			if(sourcedata.equals("null")){
				holder.sourceView.setVisibility(TextView.INVISIBLE);
			}else{
				holder.sourceView.setVisibility(TextView.VISIBLE);
				holder.sourceView.setText(sourcedata);
				holder.sourceView.setTag(position);
				final String tag = videos.get(position).getTag();
				final String path = videos.get(position).getPath();
				holder.sourceView.setOnClickListener(new ResultItemClickListener(this, position));
			}
			// The loader drawable shows until the image loader fills in the medium thumbnail.
			holder.thumbnail.setImageResource(R.drawable.loader);
			
			final MediaRecord f = videos.get(position); 
			
			holder.downloadIcon.setOnClickListener(new DownloadClickListener(f));
			
			String videoUrl = String.valueOf(videos.get(position).getName());			
			String catId = videos.get(position).getLabel();
			// The thumbnail URL is built from the name and label at medium size, the same way
			// onClick builds it for the player.
			String newLocation = AppConfig.buildThumbnailUrl(videoUrl, catId, AppConfig.SIZE_MEDIUM);
			((FragmentMainActivity) context).imageLoader.displayImage(newLocation, holder.thumbnail, ((FragmentMainActivity) context).imageOptions, null);
				
			/* Show Download progress bar code starts here */
			try{
				boolean result=false;
				// Finds the first download whose cid matches this row's name. With a data path,
				// progress is dataPath over duration, both parsed by parseDurationMillis, times
				// 100. Without one, the secondary progress is bytes downloaded over file size; for
				// example, 250 of 1000 gives 25. A zero denominator leaves the bar hidden.
				for (DownloadInfo info : app.getDownloadVideo()) {
					if(videoUrl.equals(info.getCid())){
						if(info.getDataPath() !=null){
							if(CommonUtils.parseDurationMillis(info.getDuration()) != 0){
								holder.progressBar.setVisibility(View.VISIBLE);
								holder.progressBar.setProgress((int)(CommonUtils.parseDurationMillis(info.getDataPath())*100/CommonUtils.parseDurationMillis(info.getDuration())));
								holder.progressBar.setSecondaryProgress(100);
								
							}
							result=true;
						}
						else{
							
							if(info.getFileSize()!=0){
								holder.progressBar.setVisibility(View.VISIBLE);
								holder.progressBar.setSecondaryProgress((int)(info.getDownloadedLength()*100L/info.getFileSize()));
							}
						}
						// A finished download dims the icon to alpha 100 and stops its clicks.
						if(info.getFinished() == 1){
							holder.downloadIcon.setAlpha(100);
							holder.downloadIcon.setClickable(false);
						}
						break;
					}
				}
				// When no matching download has a data path, the row looks for a played entry
				// whose user name equals the name and shows userLevel over the row's time code as
				// progress.
				if(!result){
					boolean onlinevalue=false;
					UserInfo sinfo = null; 
					Iterator<UserInfo> itr=app.getOnlinePlayVideo().iterator();
					while (itr.hasNext()) {
						sinfo = itr.next();
						if(videoUrl.equals(sinfo.getUserName())){
							onlinevalue=true;
							break;
						}
					}
					if(onlinevalue){
						if(CommonUtils.parseDurationMillis(videotime) != 0){
							holder.progressBar.setVisibility(View.VISIBLE);
							holder.progressBar.setProgress((int)(CommonUtils.parseDurationMillis(sinfo.getUserLevel())*100/CommonUtils.parseDurationMillis(videotime)));
						}							
					}
				}

			}catch (Exception e) {
			}
			
			return convertView;
		}

		final class ViewHolder {
			ImageView thumbnail,downloadIcon;
			TextView infoView;
			TextView timeView;
			TextView sourceView;
			ProgressBar progressBar;
		}
		
		/**
		 * Starts a download of this row's record through the host activity, with the fragment's
		 * downloading flag set only during the call.
		 */
		final class DownloadClickListener implements View.OnClickListener {
			MediaRecord video;

			public DownloadClickListener(MediaRecord v) {
				this.video = v;
			}

			public final void onClick(View v) {
		        
				downloading = true;
						
				((FragmentMainActivity) context).downloadVideo(video);
				
				downloading = false;
			}
		}
	}

	/**
	 * Builds the save-search dialog: Yes turns adult access off and refreshes, No only refreshes,
	 * the checkbox toggles adultDefault, and cancelling goes to ListCancelListener. It also clears
	 * app.checkForLowCost before showing the dialog.
	 */
	public final void showSaveSearchDialog() {
		CustomDownloadDialog.CustomDownloadDialogBuilder builder =
				new CustomDownloadDialog.CustomDownloadDialogBuilder(getActivity());
		builder.setTitle(R.string.savesearch_title);
		builder.clearMessage(null)
            .setPositiveButton("Yes",new AdultConfirmListener(this))
            .setNegativeButton("No", new DismissSaveSearchListener(this))
            .setCheckboxListener(new AdultToggleListener(this));
		app.checkForLowCost=false;
		CustomDownloadDialog alertDialog = builder.create();
		alertDialog.setCancelListener(new ListCancelListener(this));
		alertDialog.show();
	}

	/**
	 * Opens action in BrowserActivity as its url extra; position only feeds the pageview data
	 * built afterwards.
	 */
	void openInBrowser(final int position, final String action) {
		
		Intent intent = new Intent(this.getActivity(), BrowserActivity.class);		
		intent.putExtra("url", action);			
		startActivity(intent);
		
		String sendData = EventTracker.getInstance().trackPageViewed("pageviewed", EventTracker.SEARCH_ORIGIN, EventTracker.TAP_TRIGGER,
				null, EventTracker.UGC_SOURCE_ORIGIN,videos.get(position).getName());		
		
	}
}
