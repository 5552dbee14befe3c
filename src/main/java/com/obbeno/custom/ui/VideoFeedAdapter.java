/*
 * Feeds the home screen's vertical list with two rows per playlist: an even-position header with
 * the description and an odd-position row holding a horizontal strip of that playlist's clips.
 * Each strip uses a HorizontalVideoAdapter that wraps the clips into a long looping run and shows
 * download or playback progress from the application's lists. Built rows are kept in viewCache by
 * position, and the constructor reads all sizes from resources and installs ItemClickListener. A
 * tap or a two-finger touch on a row copies the visible thumbnails into the overlay container and
 * animates them. When the list fade ends, PageTransitionListener replaces the content with the
 * paged view.
 */
package com.obbeno.custom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.Playlist;
import com.obbeno.cache2.UserInfo;
import com.obbeno.analytics.EventTracker;
import com.obbeno.fragment.FragmentMainActivity;
import com.obbeno.fragment.MainFragment;
import com.obbeno.fragment.ViewPagerFragment;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class VideoFeedAdapter extends BaseAdapter {

	/**
	 * Screen size in pixels from the application, read once in the constructor.
	 */
	int screenWidth = 0;

	int screenHeight = 0;

	/**
	 * Scratch array for getLocationInWindow, shared with ItemClickListener and overwritten by
	 * every method that measures.
	 */
	int[] location = new int[2];

	private int mainVideoWeight;

	private int innerVideoWeight;

	int mainVideoHeight;

	int innerVideoHeight;

	int paddingTop;

	int paddingLeft;

	Context context;

	MainFragment fragment;

	ArrayList<Playlist> categories;

	/**
	 * Scratch rectangle for getHitRect, shared the same way as location.
	 */
	Rect hitRect = new Rect();

	/**
	 * Built rows keyed by adapter position; getView returns an entry from here before it looks at
	 * the recycled view.
	 */
	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	private ObbenoApplication app;

	/**
	 * Overlay that receives the flying thumbnail copies.
	 */
	RelativeLayout container;

	/**
	 * Set to true by DownloadClickListener before each download request.
	 */
	boolean downloadReseted;

	private boolean loaded;

	ListView listView;

	int titleHeight;
	
	int channelTitleHeight;
	
	int adHeight;

	/**
	 * The constructor always replaces this value with tableHeight.
	 */
	int maxSize = 4 * 1000;

	public VideoFeedAdapter(Context context, ArrayList<Playlist> categories,
			RelativeLayout container, ListView list, MainFragment fragment,
			int tableHeight) {
		this.maxSize = tableHeight;
		this.container = container;
		this.context = context;
		this.fragment = fragment;
		// The fragment must be attached, since getActivity() supplies the application.
		this.app = (ObbenoApplication) fragment.getActivity()
				.getApplication();
		this.categories = categories;
		this.listView = list;
		// context must be a FragmentMainActivity; the casts here and throughout throw otherwise.
		screenHeight = ((FragmentMainActivity) context).app.getHeightPixels();
		screenWidth = ((FragmentMainActivity) context).app.getWidthPixels();
		mainVideoHeight = context.getResources().getDimensionPixelSize(
				R.dimen.main_video_height);
		mainVideoWeight = context.getResources().getDimensionPixelSize(
				R.dimen.main_video_weight);
		innerVideoHeight = context.getResources().getDimensionPixelSize(
				R.dimen.main_video_height2);
		innerVideoWeight = context.getResources().getDimensionPixelSize(
				R.dimen.main_video_weight2);
		paddingTop = context.getResources().getDimensionPixelSize(
				R.dimen.main_video_padding_top);
		paddingLeft = context.getResources().getDimensionPixelSize(
				R.dimen.main_video_padding_left);
		titleHeight = context.getResources().getDimensionPixelSize(
				R.dimen.title_height);
		channelTitleHeight = context.getResources().getDimensionPixelSize(
				R.dimen.channel_title_height);
		adHeight = context.getResources().getDimensionPixelSize(
				R.dimen.ad__height);

		// Taps on the vertical list go to ItemClickListener, which reads this adapter's fields
		// directly.
		list.setOnItemClickListener(new ItemClickListener(this));

	}

	/**
	 * viewCache is left as it is, so rows built from the old list are returned until
	 * clearViewCache runs.
	 */
	public void setCategories(ArrayList<Playlist> categories) {
		this.categories = categories;
	}

	public void updatePageCounts() {
		// listTop is measured only while it is still 0, from the list's window y.
		if (((FragmentMainActivity) context).listTop == 0) {

			this.listView.getLocationInWindow(location);
			((FragmentMainActivity) context).listTop = location[1];
		}
		// The counts are refreshed only while no ad is shown. With screenHeight 1920, listTop 200,
		// channelTitleHeight 80 and innerVideoHeight 160, secondaryItemCount is 1640 / 160 = 10.
		if (!((FragmentMainActivity) context).adVisible) {
			((FragmentMainActivity) context).secondaryItemCount = (screenHeight
					- ((FragmentMainActivity) context).listTop - channelTitleHeight)
					/ innerVideoHeight;
			((FragmentMainActivity) context).mainItemCount = (screenHeight - ((FragmentMainActivity) context).listTop)
					/ (mainVideoHeight + titleHeight);
		}
	}

	public int getCount() {
		// Each playlist adds a header row and a clip row.
		return categories.size() * 2;
	}

	public Object getItem(int position) {
		// Positions 2k and 2k + 1 both return playlist k.
		return categories.get(position / 2);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Draws v onto a new ARGB_8888 bitmap of the given size; anything outside that size is cut
	 * off.
	 */
	private static Bitmap createBitmap(View v, int width, int height) {
		Bitmap result = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(result);
		v.draw(c);

		return result;
	}

	private static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public void clearViewCache() {
		viewCache.clear();
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		View view = null;
		// A cached row takes precedence over itemView, so once a position is built the recycled
		// view is ignored.
		view = viewCache.get(position);
		RowViewHolder holder = null;
		if (view == null) {
			if (position % 2 == 0) {
				view = LayoutInflater.from(context).inflate(
						R.layout.list_view_adapter_header_item, parent, false);
				TextView text = (TextView) view.findViewById(R.id.tv);
				text.setText(categories.get(position / 2).getDescription());
				// The xian view is hidden only in the first header.
				if (position == 0) {
					view.findViewById(R.id.xian).setVisibility(View.INVISIBLE);
				} else {
					view.findViewById(R.id.xian).setVisibility(View.VISIBLE);
				}
				// Rows are cached only on Honeycomb and later; on older versions every call
				// inflates a new view.
				if (isHoneycombOrLater()) {
					viewCache.put(position, view);
				}
			} else {
				holder = new RowViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.list_view_adapter_item, parent, false);
				holder.listview = (HorizontalListView) view
						.findViewById(R.id.listview);
				holder.imageButton = (ImageButton) view.findViewById(R.id.iv);

				view.setTag(holder);
				final ImageButton imageView = holder.imageButton;
				final HorizontalListView horizontalList = holder.listview;

				// The strip's adapter and position use the playlist index (position - 1) / 2, so
				// row 5 shows playlist 2.
				HorizontalVideoAdapter adapter = new HorizontalVideoAdapter(
						(position - 1) / 2);
				holder.listview.setAdapter(adapter);

				final HideImageRunnable runnable = new HideImageRunnable(
						holder.imageButton);

				holder.imageButton
						.setOnClickListener(new PageFlyClickListener(this, view));

				holder.listview.setOnScrollListener(new PageLoadCallback(this,
						imageView, position, runnable));

				holder.listview.setOnItemLongClickListener(new PageLongClickListener(this, position));

				holder.listview.setOnItemClickListener(new PageClickListener(this, position));

				holder.listview.setPosition((position - 1) / 2);
				// A saved clip index k restores the strip at 150 + k, which shows clip k because
				// position 150 shows clip 0. The activity's first-visible markers are then reset
				// to -1.
				if (((FragmentMainActivity) context).app.positionRecord
						.get(((position - 1) / 2)) != null) {
					Object obj = ((FragmentMainActivity) context).app.positionRecord
							.get(((position - 1) / 2));

					holder.listview.setSelection(
							Integer.parseInt(obj.toString()) + 150, 0);

					((FragmentMainActivity) context).firstVisiblePosition = -1;
					((FragmentMainActivity) context).lastCategoryIndex = -1;
					((FragmentMainActivity) context).firstVisibleTop = -1;
					((FragmentMainActivity) context).app.positionRecord
							.remove(Integer.valueOf((position - 1) / 2));
				} else {
					// Without a record, the strip starts at its middle, position 150, which shows
					// clip 0 with clips on both sides.
					holder.listview.setSelection(150, 0);

				}
				// The tap and touch handlers read this tag back to find the playlist index.
				holder.listview.setTag(position);

				if (isHoneycombOrLater()) {
					viewCache.put(position, view);

				}
			}
		}
		return view;
	}

	// Converts a dp value to pixels using the screen density.
	private static int dipToPx(Context context, float dp) {
		// With density 2.0, 1.3 dp gives 2.6 + 0.5 = 3.1, truncated to 3.
		return (int) (((FragmentMainActivity) context).app.getDensity() * dp + 0.5f);
	}

	/**
	 * The row's button and strip, stored as the row view's tag.
	 */
	public static final class RowViewHolder {

		ImageButton imageButton;

		HorizontalListView listview;
	}

	/**
	 * A strip cell's views, kept in the cell's tag so a recycled cell skips the lookups.
	 */
	public static final class ItemViewHolder {

		ImageView iv;

		TextView text;

		TextView time;

		ImageView ivDownload;

		ProgressBar progressBar;

	}

	/**
	 * position is the playlist index and videoId the clip index, as passed by both transition
	 * paths.
	 */
	final class PageTransitionListener implements Animation.AnimationListener {

		private final int videoId;

		private final int position;

		PageTransitionListener(int position, int videoId) {
			this.position = position;
			this.videoId = videoId;
		}

		public void onAnimationStart(Animation animation) {

		}

		/**
		 * Replaces the content area with a ViewPagerFragment and passes the playlist and clip
		 * through the activity's fields. It then requests an ad and clears pageAnimating.
		 */
		public void onAnimationEnd(Animation animation) {
			FragmentTransaction transaction = ((FragmentMainActivity) context)
					.getSupportFragmentManager().beginTransaction();
			((ObbenoApplication) ((FragmentMainActivity) context)
					.getApplication()).use = false;
			transaction.replace(R.id.content, new ViewPagerFragment(),
					"fragmentPage");

			transaction.commit();
			((FragmentMainActivity) context).currentPage = 4;
			((FragmentMainActivity) context).currentPageIndex = position;
			((FragmentMainActivity) context).listPosition = videoId;
			((FragmentMainActivity) context).requestAd();

			((FragmentMainActivity) context).pageAnimating = false;
		}

		public void onAnimationRepeat(Animation animation) {

		}
	}

	final class DownloadClickListener implements View.OnClickListener {

		MediaRecord video;

		public DownloadClickListener(MediaRecord video) {
			this.video = video;
		}

		public void onClick(View view) {

			// The flag is set even if downloadVideo then throws, and that exception is dropped.
			downloadReseted = true;
			try {
				((FragmentMainActivity) context).downloadVideo(video);
			} catch (Exception ex) {

			}
		}

	}

	final class HorizontalVideoAdapter extends BaseAdapter {

		private int categoryIndex;

		private int offSet;

		private int videoCount;

		/**
		 * offSet makes strip position 150 show clip 0, since offSet + 150 is a multiple of n. For
		 * 7 clips, 150 % 7 = 3, offSet is 4, and (4 + 150) % 7 = 0.
		 */
		HorizontalVideoAdapter(int categoryIndex) {
			this.categoryIndex = categoryIndex;
			this.videoCount = categories.get(categoryIndex).getClips().size();
			// An empty clip list makes 150 % 0 throw ArithmeticException, which leaves offSet at 0
			// while getCount returns 0.
			try {
				this.offSet = videoCount - (150 % videoCount);
			} catch (Exception e) {

				this.offSet = 0;
			}
		}

		public int getCount() {
			// The count is fixed for any non-empty clip list; n clips repeat about 300 / n times.
			if (videoCount == 0) {
				return 0;
			}
			return 2 * 150;
		}

		public Object getItem(int position) {
			// Wraps the position over the clips with the same offSet that getView uses.
			return categories.get(categoryIndex).getClips()
					.get((offSet + position) % videoCount);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View itemView, ViewGroup parent) {
			ItemViewHolder holder = null;
			if (itemView == null) {
				holder = new ItemViewHolder();
				itemView = LayoutInflater.from(context).inflate(
						R.layout.list_view_adapter_h_item, null, false);

				holder.iv = (ImageView) itemView.findViewById(R.id.iv);
				holder.text = (TextView) itemView.findViewById(R.id.info);
				holder.time = (TextView) itemView.findViewById(R.id.time);
				holder.ivDownload = (ImageView) itemView
						.findViewById(R.id.ivDownload);
				holder.progressBar = (ProgressBar) itemView
						.findViewById(R.id.progressBar);
				itemView.setTag(holder);

			} else {

				// A recycled cell hides its progress bar and restores full button alpha, because
				// the code below sets them only for some clips.
				holder = (ItemViewHolder) itemView.getTag();
				holder.progressBar.setVisibility(View.GONE);
				holder.ivDownload.setAlpha(255);
			}
			// The loader image shows until imageLoader supplies the thumbnail.
			holder.iv.setImageResource(R.drawable.loader);

			// This clip index is what the tap and touch handlers read as videoIndex and what
			// drawableCache is keyed by.
			holder.iv.setTag((offSet + position) % videoCount);
			holder.text.setText(
					categories.get(categoryIndex).getClips()
							.get((offSet + position) % videoCount).getTitle());
			String time = categories.get(categoryIndex).getClips()
					.get((offSet + position) % videoCount).getCode();
			// A code of "0" hides the time label; the same time string is also the playback length
			// in the online-play check below.
			if (time.equals("0")) {
				holder.time.setVisibility(View.INVISIBLE);

			} else {
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText(categories.get(categoryIndex).getClips()
						.get((offSet + position) % videoCount).getCode());
			}

			// The clip name, as a string, is matched against download and online-play records and
			// used to build the thumbnail URL.
			String downloadCid = String.valueOf(
					categories.get(categoryIndex).getClips()
							.get((offSet + position) % videoCount).getName());
			final String imageURL = AppConfig.buildThumbnailUrl(downloadCid,
					categories.get(categoryIndex).getClips()
							.get((offSet + position) % videoCount).getLabel(),
					AppConfig.SIZE_LARGE);

			((FragmentMainActivity) context).imageLoader.displayImage(imageURL, holder.iv,
					((FragmentMainActivity) context).imageOptions, null);
			try {
				final MediaRecord clip = categories.get(categoryIndex)
						.getClips().get((offSet + position) % videoCount);

				holder.ivDownload
						.setOnClickListener(new DownloadClickListener(clip));
				if (!clip.isEnabled()) {
					holder.ivDownload.setVisibility(View.GONE);
				} else {
					holder.ivDownload.setVisibility(View.VISIBLE);
				}
			} catch (Exception ex) {

			}

			boolean downloadVideo = false;

			// Only the first DownloadInfo whose cid matches is used.
			for (final DownloadInfo info : app.getDownloadVideo()) {
				if (downloadCid.equals(info.getCid())) {

					// With no dataPath yet, the secondary bar shows the share of bytes fetched,
					// computed in long arithmetic; 250 of 1000 gives 25.
					if (info.getDataPath() == null) {
						if (info.getFileSize() != 0) {
							holder.progressBar.setVisibility(View.VISIBLE);
							holder.progressBar
									.setSecondaryProgress((int) (info
											.getDownloadedLength() * 100L / info
											.getFileSize()));
						}

					} else {

						// With a dataPath, the primary bar shows parseDurationMillis(dataPath) as
						// a percentage of the parsed duration and the secondary bar is full. This
						// also marks the clip as handled, so the online-play check is skipped.
						if (CommonUtils.parseDurationMillis(info.getDuration()) != 0) {
							holder.progressBar.setVisibility(View.VISIBLE);
							holder.progressBar
									.setProgress((int) (CommonUtils
											.parseDurationMillis(info
													.getDataPath())
											* 100 / CommonUtils
											.parseDurationMillis(info
													.getDuration())));
							holder.progressBar.setSecondaryProgress(100);
						}
						downloadVideo = true;
					}

					// A finished download dims the button to alpha 100 and makes it unclickable.
					if (info.getFinished() == 1) {
						holder.ivDownload.setAlpha(100);
						holder.ivDownload.setClickable(false);
					}

					break;
				}
			}

			// Otherwise, the first online-play record whose user name equals the clip id sets the
			// primary bar to its parsed user level as a percentage of the parsed time code.
			if (!downloadVideo) {
				boolean isDownloading = false;
				UserInfo userInfo = null;
				for (Iterator i = app.getOnlinePlayVideo().iterator(); i
						.hasNext();) {
					userInfo = (UserInfo) i.next();
					if (downloadCid.equals(userInfo.getUserName())) {
						isDownloading = true;

						break;
					}
				}
				if (isDownloading) {
					if (CommonUtils.parseDurationMillis(time) != 0) {
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.progressBar
								.setProgress((int) (CommonUtils
										.parseDurationMillis(userInfo
												.getUserLevel())
										* 100 / CommonUtils
										.parseDurationMillis(time)));
					}
				}
			}

			return itemView;
		}
	}

	final class HideImageRunnable implements Runnable {

		ImageView imageView;

		public HideImageRunnable(ImageView imageView) {
			this.imageView = imageView;
		}

		/**
		 * Requests an ad and hides the image this runnable was built with.
		 */
		public void run() {
			((FragmentMainActivity) context).requestAd();
			imageView.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Fills positions with each visible strip's playlist index mapped to the clip index of its
	 * first visible cell. Returns the first such playlist index, or -1 when no strip is visible.
	 */
	public int collectVisiblePositions(Map positions) {
		positions.clear();

		int firstCategory = -1;
		View childView = null;

		for (int index = 0; index < 100; index++) {
			childView = listView.getChildAt(index);
			if (childView == null) {
				break;
			}
			HorizontalListView listview = (HorizontalListView) childView
					.findViewById(R.id.listview);
			if (listview != null) {

				RelativeLayout child = (RelativeLayout) listview
						.getChildAt(0);
				int videoId = Integer.parseInt(child
						.findViewById(R.id.iv).getTag().toString());

				int rowPosition = Integer.parseInt(listview.getTag().toString());
				if (firstCategory == -1) {
					firstCategory = (rowPosition - 1) / 2;
				}
				positions.put((rowPosition - 1) / 2, videoId);
			}
		}
		return firstCategory;
	}

	public void onTwoFingerTouch(MotionEvent event) {

		View firstView = listView.getChildAt(0);
		firstView.getHitRect(hitRect);

		// rela is the midpoint of the first two pointers' y, taken from the first child's top, so
		// the event needs at least two pointers.
		int rela = (int) (event.getY(0) + event.getY(1)) / 2;
		rela = rela - hitRect.top;
		int index = -1;

		// Same row arithmetic as a tap, applied to the pointer midpoint instead of the tapped
		// view's bottom.
		if (firstView.getHeight() < mainVideoHeight) {
			index = ((rela / (mainVideoHeight + titleHeight))) * 2 + 1;

		} else {
			index = ((rela + titleHeight) / (mainVideoHeight + titleHeight)) * 2;

		}

		View view = listView.getChildAt(index);
		if (view != null) {
			HorizontalListView listView = (HorizontalListView) view
					.findViewById(R.id.listview);

			// A header at index falls back to the next child and then the previous one; if neither
			// has a strip, nothing happens.
			if (listView == null
					&& VideoFeedAdapter.this.listView.getChildAt(index + 1) != null) {
				listView = (HorizontalListView) ((VideoFeedAdapter.this.listView
						.getChildAt(index + 1)).findViewById(R.id.listview));

			}
			if (listView == null
					&& VideoFeedAdapter.this.listView.getChildAt(index - 1) != null) {
				listView = (HorizontalListView) ((VideoFeedAdapter.this.listView
						.getChildAt(index - 1)).findViewById(R.id.listview));

			}

			if (listView != null) {
				((FragmentMainActivity) context).drawableCache.clear();
				RelativeLayout child = (RelativeLayout) listView.getChildAt(0);
				child.getLocationInWindow(location);

				int videoIndex = Integer.parseInt(child
						.findViewById(R.id.iv).getTag().toString());

				int position = Integer.parseInt(listView.getTag().toString());
				int listSize = ((FragmentMainActivity) context).playlists.get(
						(position - 1) / 2).getClips().size();

				int top = ((FragmentMainActivity) context).listTop;
				int offset = top + channelTitleHeight;

				// Same landing rule as a tap: below listTop plus the channel title, unless only
				// the playlist's last clips remain, in which case they are stacked up from the
				// screen bottom and above the ad when it is shown.
				if (((FragmentMainActivity) context).secondaryItemCount >= listSize) {

					offset = top + channelTitleHeight;
				} else if ((listSize - videoIndex) > ((FragmentMainActivity) context).secondaryItemCount) {

					offset = top + channelTitleHeight;
				}

				else {
					if (((FragmentMainActivity) context).adVisible) {
						offset = (screenHeight - ((listSize - videoIndex)
								* innerVideoHeight)) - adHeight;
					} else {
						offset = screenHeight
								- ((listSize - videoIndex) * innerVideoHeight);
					}
				}

				((FragmentMainActivity) context).pageAnimating = true;

				// Up to seven visible cells are copied, cached and flown exactly as for a tap.
				for (int h = 0; h < 7; h++) {
					child = (RelativeLayout) listView.getChildAt(h);
					if (child == null) {
						break;
					}

					child.getLocationInWindow(location);
					ImageView imageView = new ImageView(context);
					ImageView imageView0 = (ImageView) child
							.findViewById(R.id.iv);
					Drawable id = imageView0.getDrawable();

					((FragmentMainActivity) context).drawableCache.put(Integer
							.parseInt(child.findViewById(R.id.iv)
									.getTag().toString()), id);
					imageView.setPadding(paddingLeft, paddingTop, paddingLeft,
							paddingTop);
					imageView.setImageDrawable(id);
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							child.getWidth(), child.getHeight());
					param.leftMargin = location[0];
					param.rightMargin = -(child.getWidth() + location[0] - screenHeight);
					param.topMargin = location[1]
							- ((FragmentMainActivity) context).listTop;
					param.bottomMargin = -(child.getHeight() + location[1] - screenWidth);

					container.addView(imageView, param);
					TranslateAnimation translate = new TranslateAnimation(
							0f,
							-location[0] * ((float) mainVideoHeight / innerVideoHeight),
							0f,
							(-location[1] + offset + innerVideoHeight * h)
									* ((float) mainVideoHeight / innerVideoHeight));

					translate.setZAdjustment(Animation.ZORDER_TOP);

					translate.setDuration(1000);

					ScaleAnimation animation = new ScaleAnimation(1f, 2f, 1f,
							2f);
					animation.setDuration(1000);
					animation.setZAdjustment(Animation.ZORDER_TOP);
					AnimationSet aniSet = new AnimationSet(true);
					aniSet.addAnimation(translate);
					aniSet.addAnimation(animation);
					aniSet.setFillAfter(true);
					aniSet.setFillEnabled(true);

					imageView.startAnimation(aniSet);

				}
				// When the fade ends, the playlist and clip are handed to PageTransitionListener.
				final AlphaAnimation alphaAnimation = new AlphaAnimation(1f,
						0.5f);
				alphaAnimation.setDuration(1000);
				alphaAnimation
						.setAnimationListener(new PageTransitionListener(
								(position - 1) / 2, videoIndex));
				VideoFeedAdapter.this.listView.startAnimation(alphaAnimation);


				// Logged with the swipe trigger and with the homepage origin in place of the
				// child-page origin that a tap uses.
				String eventTrackerID = EventTracker.getInstance()
						.trackPageViewed("pageviewed",
								EventTracker.HOMEPAGE_ORIGIN,
								EventTracker.SWIPE_TRIGGER,
								((FragmentMainActivity) context).playlists
										.get((position - 1) / 2).getDescription(),
								EventTracker.HOMEPAGE_ORIGIN,
								null);
				((FragmentMainActivity) context).app.trackingEvent(
						"pageviewed", eventTrackerID);

			}
		}
	}
}
