/*
 * Shows the clips of one playlist, chosen by pageIndex from the host activity's playlists, as a
 * pull-to-refresh list. Each row carries a thumbnail, title, time label, source link, download
 * icon and a progress bar filled from the application's download and online-play records. A popup
 * of six animated buttons routes through onClick to share, download, delete or play the clip at
 * selectedIndex. Header pulls and loadMorePages send a request through the inherited adLoader
 * behind a loading dialog; the reply goes to a handler that replaces or appends the list.
 * playSwitchAnimation snapshots the list, flies the visible rows toward a computed target and,
 * when the cover fade ends, swaps in a MainFragment. onCreate sets app and loadOffset, which
 * onCreateView reads, so the lifecycle order matters.
 */
package com.obbeno.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.b_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.UserInfo;
import com.obbeno.custom.ui.PullToRefreshView;
import com.obbeno.network.ClipboardSharer;
import com.obbeno.network.DeleteManager;
import com.obbeno.network.FacebookSharer;
import com.obbeno.network.TwitterSharer;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The framework re-creates a fragment through the no-argument constructor, which leaves pageIndex
 * at 0; the int constructor keeps its value only in the field, not in fragment arguments.
 */
@SuppressLint("ValidFragment")
public final class PageFragment extends AdFragment implements View.OnClickListener ,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	
	/**
	 * Index into activity.playlists of the playlist this page shows; every adapter call and every
	 * request reads it.
	 */
	int pageIndex = 0;
	/**
	 * Static, so all instances share one capture; each new capture recycles the previous bitmap
	 * first.
	 */
	public static Bitmap screenshot;
	
	public FragmentMainActivity activity;
	PageAdapter adapter;
	public ListView listView;
	
	/**
	 * Start position sent with the next loadMorePages request; for example, 16 clips already held
	 * give &start=16.
	 */
	int loadOffset;
	/**
	 * Number of clips asked for per loadMorePages request.
	 */
	int loadLimit =8;
	/**
	 * Raised only for the span of a synchronous downloadVideo call from a row icon or the popup.
	 */
	boolean downloading;
	boolean loading;
	public boolean pendingRestore;
	
	ObbenoApplication app;
	/**
	 * Gates the adapter's position-keyed drawable cache; refresh and load-more set it false so
	 * rows fetch thumbnails through the image loader instead.
	 */
	boolean imageCacheValid = true;
	
	private static final String PAGE_TAG="FragmentPage"+1;

	/**
	 * Pixel sizes read once in onCreate; h, hTitle and adHeight feed the target offset in
	 * playSwitchAnimation, and hAlt sets the horizontal spread of the flying rows.
	 */
	private int h;
	private int hAlt;
	private int w;
	private int wAlt;
	private int hTitle;
	private int adHeight;
	
	public PageFragment(){
		pageIndex = 0;
	}

	public PageFragment(int pageIndex){
		this.pageIndex = pageIndex;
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
		// Reads the host activity and its resources, so it needs the fragment attached;
		// onCreateView later depends on app being set here.
		this.adLoader.setUserAgent(AppConfig.loadUserAgent());
		activity = (FragmentMainActivity) getActivity();
		// loadOffset starts at the number of clips already held, so the first append continues
		// after them.
		loadOffset = activity.playlists.get(pageIndex).getClips().size();
		app = (ObbenoApplication) getActivity().getApplication();
		h = getActivity().getResources().getDimensionPixelSize(R.dimen.main_video_height);
		w = getActivity().getResources().getDimensionPixelSize(R.dimen.main_video_weight);
		
		hAlt = getActivity().getResources().getDimensionPixelSize(R.dimen.main_video_height2);
		wAlt = getActivity().getResources().getDimensionPixelSize(R.dimen.main_video_weight2);
		
		hTitle = getActivity().getResources().getDimensionPixelSize(R.dimen.title_height);
		adHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.ad__height);
		b_2.b();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	 
	@Override
	public void onDestroyView() {
		if(screenshot!=null)
			screenshot.recycle();
		// Drops view and host references so they do not outlive the view; onCreateView reassigns
		// activity, listView, adapter, popupWindow and buttonAnimations.
		this.activity = null;
		this.adapter = null;
		this.adLoader = null;
		this.progressDialog = null;
		this.listView = null;
		this.buttonAnimations = null;
		this.popupWindow = null;
		super.onDestroyView();
	} 
	 
	@Override
	public void onStart() {
		super.onStart();
		// Rebinds the visible rows so download and playback progress, read from the application
		// lists, is current when the page returns.
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the framework attaches the returned view.
		View view = inflater.inflate(R.layout.page1, null);
		activity = (FragmentMainActivity) getActivity();
		// Length must match actionButtons, since startButtonAnimations indexes this array by
		// button position.
		buttonAnimations = new Animation[6];
		// The popup content is made focusable so its key listener receives key events.
		popupView = inflater.inflate(R.layout.dialog, null, false);
		popupView.setFocusable(true);
		popupView.setFocusableInTouchMode(true);
		popupView.setOnKeyListener(new BackKeyListener(this));
		popupView.setOnTouchListener(new TouchDismissListener(this));

		// Six copies of the same tween with start offsets of i*100 ms (0, 100, up to 500) stagger
		// the buttons; fill-after holds each button at its end state until dismissPopup clears it.
		for(int i = 0;i<buttonAnimations.length;i++){
			buttonAnimations[i] = AnimationUtils.loadAnimation(getActivity(), R.anim.tween);
			buttonAnimations[i].setFillEnabled(true);
			buttonAnimations[i].setFillAfter(true);
			buttonAnimations[i].setStartOffset(i*100);
		}
		actionButtons = initActionButtons(popupView);

		
		// Focusable popup sized to the full screen from the application's pixel metrics.
		popupWindow = new PopupWindow(popupView, app.getWidthPixels(), app.getHeightPixels(), true);
		
		refreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view); 
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.footIn(); 
		refreshView.setOnFooterRefreshListener(this);  
		
		titleView = (TextView) view.findViewById(R.id.title);
		
		titleView.setText(activity.playlists.get(pageIndex).getDescription());
		
		titleView.setOnClickListener(new GoHomeClickListener(this));
		listView = (ListView)view.findViewById(R.id.listview);
		coverImage = (ImageView) view.findViewById(R.id.image);


		adapter = new PageAdapter(getActivity());
		listView.setAdapter(adapter);
		
		// One-time restore of list state saved on the application, done only when pendingRestore
		// is set, app.listid is 4 and app.use is true. loadOffset takes app.page, and
		// app.scrolledX is passed as the adapter position with app.scrolledY as the top offset.
		// The saved fields are then reset so a later view creation does not restore again.
		if(this.pendingRestore && this.app.listid == 4 && this.app.use){
			loadOffset = app.page;
			listView.setSelectionFromTop(app.scrolledX, app.scrolledY);
			this.app.use = false;
			this.app.listid = 0;
			this.app.list = null;
			this.app.page = 0;
			this.app.scrolledX = 0;
			this.app.scrolledY = 0;
			this.pendingRestore = false;
		} else {
			// Otherwise scrolls to the position the activity remembers.
			listView.setSelection(this.activity.listPosition);
		}
		
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		return view;
	}

	public void playSwitchAnimation(){
		titleView.setVisibility(View.INVISIBLE);
		animating = true;
		// counts the visible rows; with 18 or more no row is animated
		int childCount = 0;
		while (true) {
			if (childCount >= 18) {
				childCount = 0;
				break;
			}
			if (this.listView.getChildAt(childCount)==null) {
				break;
			}
			childCount++;
		}
		// Recycles the previous shared capture before replacing it, then sets the new capture on
		// coverImage, which is faded below.
		if(screenshot!=null)
			screenshot.recycle();
		Bitmap currentScreen = CommonUtils.captureView(this.listView, this.listView.getWidth(), this.listView.getHeight());
		screenshot = currentScreen; 
		coverImage.setImageBitmap(screenshot);
		// Arrays are sized to childCount; with 0 rows nothing flies, dest stays -1 and only the
		// cover fades before the switch.
		AnimationSet as[] = new AnimationSet[childCount];
		View clickViews[] = new View[childCount];
		
	
		
		// A single scale to half size, added to every row's set.
		Animation animation = new ScaleAnimation(1, 0.5f,1,0.5f);
		animation.setDuration(1000); 
		
		// When all playlists fit in mainItemCount, or this one lies before the last mainItemCount,
		// rows aim at listTop plus the title height. Otherwise the target is measured up from the
		// screen bottom, less adHeight when an ad shows. Example: height 1920, h 300, hTitle 100,
		// alt 2, no ad gives 1920 - 2*400 + 100 = 1220; an ad of 50 gives 1170.
		int pageIndex = this.pageIndex;
		int size = this.activity.playlists.size();
		int offset_z;
		if(this.activity.mainItemCount>=size){
			offset_z = this.activity.listTop+this.hTitle;
		} else {
			int alt = size-pageIndex;
			if(alt>this.activity.mainItemCount){
				offset_z = this.activity.listTop+this.hTitle;
			} else {
				if(this.activity.adVisible){
					offset_z = app.getHeightPixels() -alt*(h+this.hTitle)+this.hTitle - this.adHeight;
				} else {
					offset_z = app.getHeightPixels() -alt*(h+this.hTitle)+this.hTitle;
				}
			}
		}
		
		int dest = -1;
		for (int index = 0; index < childCount; index++) {
			int location[] = new int[2];
			clickViews[index] = this.listView.getChildAt(index);
			clickViews[index].getLocationInWindow(location);
			
			// Each row moves right by hAlt*index*2 and vertically by twice its distance from
			// offset_z. For example, a row at window y 1500 with offset_z 1220 moves by -560.
			Animation animation0 = new TranslateAnimation(0,
					hAlt*index*2.0f,0,
					-(location[1]-offset_z )*2.0f);
			
			// ZORDER_TOP draws the moving rows above other content during the flight.
			animation0.setZAdjustment(Animation.ZORDER_TOP);
			animation0.setDuration(1000);
			
			// Read once, from the first visible row: getView tags each thumbnail with its adapter
			// position, so dest is the first visible clip's position, later stored in
			// positionRecord.
			if(dest == -1){
				View pic = clickViews[0];
				View viewImage = pic.findViewById(R.id.iv);
				dest = Integer.parseInt(viewImage.getTag().toString());
			}
			
			as[index] = new AnimationSet(true);
			as[index].addAnimation(animation0);
			as[index].addAnimation(animation);
			as[index].setFillAfter(true);
			as[index].setFillEnabled(true);
		}

		// Stays true until SwitchAnimationListener finishes the switch.
		this.activity.pageAnimating = true;
		for (int index = 0; index < childCount; index++) {
			clickViews[index].startAnimation(as[index]);
		}
		
		// The cover fade uses the same 1000 ms duration as the rows, so its end listener runs the
		// switch when the flight is over.
		Animation alphaAnimation = new AlphaAnimation(1,.5f);
		alphaAnimation.setDuration(1000); 
		alphaAnimation.setFillAfter(true);
		final int pageT = this.pageIndex;
		alphaAnimation.setAnimationListener(new SwitchAnimationListener(pageT,dest));
		coverImage.startAnimation(alphaAnimation);
	}
	
	/**
	 * Completes the page switch: replaces the content container with a fresh MainFragment tagged
	 * fragmentMain and records this page with its first visible position. It also resets the
	 * activity's saved first-visible state to -1 and clears pageAnimating.
	 */
	private final class SwitchAnimationListener implements Animation.AnimationListener {
		int page;
		int position;
		private SwitchAnimationListener(int page, int position) {
			this.page = page;
			this.position = position;
		}
		
		public final void onAnimationEnd(Animation animation) {
			// Uses getActivity() throughout, so the fragment must still be attached when the fade
			// ends.
			FragmentTransaction t = getFragmentManager().beginTransaction();
			((FragmentMainActivity) getActivity()).mainFragment = new MainFragment();
			t.replace(R.id.content, ((FragmentMainActivity) getActivity()).mainFragment, "fragmentMain");
			t.commit();
			((FragmentMainActivity) getActivity()).currentPage = 3;
			((FragmentMainActivity) getActivity()).lastCategoryIndex = page;
			// Cleared first so positionRecord holds only this page's entry, e.g. {2 -> 14} after
			// switching from page 2 with clip 14 at the top.
			app.positionRecord.clear();
			app.positionRecord.put(page, position);
			
			((FragmentMainActivity) getActivity()).firstVisiblePosition = -1;
			((FragmentMainActivity) getActivity()).firstVisibleTop = -1;
			activity.pageAnimating = false;
		}
		public final void onAnimationStart(Animation animation) {
		}
		public final void onAnimationRepeat(Animation animation) {}
	}

	/**
	 * Reads activity.playlists on every call rather than keeping a copy, so notifyDataSetChanged
	 * is enough to show list changes.
	 */
	public final class PageAdapter extends BaseAdapter {

		private Context context;

		public PageAdapter(Context context) {
			this.context = context;
		}

		public final int getCount() {
			return PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips().size();
		}

		public final Object getItem(int position) {
			return PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips().get(position);
		}

		/**
		 * Row ids are positions, so they shift when the list is replaced.
		 */
		public final long getItemId(int position) {
			return position;
		}

		public final View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			View view = null;
			final View view_default = convertView;
			
			// New rows inflate page_search_item and keep their views in a ViewHolder tag. Recycled
			// rows hide the progress bar and restore full icon alpha, since the previous clip may
			// have shown progress or a finished download.
			if (view_default == null) {

				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.page_search_item, parent, false);
				holder.thumbnail = (ImageView) view.findViewById(R.id.iv);
				holder.info = (TextView) view.findViewById(R.id.info);
				holder.timeView = (TextView) view.findViewById(R.id.time);
				holder.sourceView = (TextView) view.findViewById(R.id.source);
				holder.downloadIcon = (ImageView) view
						.findViewById(R.id.ivDownload);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
				view.setTag(holder);
			} else {
				view = view_default;
				holder = (ViewHolder) view.getTag();
				holder.progressBar.setVisibility(View.GONE);
				holder.downloadIcon.setAlpha(255);
			}

			// Any exception while binding is swallowed and the row is returned as filled so far.
			try {

				String url = PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips().get(position).getUrl();
				// Both a null url and the literal text null hide the source link while keeping its
				// layout space.
				if (url !=null && !url.equals("null")) {
					holder.sourceView.setVisibility(View.VISIBLE);
					holder.sourceView.setText(url);
					holder.sourceView.setOnClickListener(new AdClickListener(PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips().get(position).getName(),EventTracker.CHILDPAGE_ORIGIN,PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getTitle()));
				} else {
					holder.sourceView.setVisibility(View.INVISIBLE);
				}
				// The placeholder and a position tag are set first, so a recycled row shows the
				// placeholder rather than the previous clip's picture until its own loads.
				holder.thumbnail.setImageResource(R.drawable.loader);
				holder.thumbnail.setTag(position);
				holder.info.setText(PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips().get(position).getTitle());
				
				String code = PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips().get(position).getCode();
				// A code of 0 hides the time label; the same code string is the total used for
				// online-play progress below.
				if (code.equals("0")) {
					holder.timeView.setVisibility(View.INVISIBLE);
				} else {
					holder.timeView.setVisibility(View.VISIBLE);
					holder.timeView.setText(PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips().get(position).getCode());
				}
				final MediaRecord currentVideo = PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips().get(position);
				if (!currentVideo.isEnabled()) {
					holder.downloadIcon.setVisibility(View.GONE);
				} else {
					holder.downloadIcon.setVisibility(View.VISIBLE);
				}

				holder.downloadIcon
						.setOnClickListener(new DownloadClickListener(currentVideo));

				boolean isDownLoad = false;
				boolean isOnlinePlay = false;
				int progress = 0;
				int secondaryProgress = 0;

				final String cid = String.valueOf(PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips().get(position).getName());
				
				// The activity's drawable cache is keyed by position only. It is used only when
				// this page is the activity's current one and imageCacheValid is true; otherwise
				// the thumbnail URL built from the clip name and label is loaded at medium size.
				final Drawable bd = ((FragmentMainActivity) context).drawableCache.get(position);
				if(!(bd==null)
						&&PageFragment.this.activity.currentPageIndex == PageFragment.this.pageIndex
						&& PageFragment.this.imageCacheValid){
					 
					holder.thumbnail.setImageDrawable(bd);
				} else {
					String coverUrl = AppConfig.buildThumbnailUrl(cid,PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips().get(position).getLabel(), AppConfig.SIZE_MEDIUM);
					((FragmentMainActivity) context).imageLoader.displayImage(coverUrl, holder.thumbnail, ((FragmentMainActivity) context).imageOptions, null);
				
				}
				
				// The first download record whose cid matches the clip name decides the row. With
				// a data path, the bar shows parseTimeToSeconds(dataPath)*100/duration as primary
				// progress with secondary full. Otherwise it shows downloadedLength*100/fileSize
				// as secondary, e.g. 3000000 of 12000000 gives 25. The zero checks avoid dividing
				// by zero, and multiplying before dividing keeps small ratios from truncating to
				// 0.
				List<DownloadInfo> downloadVideos = PageFragment.this.app.getDownloadVideo();
				for (Iterator<DownloadInfo> iterator = downloadVideos.iterator(); iterator
						.hasNext();) {
					DownloadInfo mediaRecord = iterator.next();
					if (cid.equals(mediaRecord.getCid())) {
						if (mediaRecord.getDataPath() != null) {
							if (CommonUtils.parseTimeToSeconds(mediaRecord.getDuration())!=0){
								holder.progressBar.setVisibility(View.VISIBLE);
								progress = (int) (CommonUtils.parseTimeToSeconds(mediaRecord.getDataPath())
										* 100L / CommonUtils.parseTimeToSeconds(mediaRecord.getDuration()));
								holder.progressBar.setProgress(progress);
								holder.progressBar.setSecondaryProgress(100);
							}
							isDownLoad = true;
						} else {
							if(mediaRecord.getFileSize()!=0){
								holder.progressBar.setVisibility(View.VISIBLE);
								secondaryProgress = (int) (mediaRecord.getDownloadedLength()*100L/mediaRecord.getFileSize());
								holder.progressBar.setSecondaryProgress(secondaryProgress);
							}
						}
						
						// A finished download dims the icon to alpha 100 and makes it unclickable.
						if (mediaRecord.getFinished() == 1) {
							holder.downloadIcon.setAlpha(100);
							holder.downloadIcon.setClickable(false);
						}
						break;
					}
				}
				// Runs only when no matching download record had a data path. A UserInfo whose
				// user name equals the cid gives the played time in getUserLevel, shown as a
				// percent of the code; parsed values 45 and 180 give 25.
				if (!isDownLoad) {
					UserInfo ui = null;
					for (Iterator<UserInfo> iterator = PageFragment.this.app
							.getOnlinePlayVideo().iterator(); iterator.hasNext();) {
						ui = iterator.next();
						if (cid.equals(ui.getUserName())) {
							isOnlinePlay = true;
							break;
						}
					}
					if (isOnlinePlay&& CommonUtils.parseTimeToSeconds(code)!=0) {
						holder.progressBar.setVisibility(View.VISIBLE);
						progress = (int)(CommonUtils.parseTimeToSeconds(ui.getUserLevel())
						* 100L / CommonUtils.parseTimeToSeconds(code));
						holder.progressBar.setProgress(progress);
					}
					
					return view;
				}
			} catch (Exception e) {
			}
			return view;
		}

		final class ViewHolder {

			ImageView thumbnail;
			TextView info;
			TextView timeView;
			TextView sourceView;
			ImageView downloadIcon;
			ProgressBar progressBar;
		}

		/**
		 * Captures the clip at bind time, so a click downloads the clip the row showed when it was
		 * bound.
		 */
		final class DownloadClickListener implements View.OnClickListener {

			MediaRecord mediaRecord;

			public DownloadClickListener(MediaRecord mediaRecord) {
				this.mediaRecord = mediaRecord;

			}

			public final void onClick(View v) {
				downloading = true;
				((FragmentMainActivity) context).downloadVideo(mediaRecord);
				downloading = false;
			}
		}
	}

	/**
	 * Reloads the playlist from scratch. It clears both image-loader caches and invalidates the
	 * drawable cache, asks the activity for an ad and shows a loading dialog that touches outside
	 * cannot cancel. The list is requested without start or limit, and ReplaceListResponseHandler
	 * takes the reply.
	 */
	public final void onHeaderRefresh(PullToRefreshView view) { 
		this.imageCacheValid = false;
		EventTracker.getInstance().trackPageViewed("pageviewed", EventTracker.CHILDPAGE_ORIGIN, EventTracker.SCROLL_TRIGGER, this.activity.playlists.get(this.pageIndex).getTitle(), EventTracker.CHILDPAGE_ORIGIN, null);
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		((FragmentMainActivity)this.getActivity()).requestAd();
		this.progressDialog = LoadingDialog
				.showLoading(PageFragment.this.getActivity());
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog
				.setOnCancelListener(new CancelRefreshListener(this));
		// The format from buildApiUrl(14) is filled with the playlist title, scroll and the title
		// again. Then come :time: with the application nonce, the device info, and :origin: with
		// the home tab's analytics page.
		String urlPath = AppConfig.buildApiUrl(14);
		String apiVersion = this.activity.playlists.get(this.pageIndex).getTitle();
		String statParamParent = "scroll";
		String statParamChild = this.activity.playlists.get(this.pageIndex).getTitle();
		String apiKey = String.format(urlPath, apiVersion, statParamParent, statParamChild);		
		String url = apiKey + ":time:" + this.app.getNonce();
		url += ":" + AppConfig.getDeviceInfo();
		String _origin_id = ((FragmentMainActivity)this.getActivity()).homeTabs.getAnalyticsPage();
		url += ":origin:" +_origin_id ;
		this.adLoader.setTimeout(30*1000);
		this.adLoader.get(this.getActivity(), url, new ReplaceListResponseHandler(this));
	}

	/**
	 * A footer pull loads nothing here; it only ends the footer's refresh state.
	 */
	public final void onFooterRefresh(PullToRefreshView view) {
		this.refreshView.onFooterRefreshComplete();
	}
	
	/**
	 * Each popup button acts on the clip at selectedIndex of this page's playlist. c1 to c3 pass
	 * its name and title to the clipboard, Facebook and Twitter sharer classes, c4 downloads it,
	 * c5 hands it to DeleteManager.startShare and c6 plays it. Every branch dismisses the popup.
	 */
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.c1:
			String cid1 = String.valueOf(PageFragment.this.activity.playlists.get(this.pageIndex).getClips().get(this.selectedIndex).getName());
			String caption1 = PageFragment.this.activity.playlists.get(this.pageIndex).getClips().get(this.selectedIndex).getTitle();
			ClipboardSharer.getExtras().startShare(cid1, caption1, this.getActivity());
			this.dismissPopup();
			break;
		case R.id.c2:
			String cid2 = String.valueOf(PageFragment.this.activity.playlists.get(this.pageIndex).getClips().get(this.selectedIndex).getName());
			String caption2 = PageFragment.this.activity.playlists.get(this.pageIndex).getClips().get(this.selectedIndex).getTitle();
			FacebookSharer.getInstance(this.app).startShare(cid2, caption2, this.getActivity());
			this.dismissPopup();
			break;
		case R.id.c3:
			String cid3 = String.valueOf(PageFragment.this.activity.playlists.get(this.pageIndex).getClips().get(this.selectedIndex).getName());
			String caption3 = PageFragment.this.activity.playlists.get(this.pageIndex).getClips().get(this.selectedIndex).getTitle();
			TwitterSharer.getInstance2(this.app).startShare(cid3, caption3, this.getActivity());
			this.dismissPopup();
			break;
		case R.id.c4:
			final MediaRecord currentVideo = PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips().get(PageFragment.this.selectedIndex);
			this.downloading = true;
			((FragmentMainActivity) this.getActivity()).downloadVideo(currentVideo);
			this.downloading = false;
			this.dismissPopup();
			break;
		case R.id.c5:
			String cid5 = String.valueOf(PageFragment.this.activity.playlists.get(this.pageIndex).getClips().get(this.selectedIndex).getName());
			String caption5 = PageFragment.this.activity.playlists.get(this.pageIndex).getClips().get(this.selectedIndex).getTitle();
			DeleteManager.getInstance().startShare(cid5, caption5, this.getActivity());
			this.dismissPopup();
			break;
		// The popup closes before the player starts; launchPlayer gets the thumbnail URL, the
		// clip's count as timeCode and the whole clip list.
		case R.id.c6:
			this.dismissPopup();
			
			MediaRecord currentVideo6 = PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips().get(this.selectedIndex);
			String cid0 = String.valueOf(currentVideo6.getName());
			String label0 = currentVideo6.getLabel();
			String bitmapCid = AppConfig.buildThumbnailUrl(cid0, label0,
					AppConfig.SIZE_MEDIUM);
			int timeCode = currentVideo6.getCount();
			this.activity.launchPlayer(new StringBuilder(String.valueOf(currentVideo6.getName())).toString(), currentVideo6.getTitle(), bitmapCid, currentVideo6.getCode(),
					PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getClips(), true, label0, "", timeCode, currentVideo6.getUrl(),
					PageFragment.this.activity.playlists.get(PageFragment.this.pageIndex).getTitle(),currentVideo6.isEnabled());
			break;
		default:
			break;
		}
	}
 
	View popupView;
	List<ImageButton> actionButtons;
	/**
	 * Wires all six buttons to onClick and returns them in animation order with c6 first, so
	 * startButtonAnimations starts c6 at 0 ms, c1 at 100 ms and so on to c5 at 500 ms.
	 */
	private List<ImageButton> initActionButtons(View contentView) {
		
		ImageButton button1 = (ImageButton) contentView.findViewById(R.id.c1);
		button1.setOnClickListener(this);

		ImageButton button2 = (ImageButton) contentView.findViewById(R.id.c2);
		button2.setOnClickListener(this);

		ImageButton button3 = (ImageButton) contentView.findViewById(R.id.c3);
		button3.setOnClickListener(this);

		ImageButton button4 = (ImageButton) contentView.findViewById(R.id.c4);
		button4.setOnClickListener(this);

		ImageButton button5 = (ImageButton) contentView.findViewById(R.id.c5);
		button5.setOnClickListener(this);

		ImageButton button6 = (ImageButton) contentView.findViewById(R.id.c6);
		button6.setOnClickListener(this);
		
		actionButtons = new ArrayList<ImageButton>();
		actionButtons.add(button6);
		actionButtons.add(button1);
		actionButtons.add(button2);
		actionButtons.add(button3);
		actionButtons.add(button4);
		actionButtons.add(button5);
		
		return actionButtons;
	}
	
	/**
	 * Clears each button's held animation after closing, so the next startButtonAnimations replays
	 * from the start.
	 */
	final void dismissPopup() {
		Map<String,String> m = new HashMap<String,String>();
		m.put("page", "FragmentPage");
		b_2.b("popup_clicked", m);
		popupWindow.dismiss();
		for (int i = 0; i < actionButtons.size(); i++) {
			actionButtons.get(i).clearAnimation();
		}
	}
	
	PopupWindow popupWindow;
	/**
	 * Clip position the popup buttons act on in onClick.
	 */
	int selectedIndex;

	
	Animation buttonAnimations[] = new Animation[6];

	boolean animating;
	
	/**
	 * Pairs actionButtons[i] with buttonAnimations[i]; the two must keep the same length, six
	 * here.
	 */
	void startButtonAnimations() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "FragmentPage");
		FlurryReporter.logEvent("popup_clicked", params, true);
		((FragmentMainActivity)this.getActivity()).requestAd();
		 for(int i = 0;i<actionButtons.size();i++) {
			 actionButtons.get(i).startAnimation(buttonAnimations[i]);
		 }
	}

	private ImageView coverImage;

	private TextView titleView;
	
	

	PullToRefreshView refreshView;
	
	public ProgressDialog progressDialog;

	/**
	 * Appends the next page using the same request key as a refresh plus
	 * &start=loadOffset&limit=loadLimit, e.g. &start=16&limit=8; AppendListResponseHandler takes
	 * the reply. Unlike a refresh, it keeps the image-loader caches and requests no ad.
	 */
	void loadMorePages() {
		EventTracker.getInstance().trackPageViewed("pageviewed", EventTracker.CHILDPAGE_ORIGIN, EventTracker.SCROLL_TRIGGER, this.activity.playlists.get(this.pageIndex).getTitle(), EventTracker.CHILDPAGE_ORIGIN, null);
		this.imageCacheValid = false;
		this.progressDialog = LoadingDialog.showLoading(PageFragment.this
				.getActivity());
		this.progressDialog.setOnCancelListener(null);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog
				.setOnCancelListener(new CancelLoadListener(this));
		 // Makes the loading dialog's window half transparent, at alpha 0.5.
		 Window window = this.progressDialog.getWindow();
		 WindowManager.LayoutParams attributes = window.getAttributes();
		 attributes.alpha = 0.5f;
		 window.setAttributes(attributes);
		String urlPath = AppConfig.buildApiUrl(14);
		String apiVersion = this.activity.playlists.get(this.pageIndex).getTitle();
		String statParamParent = "scroll";
		String statParamChild = this.activity.playlists.get(this.pageIndex).getTitle();
		String apiKey = String.format(urlPath, apiVersion, statParamParent, statParamChild);		
		String url = apiKey + ":time:" + this.app.getNonce();
		url += ":" + AppConfig.getDeviceInfo();
		String _origin_id = ((FragmentMainActivity)this.getActivity()).homeTabs.getAnalyticsPage();
		url += ":origin:" +_origin_id ;
		url += "&start=" + this.loadOffset + "&limit="
				+ this.loadLimit;
		this.adLoader.setTimeout(30*1000);
		this.adLoader.get(this.getActivity(), url, new AppendListResponseHandler(this));
	}
	
	/**
	 * Takes the same steps as onHeaderRefresh without a pull view: clears the caches, requests an
	 * ad and replaces the list.
	 */
	private void refreshPages() {
		this.imageCacheValid = false;
		EventTracker.getInstance().trackPageViewed("pageviewed", EventTracker.CHILDPAGE_ORIGIN, EventTracker.SCROLL_TRIGGER, this.activity.playlists.get(this.pageIndex).getTitle(), EventTracker.CHILDPAGE_ORIGIN, null);
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		((FragmentMainActivity)this.getActivity()).requestAd();
		this.progressDialog = LoadingDialog.showLoading(PageFragment.this
				.getActivity());
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog
				.setOnCancelListener(new CancelRefreshListener(this));
		String urlPath = AppConfig.buildApiUrl(14);
		String apiVersion = this.activity.playlists.get(this.pageIndex).getTitle();
		String statParamParent = "scroll";
		String statParamChild = this.activity.playlists.get(this.pageIndex).getTitle();
		String apiKey = String.format(urlPath, apiVersion, statParamParent, statParamChild);		
		String url = apiKey + ":time:" + this.app.getNonce();
		url += ":" + AppConfig.getDeviceInfo();
		String _origin_id = ((FragmentMainActivity)this.getActivity()).homeTabs.getAnalyticsPage();
		url += ":origin:" +_origin_id ;
		this.adLoader.setTimeout(30*1000);
		this.adLoader.get(this.getActivity(), url, new ReplaceListResponseHandler(this));
	}

}
