/*
 * Base activity for a video player screen. It adds a sliding recommendation list, a long-press
 * popup for sharing, downloading and deleting, a download-quality dialog and a resume-or-restart
 * dialog. The playback hooks (currentPosition, startPlayEx, changePlayerStatusPause/Play,
 * setPlayerOutputPosition, finishPlayer, onPlayNextVideo) do nothing here, so real playback comes
 * only from overriding them. onCreate builds the gesture detector and popup, and the setXxx and
 * listRecommendation methods then look up views with findViewById, so they need the content view
 * set first. Touches reach the detector, whose fling and long-press callbacks toggle the panel or
 * open the popup. Choosing a recommendation starts PlayerFetchInfo with request code 100, and
 * onActivityResult swaps in the new VideoInfo.
 */
package com.lanlaza.app.apis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obbeno.adqueue.AdQueue;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache.VideoDatabase;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.VideoInfo;
import com.obbeno.network.ClipboardSharer;
import com.obbeno.network.DeleteManager;
import com.obbeno.network.FacebookSharer;
import com.obbeno.network.TwitterSharer;
import com.obbeno.fragment.CustomDownloadDialog;
import com.obbeno.fragment.CustomToast;
import com.obbeno.fragment.InquiryDialog;
import com.facebook.Session;
import com.lanlaza.nexplayerengine.NexVideoRenderer;
import com.obbeno.player.MyVideosNavigator;
import com.obbeno.player.PlayerFetchInfo;
import com.obbeno.player.PlayerQuitCallback;
import com.obbeno.player.VideoItem;
import com.obbeno.player.VideoItemRegistry;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.StoragePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity serves as its own gesture listener for detector, click listener for the popup
 * buttons, animation listener for the bar in/out animations, and image-loading listener for the
 * adapter's displayImage calls; all four image callbacks are empty.
 */
public class RecommendationActivity extends Activity implements
		OnGestureListener, OnClickListener, AnimationListener,
		ImageLoadingListener {

	/**
	 * Quality flags written into DownloadInfo.setFlag and passed to saveDownloadSetting by the
	 * quality dialog buttons.
	 */
	private static final int HIGHT_QUALITY = 1;
	private static final int MEDIUM_QUALITY = 2;
	private static final int LOW_QUALITY = 3;
	/**
	 * When true, saveLastPosition stores the full duration instead of the current position.
	 */
	protected boolean endOfContent = false;
	protected long playDuration = 0;

	// UI-------------------------------------------
	protected NexVideoRenderer mVideoRendererView;

	
	
	/**
	 * Six staggered copies of the same tween; only the first five are played and cleared, matching
	 * the five buttons in buttonList.
	 */
	private   Animation[] animation = new Animation[6];
	private   List<ImageButton> buttonList; 
	PopupWindow mDialog;
	private   ObbenoApplication application ; 
	private   PopupWindow popupWindow;
 	private   View dialog;
 	
 	public static int bitrate ; 
	protected String mCurrentPath;
	protected ViewGroup mVisibilityLayout;
	protected int mStartSec = 0;
	/**
	 * -1 until the expand button is first pressed, then alternates between 0 and 2;
	 * expendButtonStatus treats -1 like 2.
	 */
	protected int mScaleMode;
	protected Animation animationIn;
	protected Animation animationOut;
	
	
	/**
	 * Playback state label for EventTracker, set to the playing state when a recommendation is
	 * chosen.
	 */
	protected String lastop;
	protected boolean changeVideo;
	protected boolean allowdownload;
	/**
	 * Info for the video now playing; stays null until onActivityResult receives result 200, and
	 * downloadVideo, saveLastPosition and getLastPostion read it.
	 */
	protected VideoInfo svi;
	protected ImageView expand_playercontainer;

	protected ImageView ivDownload;
	protected ListView listView;
	protected View plate_holder;
	protected View plate_linearLayout;
	protected ImageButton plate_bar;

	GestureDetector detector;

	public ImageLoader imageLoader;

	// global value
	public static final Handler mHandler = new Handler();
	/**
	 * Starts as an empty VideoItem; onActivityResult swaps it into the list and replaces it with
	 * the newly playing video, and the popup's share and delete actions read it.
	 */
	protected VideoItem currentPlayerRecommendationVideo;
	private ListViewAdapter adapter;

	/**
	 * The list returned by VideoItemRegistry; the adapter, the click handler and onActivityResult
	 * all index into it.
	 */
	ArrayList<VideoItem> recommendDatas;
	/**
	 * Set by the list's scroll listener; both timer tasks skip the automatic show/hide once it is
	 * true.
	 */
	boolean scroll;
	/**
	 * True when the recommendation panel is shown or being slid in; animationOut is started
	 * whenever it becomes true and animationIn whenever it becomes false.
	 */
	protected boolean showRecommendView;
	/**
	 * True until the user or task2 toggles the panel; the timed show and hide act only while it is
	 * still true.
	 */
	protected boolean firstAnimation;
	private TimerTask task;
	TimerTask task2;
	Timer timer;
	/**
	 * Delay in milliseconds before the panel first slides in, read from application settings.
	 */
	private int recommendationBar_starttime;
	/**
	 * Milliseconds the panel stays up after the timed slide-in before task2 hides it.
	 */
	int recommendationBar_duration;
	protected static final String LOG_TAG = "obbenoPlayer";

	/**
	 * Static callback notified from onDestroy when it is non-null.
	 */
	public static PlayerQuitCallback listener = null;
 	/**
 	 * Static navigator used by switchToMyVideos; it must be set before the "go to my videos"
 	 * button is pressed.
 	 */
 	public static MyVideosNavigator switchListener  ;
	public boolean hideRecommendationPlate;
	private VideoDatabase db;

	 /**
	  * Flipped by the checkbox in the quality dialog and passed to saveDownloadSetting with the
	  * chosen quality.
	  */
	 boolean isAsDefault  ;
	protected long beginTime;
	/**
	 * The pending Updater posted by scheduleHideBar, kept so cancelscheduleHideBar can remove it.
	 */
	private Updater timerUpdater;
 	protected String  mCachFolder ; 
	
	@Override
	protected void onDestroy() {
		// The static listener is notified before the activity's own teardown.
		if( listener != null) 	listener.quitPlayer();
		super.onDestroy();
	}

	public RecommendationActivity() {
		mScaleMode = -1;
		endOfContent = false;
		playDuration = 0;

		lastop = EventTracker.CLIP_ENDED_STATE;

		changeVideo = false;
		allowdownload = true;
		svi = null;

		expand_playercontainer = null;

		ivDownload = null;
		listView = null;
		plate_holder = null;
		plate_linearLayout = null;

		// Shared singleton loader; the adapter calls ImageLoader.getInstance() again, which yields
		// the same object.
		imageLoader = ImageLoader.getInstance();

		// Placeholder that onActivityResult swaps into the list the first time a recommendation is
		// played.
		currentPlayerRecommendationVideo = new VideoItem();

		adapter = null;

		scroll = false;
		showRecommendView = true;
		firstAnimation = true;
		// The timer that setRecommendationView schedules its first task on; that task replaces it
		// with a fresh Timer.
		timer = new Timer();
		hideRecommendationPlate = true;

	}

	/**
	 * Returns 0 here. saveLastPosition treats the value as milliseconds and divides it by 1000.
	 */
	protected int currentPosition() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mCachFolder = StoragePaths.getCacheSubdir(this.getApplicationContext(), "");
		// Loaded before any setXxx method runs, because showRecommendationBar and the adapter
		// depend on it.
		recommendDatas = VideoItemRegistry.getInstance().getItems();
		detector = new GestureDetector(this, this);

		
		
		// The popup content is inflated without a parent so the PopupWindow can own it.
		dialog = getLayoutInflater().inflate(R.layout.dialog, null, false);
		// A touch anywhere on the popup closes it and resumes playback. Returning false lets the
		// touched button still receive its click.
		dialog.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				clearAnimation(); 
				changePlayerStatusPlay();
				return false;
			}
		});
		
		for (int i = 0; i < animation.length; i++) {
			animation[i] = AnimationUtils.loadAnimation(this, R.anim.tween);
			animation[i].setFillEnabled(true);
			animation[i].setFillAfter(true);
			// Offsets run 0, 100, 200, 300, 400 and 500 ms, so the buttons animate one after
			// another; fill-after keeps each button in its end state.
			animation[i].setStartOffset(i * 100);
 		}
		// Also wires the buttons' click listeners to this activity, so it must run after the
		// dialog view is inflated.
		buttonList = getButtonGroup( dialog ); 
		 
		// init the pop up
		ObbenoApplication application =  (ObbenoApplication) getApplication();  
 		
		
		// Focusable is true so the popup receives touches and keys. getHeightPixels is the width
		// argument and getWidthPixels the height argument.
		popupWindow = new PopupWindow(dialog, application.getHeightPixels(),
				application.getWidthPixels(), true);
 		
		db = new VideoDatabase(this);

	}

	/**
	 * Yields the next ad-queue item only when the queue is available and removeHead succeeds; any
	 * other case returns null, so onRequestNextVideo falls back to onPlayNextVideo.
	 */
	private VideoInfo getNextVideo() {
		if( !isTrain() ) return null ; 
 		if( AdQueue.getInstance().removeHead()) {
 			return AdQueue.getInstance().getCurrent(); 			
 		}
		return null;
	}

	/**
	 * Gates every gesture, panel setup and animation-end step; with an empty list the panel is
	 * hidden and touches are ignored.
	 */
	final boolean showRecommendationBar() {
		if (recommendDatas.size() == 0) {
			return false;
		}
		return true;
	}

	protected boolean isTrain(){
		return AdQueue.getInstance().isAvailable();
	}
	
	/**
	 * Visibility follows allowdownload first, and the isTrain check then overrides it, so ad items
	 * never show the download button even when downloads are allowed.
	 */
	protected void setDownloadButton() {
		if (ivDownload != null) {
			if (allowdownload) {
				ivDownload.setVisibility(View.VISIBLE);
			} else {
				ivDownload.setVisibility(View.GONE);
			}

			if(isTrain()){
				ivDownload.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The download click listener is attached only if downloads are allowed at this moment; later
	 * changes to allowdownload affect only visibility through setDownloadButton.
	 */
	protected void setOperationView() {

		ivDownload = (ImageView) findViewById(R.id.ivDownload);
		if (ivDownload != null && allowdownload) {
			ivDownload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					downloadVideo(); 
				}
			});
		}

		expand_playercontainer = (ImageView) findViewById(R.id.expand_playercontainer);
		if (expand_playercontainer != null) {

			expendButtonStatus();
			expand_playercontainer.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Example: the first press turns -1 into 0, the next turns 0 into 2, and after
					// that it alternates between 0 and 2.
					if (mScaleMode == 0) {
						mScaleMode = 2;
					} else {
						mScaleMode = 0;
					}

					expendButtonStatus();
					setPlayerOutputPosition(mScaleMode);

					// Each press restarts the 5-second countdown that hides the controls.
					scheduleHideBar() ; 
  				}
			});
		}
		setDownloadButton();
	}

	final void expendButtonStatus() {
		if (mScaleMode == 2 || mScaleMode == -1) {
			expand_playercontainer
					.setImageResource(R.drawable.player_return_from_full_screen);
		} else {
			expand_playercontainer.setImageResource(R.drawable.player_expand_icon);
		}
	}

	/**
	 * Touches on the controls layout feed the shared gesture detector only when there are
	 * recommendations to show.
	 */
	protected void setVisibilityLayout() {
		if (mVisibilityLayout != null) {
			mVisibilityLayout.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (showRecommendationBar()) {
						return detector.onTouchEvent(event);
					}
					return false;
				}
			});
		}
	}

	protected void setVideoRendererView() {
		if (mVideoRendererView != null) {

			mVideoRendererView.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					if (showRecommendationBar()) {
						return detector.onTouchEvent(event);
					}
					return false;
				}
			});
		}
	}
 
	protected void setPlayerOutputPosition(int scaleMode) {

		 
	}

	/**
	 * Loads the slide animations, hides the panel when the list is empty, and schedules the timed
	 * first show and hide. Call it after the content view is set and before listRecommendation,
	 * which uses the listView found here.
	 */
	protected void setRecommendationView() {
		// recommendation bar
		animationIn = AnimationUtils.loadAnimation(this,
				R.anim.player_bar_in);
		animationOut = AnimationUtils.loadAnimation(this,
				R.anim.player_bar_out);
		animationIn.setAnimationListener(this);
		animationOut.setAnimationListener(this);

		plate_holder = findViewById(R.id.plate_holder);
		if (plate_holder != null) {
			if (!showRecommendationBar()) {
				plate_holder.setVisibility(LinearLayout.GONE);
			}
		}

		plate_linearLayout = findViewById(R.id.recommendationview);
		if (plate_linearLayout != null) {
			if (!showRecommendationBar()) {
				plate_linearLayout.setVisibility(LinearLayout.GONE);
			} else {
				plate_linearLayout.setVisibility(LinearLayout.INVISIBLE);
				// With items present, the panel starts invisible and marked hidden so the first
				// timer task can slide it in.
				showRecommendView = false;
			}
		}

		listView = (ListView) findViewById(R.id.listview);

		plate_bar = (ImageButton) findViewById(R.id.plate_bar);
		if (plate_bar != null) {
			plate_bar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageButton ib = (ImageButton) v;

					firstAnimation = false;
					// User toggles end the automatic timed sequence by clearing firstAnimation.
					showRecommendView = !showRecommendView;
					if (showRecommendView) {
						ib.setImageResource(R.drawable.plate_bar_off);
						plate_linearLayout.startAnimation(animationOut);
 					} else {
						ib.setImageResource(R.drawable.plate_bar_on);
						plate_linearLayout.startAnimation(animationIn);
 					}
				}
			});
		}
		// Settings hold seconds and are turned into milliseconds; the defaults "10" and "3" give
		// 10000 ms and 3000 ms. A non-numeric value makes Integer.valueOf throw.
		recommendationBar_starttime = Integer
				.valueOf(((ObbenoApplication) getApplication()).getKeyValue(
						"player.recom.starttime", "10")) * 1000;
		recommendationBar_duration = Integer.valueOf(
				((ObbenoApplication) getApplication()).getKeyValue(
						"player.recom.timeout", "3")) * 1000;

		if (showRecommendationBar()) {
			// Runs on the Timer thread, so the view work is posted to mHandler. The task then
			// cancels its own timer and schedules task2 on a new Timer. With the defaults, the
			// panel slides in at 10 s and task2 fires at 13 s.
			task = new TimerTask() {
				@Override
				public void run() {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (!scroll) {
								if (firstAnimation) {
									View vv = findViewById(R.id.recommendationview);
									showRecommendView = true;
									vv.startAnimation(animationOut);
								}
							}
						}
					});
					// The field task2 is read only when this runs, after the start delay, by which
					// point it has been assigned below.
					timer.cancel();
					timer = null;
					timer = new Timer();
					timer.schedule(task2, recommendationBar_duration);
				}
			};

			try {
				// Timer.schedule throws for a negative delay or a cancelled timer; such failures
				// are printed and the timed sequence is skipped.
				timer.schedule(task, recommendationBar_starttime);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Hides the panel only if the timed sequence is still active, the panel is up and the
			// list was never scrolled. The flags are updated on the timer thread before the
			// animation is posted.
			task2 = new TimerTask() {
				@Override
				public void run() {

					if (firstAnimation) {
						if (showRecommendView) {
							if (!scroll) {
								showRecommendView = false;
								firstAnimation = false;
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										View vv = findViewById(R.id.recommendationview);
										vv.startAnimation(animationIn);
									}
								});
							}
						}
					}
				}
			};
		}
	}

	/**
	 * Binds the adapter and listeners to the list found by setRecommendationView; without that
	 * view, only the adapter is created.
	 */
	protected void listRecommendation() {
		adapter = new ListViewAdapter(RecommendationActivity.this);
		if (listView != null) {
			listView.setAdapter(adapter);

			listView.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Swipes that start on the list also reach the detector, so they can toggle
					// the panel.
					return detector.onTouchEvent(event);
				}
			});

			listView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// Local names do not match the parameters they feed: cid holds getImageUrl and
					// goes to type, type holds getThumbnailId and goes to thumbnailid, and
					// getVideoId goes to cid. Any exception, such as an index beyond the list, is
					// swallowed, so the click does nothing.
					try {
						String cid = recommendDatas.get(position)
								.getImageUrl();
						String caption = String.valueOf(recommendDatas
								.get(position).getDisplayId());
						String tver = recommendDatas.get(position)
								.getUrl();
						String type = recommendDatas.get(position)
								.getThumbnailId();
						String imgUrl = AppConfig.buildThumbnailUrl(caption,
								tver, AppConfig.SIZE_TINY);

						onChangeView(
								recommendDatas.get(position)
										.getVideoId(),
								recommendDatas.get(position)
										.getTitle(), imgUrl, tver, cid, type
								, recommendDatas.get(position).isDownloadable());
					} catch (Exception e) {
					}

				}
			});
			listView.setOnScrollListener(new OnScrollListener() {
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// Any change in scroll state, even going idle, marks the list as scrolled for
					// good.
					scroll = true;
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	/**
	 * Acts only while the panel is showing. It saves the current video's position, which reads
	 * svi, so svi must already be set. It then slides the panel out, logs the click and starts
	 * PlayerFetchInfo with request code 100.
	 */
	protected void onChangeView(String cid, String caption, String imgUrl,
			String tver, String type, String thumbnailid, boolean allowdownload) {
		if (showRecommendView) {
			saveLastPosition(); 
			lastop = EventTracker.PLAYING_STATE;

			ImageButton ib = plate_bar;
			firstAnimation = false;
			showRecommendView = false;
			
			View vv = plate_linearLayout;
			ib.setImageResource(R.drawable.plate_bar_on);
			vv.startAnimation(animationIn); 
			Map<String, String> properties = new HashMap<String, String>();
			properties.put("cid", cid);
			FlurryReporter.logEvent("recommendation_clicked",
					properties);

			Intent intent = new Intent(this, PlayerFetchInfo.class);
			intent.putExtra("cid", cid);
			intent.putExtra("caption", caption);
			intent.putExtra("thumbnailUrl", imgUrl);
			intent.putExtra("tver", tver);
			intent.putExtra("type", type);
			intent.putExtra("allowdownload", allowdownload);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Ad-queue items are fetched with downloads disabled; with no ad pending, the subclass's
	 * onPlayNextVideo decides what plays.
	 */
	public void onRequestNextVideo() {
		VideoInfo nextvi = getNextVideo() ; 
		if (nextvi == null) {
			onPlayNextVideo();
		} else {
			String cid = nextvi.getValue("cid");
			String caption = nextvi.getValue("caption");
			Intent intent = new Intent(this, PlayerFetchInfo.class);
			intent.putExtra("cid", cid);
			intent.putExtra("caption", caption);
			intent.putExtra("allowdownload", false);
			startActivityForResult(intent, 100);
		}
	}
 
	protected void onPlayNextVideo() {
	 
	}
 
	/**
	 * Only request code 100 with result 200 carries a new video, as a serialized VideoInfo under
	 * "svi"; any other result for 100 ends the activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	    if (requestCode == 100 ) {
	        if(resultCode == 200) {
	            VideoItem currentPlayingVideo = new VideoItem();

	            svi = (VideoInfo)data.getSerializableExtra("svi");

	            currentPlayingVideo.setVideoId(svi.getValue("cid"));
	            currentPlayingVideo.setTitle(svi.getValue("caption"));
	            currentPlayingVideo.setDisplayId(svi.getValue("cid"));
	            currentPlayingVideo.setUrl(svi.getValue("tver"));
	            // The VideoItem fields are filled from svi keys with the same mapping the list
	            // item click uses in reverse, so the new item matches its list entry by video id.
	            currentPlayingVideo.setImageUrl(svi.getValue("type"));

	            // The flag is stored as text; only "true", in any case, enables downloads.
	            if(svi.getValue("allowdownload").equalsIgnoreCase("true")) {
	                allowdownload = true;
	                currentPlayingVideo.setDownloadable(true);
	            } else {
	                allowdownload = false;
	                currentPlayingVideo.setDownloadable(false);
	            }
	             
	            setDownloadButton(); 
	            // Only a complete VideoInfo gets a formatted duration; the adapter shows this
	            // thumbnail id field as the duration text.
	            if( svi.isComplete()){
	            	currentPlayingVideo.setThumbnailId(CommonUtils.formatDuration(svi.getDurationSeconds()));	            	
	            }else {
	            	currentPlayingVideo.setThumbnailId("");	            	
	            }

	            // Swap: with list [A, B, C] and B chosen, slot 1 becomes the previously playing
	            // item and B's new item becomes current, so the list shows what was playing
	            // before. If no id matches, the list and the current item stay unchanged.
	            for(int i = 0; i < recommendDatas.size(); i++) {
	                if(recommendDatas.get(i).getVideoId().equals(currentPlayingVideo.getVideoId())) {
	                    recommendDatas.set(i, currentPlayerRecommendationVideo);
	                    currentPlayerRecommendationVideo = currentPlayingVideo;
	                    break;
	                }
	            }
	            if (adapter != null) {
	                adapter.notifyDataSetChanged();
	            }	            
	            // Marks that playback must switch to svi's video.
	            changeVideo = true;
	        } else {
	        	mCurrentPath = null ; 
	        	this.finish();
	        } 
	    } else if (requestCode == com.facebook.Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
			//facebook login callback
			com.facebook.Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		} 

	}
 
	/**
	 * Runs after both panel animations. It keeps the bar's visibility in step with the controls
	 * layout and sets the panel's final visibility from showRecommendView, so mVisibilityLayout
	 * must already be set.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (showRecommendationBar()) {
			hideRecommendationPlate = false;
			if (mVisibilityLayout.getVisibility() != View.INVISIBLE
					&& mVisibilityLayout.getVisibility() != View.GONE ) {
				plate_bar.setVisibility(View.VISIBLE);
			} else {
				plate_bar.setVisibility(View.INVISIBLE);
			}
			if (showRecommendView) {
				plate_bar.setImageResource(R.drawable.plate_bar_off);
				plate_linearLayout.setVisibility(LinearLayout.VISIBLE);
			} else {
				plate_bar.setImageResource(R.drawable.plate_bar_on);
				plate_linearLayout.setVisibility(LinearLayout.GONE);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The bar stays hidden while the panel slides.
		plate_bar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Receives only touches that no view consumed, and forwards them to the same detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (showRecommendationBar()) {
			return detector.onTouchEvent(e);
		}
		return false;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * The swipe distance is the start x minus the end x. Example: from 400 to 250 gives 150, which
	 * is over 120, so a shown panel slides out. From 250 to 400 gives -150, so a hidden panel
	 * slides in. Returns true only when the state changed.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (showRecommendationBar()) {
			if ((e1.getX() - e2.getX()) > 120) {
				if (showRecommendView) {
					firstAnimation = false;
					showRecommendView = false;
					View vv = plate_linearLayout;
					if (!showRecommendView) {
						vv.startAnimation(animationIn);
						Map<String, String> properties = new HashMap<String, String>();
						properties.put("visible",
								String.valueOf(showRecommendView));
						FlurryReporter.logEvent(
								"recommendation_bar_click",
								properties);
					}
					return true;
				}
			} else if ((e1.getX() - e2.getX()) < -120) {
				if (!showRecommendView) {
					firstAnimation = false;
					showRecommendView = true;
					View vv = plate_linearLayout;
					if (showRecommendView) {
						vv.startAnimation(animationOut);
						Map<String, String> properties = new HashMap<String, String>();
						properties.put("visible",
								String.valueOf(showRecommendView));
						FlurryReporter.logEvent(
								"recommendation_bar_click",
								properties);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A live view over recommendDatas; after the list changes, notifyDataSetChanged must be
	 * called, as onActivityResult does.
	 */
	public class ListViewAdapter extends BaseAdapter {
		private Context mContext;

		public ListViewAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return recommendDatas.size();
		}

		public Object getItem(int position) {
			return recommendDatas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView iv;
			TextView title;
			TextView dur;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Recycled rows reuse the ViewHolder stored in the tag, so the three child views are
			// looked up only once per row.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.video_player_item, parent, false);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.recommendation_4);
				holder.title = (TextView) convertView
						.findViewById(R.id.recommendation_bar_title_4);
				holder.dur = (TextView) convertView
						.findViewById(R.id.recommendation_bar_duration_4);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.iv.setImageResource(R.drawable.loader);

			holder.title.setText(recommendDatas.get(position)
					.getTitle());
			// A thumbnail id of "0" leaves the duration text view untouched.
			if (!recommendDatas.get(position).getThumbnailId()
					.equals("0")) {
				holder.dur.setText(recommendDatas.get(position)
						.getThumbnailId());
			}

			String displayId = String
					.valueOf(recommendDatas.get(position)
							.getDisplayId());
			String tver = recommendDatas.get(position).getUrl();
			String imgUrl = AppConfig.buildThumbnailUrl(displayId, tver,
					AppConfig.SIZE_TINY);
			// The loader placeholder shows until the image loads asynchronously for this row.
			holder.iv.setImageResource(R.drawable.loader);

			ImageLoader.getInstance().displayImage(imgUrl, holder.iv,
					RecommendationActivity.this);

			return convertView;
		}
	}

	/**
	 * Opens the popup only for non-ad videos with recommendations present, and only when the press
	 * is outside the plate bar. Playback pauses before the popup appears.
	 */
	public void onLongPress(MotionEvent e) {
		if( !isTrain()  && showRecommendationBar() && isValidArea(e)){
			changePlayerStatusPause() ; 
			popupWindow.showAtLocation(mVisibilityLayout, Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			playAnim();
		}
	}

	

	/**
	 * Returns false only when the touch lies inside the plate bar's rectangle. Example: bar at
	 * (600, 20), size 48 by 48, touch at (620, 40) gives false. On API 11 and later, the bar's
	 * parent-relative getX/getY are used; earlier versions use its on-screen location.
	 */
	@SuppressLint("NewApi")
	protected boolean isValidArea(MotionEvent e) {
		float x = 0;
		float y = 0;
		if( plate_bar != null) {
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				x = plate_bar.getX();
				y = plate_bar.getY();
			} else {
				int[] location = new int[2];
				plate_bar.getLocationOnScreen(location);
				x = location[0];
				y = location[1];
			}
			int w = plate_bar.getWidth() ; 
			int h = plate_bar.getHeight() ; 
			
			float nx =  e.getX();
			float ny =  e.getY();
			if( nx >= x && nx <= x+w &&  ny >= y && ny <= y+h ) {
				return false ;
			}
		}
		return true ;  
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
 
	 
	/**
	 * Finds the popup buttons by id, so the dialog layout must contain c1 to c6. Button c6 and its
	 * parent are hidden and get no listener.
	 */
	private List<ImageButton> getButtonGroup(View dialog) {
		
		ImageButton button1 = (ImageButton) dialog.findViewById(R.id.c1);
 		button1.setOnClickListener(this);
		ImageButton button2 = (ImageButton) dialog.findViewById(R.id.c2);
		button2.setOnClickListener(this);
		ImageButton button3 = (ImageButton) dialog.findViewById(R.id.c3);
		button3.setOnClickListener(this);
		ImageButton button4 = (ImageButton) dialog.findViewById(R.id.c4);
		button4.setOnClickListener(this);
		ImageButton button5 = (ImageButton) dialog.findViewById(R.id.c5);
		button5.setOnClickListener(this);
		ImageButton button6 = (ImageButton) dialog.findViewById(R.id.c6);
		button6.setVisibility(View.INVISIBLE);
		((View) button6.getParent()).setVisibility(View.INVISIBLE); // and its word
		
		// The list order is c2, c3, c4, c5, c1, so with the offsets from onCreate c2 animates at 0
		// ms and c1 last at 400 ms.
		buttonList = new ArrayList<ImageButton>();
		buttonList.add(button2);
		buttonList.add(button3);
		buttonList.add(button4);
		buttonList.add(button5);
		buttonList.add(button1);
		return buttonList;
	}

	/**
	 * Closes the popup and resets the five button animations; runs on any popup touch and after
	 * every handled button click.
	 */
	final void clearAnimation() {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("page", "player");
		com.flurry.android.b_2.b("popup_clicked", params);	
		
		popupWindow.dismiss();
		for (int i = 0; i < 5; i++) {
			buttonList.get(i).clearAnimation();
 		}
	}
	
	/**
	 * Each button gets the animation with the same index, which carries that index's start offset.
	 */
	private void playAnim() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "player");
		FlurryReporter.logEvent("popup_clicked", params, true);
		
		for (int i = 0; i < 5; i++) {
			ImageButton ibutton =  buttonList.get(i) ; 
			ibutton.startAnimation(animation[i]);
 		}
	}

	/**
	 * All actions use the id and title of currentPlayerRecommendationVideo, which after a swap is
	 * the video now playing. An unknown id returns without closing the popup.
	 */
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.c1: {
			final String cid = String.valueOf(currentPlayerRecommendationVideo
					.getVideoId());
			final String caption = currentPlayerRecommendationVideo.getTitle();
			ClipboardSharer.getExtras().startShare(cid, caption,this);

		}
			break;
		case R.id.c2: {
			final String path = String.valueOf(currentPlayerRecommendationVideo
					.getVideoId());
			final String tver = currentPlayerRecommendationVideo.getTitle();
 			FacebookSharer.getInstance(this.getApplication() ).startShare(path, tver,
					this);

		}
			break;
		case R.id.c3: 
			final String path = String.valueOf(currentPlayerRecommendationVideo.getVideoId());
			final String tver = currentPlayerRecommendationVideo.getTitle();
 			TwitterSharer.getInstance2(this.getApplication() ).startShare(path, tver,
					this);
  			break;

		case R.id.c4: {
 			downloadVideo(); 
		}
			break;

		case R.id.c5: {
			final String cid = String.valueOf(currentPlayerRecommendationVideo.getVideoId());
			final String caption = currentPlayerRecommendationVideo.getTitle();
			DeleteManager.getInstance().startShare(cid, caption, this);
			break;
		}
		case R.id.c6:
			break;
		default:
			return;
		}
		clearAnimation();
	}

	final void downloadVideo() {
		try {

			// check allow download
			if (!allowdownload) {
				String str = this.getString(R.string.copyright);
				CustomToast.makeCustomToast(this.getApplication(), str,
						Toast.LENGTH_SHORT).show();
			} else if (!StoragePaths.hasEnoughExternalSpace(this.getApplication())) {
				String str = ""; 
				if(StoragePaths.isExternalStorageMounted()) {
					str = this.getString(R.string.msg_no_space);
				}else {
					str = this.getString(R.string.msg_no_sdcard) ; 
				}
				CustomToast.makeCustomToast(this.getApplication(), str,
						Toast.LENGTH_SHORT).show();
			} else {
				final ObbenoApplication application = (ObbenoApplication) this
						.getApplication();
				// check exist
				if (application.getDownloadManager().contains(svi.getValue("cid"))) {
					String str = this
							.getString(R.string.download_video_failed);
					CustomToast.makeCustomToast(this, str, Toast.LENGTH_SHORT)
							.show();
				} else {

					final DownloadInfo downloadInfo = new DownloadInfo();
					downloadInfo.setCid(svi.getValue("cid"));
					downloadInfo.setCaption(svi.getValue("caption"));
					downloadInfo.setDuration(svi.getValue("duration"));
					downloadInfo.setSource(svi.getValue("type"));
					downloadInfo.setTver(svi.getValue("tver"));

					if (!application.defaultQuality()) {

						// Reset so the "use as default" checkbox state starts off each time the
						// dialog opens.
						isAsDefault = false; 

						CustomDownloadDialog.CustomDownloadDialogBuilder builder = new CustomDownloadDialog.CustomDownloadDialogBuilder(
								this);
						builder.setTitle(R.string.download_title);
						builder.clearMessage(null);

						builder.setPositiveButton("High",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										application.saveDownloadSetting(
												HIGHT_QUALITY, isAsDefault);
										downloadInfo.setFlag(HIGHT_QUALITY);
										dialog.dismiss();
										downloadQueue(downloadInfo);
									}
								});
						builder.setNegativeButton("Medium",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										application.saveDownloadSetting(
												MEDIUM_QUALITY, isAsDefault);
										downloadInfo.setFlag(MEDIUM_QUALITY);
										dialog.cancel();
										downloadQueue(downloadInfo);
									}
								});

						builder.setLowCostButton("Low",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										application.saveDownloadSetting(
												LOW_QUALITY, isAsDefault);
										downloadInfo.setFlag(LOW_QUALITY);
										dialog.cancel();
										downloadQueue(downloadInfo);
									}
								});

						builder.setCheckboxListener(new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if( isAsDefault) {
									isAsDefault = false ; 
								}else {
									isAsDefault = true ; 
								}

							}
						});

						CustomDownloadDialog alert = builder.create();
						alert.show();

					} else {
						// With a saved default, the stored quality is used without asking.
						int flag = application.downloadQuality();
						 
						downloadInfo.setFlag(flag);
						downloadQueue(downloadInfo);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Starts the download, pauses playback and shows the "go to my videos" popup; initDialog also
	 * assigns mDialog itself.
	 */
	protected void downloadQueue(final DownloadInfo downloadInfo) {  
		((ObbenoApplication)getApplication()).getDownloadManager().startDownload(downloadInfo);
  		changePlayerStatusPause(); 
		mDialog = initDialog();
		mDialog.showAtLocation(mVisibilityLayout, Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL, 0, 0);
  	}
  	
  	
 	private PopupWindow initDialog() {
		
 		View v = getLayoutInflater().inflate(R.layout.go_myvideos_dialog, null, false); 
 		v.setFocusable(true); 
   		v.setFocusableInTouchMode(true);
   		int width = getWindowManager().getDefaultDisplay().getWidth() ; 
  		LinearLayout layout = (LinearLayout)v.findViewById(R.id.rl); 
   		// The dialog body is three quarters of the display width, for example 810 px on a 1080 px
   		// display.
   		layout.setLayoutParams(new LinearLayout.LayoutParams(width*3/4,ViewGroup.LayoutParams.WRAP_CONTENT));
 		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
		 	// Back dismisses the popup, clears the field and resumes playback.
		 	if (keyCode == KeyEvent.KEYCODE_BACK) {
 					mDialog.dismiss();
		  			mDialog = null;
   					changePlayerStatusPlay();
  					return true;
				} else {
					return false;
				}
			}

	 	});
  		v.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the popup root closes it and resumes playback; returning false leaves
				// the touch unconsumed.
				mDialog.dismiss();
				changePlayerStatusPlay();
 				return false;
			}
		});
  		TextView ok = (TextView) v.findViewById(R.id.ibOk);
  		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
  				// The player is finished first, then the static navigator opens the user's video
  				// list.
  				switchToMyVideos();
				mDialog.dismiss();
			}

		});
		
  		mDialog = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
 				ViewGroup.LayoutParams.MATCH_PARENT, true);
  		return mDialog;
  		
	} 
 	final  void switchToMyVideos(){
  		finishPlayer(); 
  		RecommendationActivity.switchListener.goToMyVideos(); 
 	} 
	
	protected void changePlayerStatusPause() {
		
	}
	
	protected void changePlayerStatusPlay() {
		
	} 
	
	protected void quitPlayer() {
		// Reinitializes the ad queue with false and resumes the download manager's current
		// download.
		AdQueue.getInstance().initialize( false,getApplicationContext() );
		((ObbenoApplication)getApplication()).getDownloadManager().resumeCurrent(); 
	}
 

 	/**
 	 * Stores the start position in seconds for startPlayEx to use.
 	 */
 	protected void  setLastPosition(int time) {
 		mStartSec = time ; 
 	}
  
 	protected void startPlayEx() {

	} 
 
 	protected void finishPlayer(){
 		
 	}
 
  	protected void startPlay(){
  		int pos = getLastPostion() ; 
		// Ads and videos with no saved position start immediately. Otherwise the resume dialog is
		// posted to the handler and shown after the current call returns.
		if( isTrain() || pos == 0 ) {
   			beginTime = System.currentTimeMillis();
  			EventTracker.getInstance().resetWatch();
  			EventTracker.getInstance().startWatch();
  			startPlayEx() ; 
   		}else {
  			mHandler.post(new Runnable() {
  				@Override
  				public void run() {
  					showInquireDialog() ; 
  				}
  			});
  		}
	}
	
	/**
	 * Removes the pending hide, but only while the activity is not finishing.
	 */
	protected void  cancelscheduleHideBar(){
		if (timerUpdater != null && !isFinishing()) {
 			mHandler.removeCallbacks(timerUpdater);
			timerUpdater = null;
		}
	}
	
	protected void  scheduleHideBar() {
		cancelscheduleHideBar() ; 
		if( !isFinishing()) {
			timerUpdater = new Updater();
			if (mHandler != null) {
 				// Hides the controls 5000 ms later unless another call cancels it first.
 				mHandler.postDelayed(timerUpdater, 5000);
 			}
		}
	}

 	/**
 	 * Resume starts from the saved position and Play starts from 0; both reset and restart the
 	 * watch timer before startPlayEx. Cancelling the dialog finishes the player.
 	 */
 	public void showInquireDialog() { 
  		InquiryDialog.InquiryDialogBuilder builder = new InquiryDialog.InquiryDialogBuilder(this);
  		builder.setTitle(R.string.inquiry_title);
  		builder.clearMessage(null);
		
		builder.setPositiveButton("Resume",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						setLastPosition(getLastPostion()) ; 
 						beginTime = System.currentTimeMillis();
  			 			EventTracker.getInstance().resetWatch();
  			 			EventTracker.getInstance().startWatch();
  			 			startPlayEx() ; 
 						dialog.cancel();
					}
				});
		
		builder.setNegativeButton("Play",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						setLastPosition(0) ; 
 						beginTime = System.currentTimeMillis();
  			 			EventTracker.getInstance().resetWatch();
  			 			EventTracker.getInstance().startWatch();
  			 			startPlayEx() ; 
 						dialog.cancel();
						
 					}
				});
		
		CustomDownloadDialog inquiryDialog = builder.create();
		inquiryDialog.setCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finishPlayer() ; 
				dialog.cancel() ; 
			}
		});
		inquiryDialog.show(); 
	}

	protected void saveLastPosition() {
 		
		String cid = svi.getValue("cid"); 
 		int pos = svi.getDurationSeconds() ;

		if (endOfContent) {
			pos = svi.getDurationSeconds();
		}else {
			// currentPosition is read as milliseconds, so 83500 is stored as 83 seconds.
			pos = currentPosition()/1000 ; 
		}
		
		application = ((ObbenoApplication)getApplication()); 
 	    if( db != null ) {
 	    	// The position is saved as a formatted duration keyed by the numeric cid;
 	    	// Long.parseLong throws for a non-numeric cid.
 	    	db.saveOnlineVideo(CommonUtils.formatDuration(pos), Long.parseLong(cid));
 	    }
	}
	 
	/**
	 * Returns the saved position in seconds, or 0 when svi is null or the saved value equals the
	 * full duration. Example: duration 300 s and stored 83000 ms gives 83; stored 300000 ms gives
	 * 0.
	 */
	protected int getLastPostion() {
 		int last = 0 ;
 		if( svi != null ) {
  			String cid = svi.getValue("cid");
  			int pos = 0 ; 
   		 	if( db != null ) {
 				String time = db.getOnlineExtra(Long.parseLong(cid));
   				pos =  (int)CommonUtils.parseDurationMillis(time) ; 
			}
 			int svipos = svi.getDurationSeconds() ; 
 			if( svipos != (pos/1000)) {
 				last = (pos/1000) ; 
			}
   		}
 		 return last ; 
 	}
  	 
	/**
	 * Hides the controls layout and the plate bar; posted by scheduleHideBar.
	 */
	private class Updater implements Runnable {
		@Override
		public void run() {
  			ImageButton ib = (ImageButton) findViewById(R.id.plate_bar);
			mVisibilityLayout.setVisibility(View.INVISIBLE);
			ib.setVisibility(View.INVISIBLE);
 		}
	}
  }
