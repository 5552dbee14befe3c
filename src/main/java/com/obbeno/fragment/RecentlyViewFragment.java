/*
 * Shows a list of recently watched items and a full-screen popup of six actions for a long-pressed
 * row. Each onResume reloads up to a configured limit of watchtype "1" records from the database,
 * newest first, and refreshes the adapter. The adapter draws each row and sets its progress bar,
 * taking the value first from a matching download record and otherwise from a matching online-play
 * record. The key, touch and long-click listener classes share the package-private fields
 * dialogView, popup, buttons, animations, selectedPosition and popupLocked with this class. A long
 * press sets selectedPosition, and the popup's button handler then acts on results at that index.
 */
package com.obbeno.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obbeno.analytics.EsResult;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.UserInfo;
import com.obbeno.network.ClipboardSharer;
import com.obbeno.network.DeleteManager;
import com.obbeno.network.FacebookSharer;
import com.obbeno.network.TwitterSharer;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ValidFragment is suppressed because of the one-argument constructor. When Android recreates a
 * fragment it uses the no-argument constructor, so source then becomes "homepage".
 */
@SuppressLint("ValidFragment")
public final class RecentlyViewFragment extends Fragment implements View.OnClickListener {
    
    private static final String TAG = "FragmentRecentlyView";
    @ViewInject(R.id.tip)
    TextView tipView;
    
    private DbUtils dbUtils;
    private ObbenoApplication app;
    private FragmentMainActivity activity;
    
    private List<EsResult> results;
    private List<String> downloadedIds;
    
    private RecentlyViewAdapter adapter;
    
    private boolean clickInProgress;
    private String source = "";
 
    /**
     * The popup's content view. It is inflated in onCreateView and read by the key listener.
     */
    View dialogView;
    List<ImageButton> buttons;
    /**
     * Full-screen window built around dialogView. onDestroyView sets it to null.
     */
    PopupWindow popup;
    /**
     * Index into results of the last long-pressed row. It decides which entry every popup action
     * uses.
     */
    int selectedPosition;
    boolean popupLocked;
    /**
     * One animation per popup button, matched by index to the buttons list. onCreateView replaces
     * this array, and onDestroyView sets it to null.
     */
    Animation animations[] = new Animation[6];
    public RecentlyViewFragment() {
        source = "homepage";
    }
   
    public RecentlyViewFragment(String _source) {
        source = _source;
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        // getActivity() must be non-null here, which holds once the fragment is attached.
        app = (ObbenoApplication) getActivity().getApplication();
        super.onCreate(savedInstanceState);
        com.flurry.android.b_2.b();
       
        activity = (FragmentMainActivity) getActivity();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
        // Inflating with a null parent means the layout's root layout parameters are ignored.
        final View v = inflater.inflate(R.layout.fragment_recently_view, null);
 
        dialogView = inflater.inflate(R.layout.dialog,null, false);
       
        // The dialog view must be focusable in touch mode to receive the back key while the popup
        // has focus.
        dialogView.setFocusable(true);
        dialogView.setFocusableInTouchMode(true);
        dialogView.setOnKeyListener(new FragmentKeyListener(this));
        dialogView.setOnTouchListener(new FragmentTouchListener(this));
        animations = new Animation[6];
        
        // Fill-after keeps each button at its end state until hidePopup clears it. The offsets are
        // staggered, for example index 2 starts 200 ms after the animation begins.
        for (int i = 0; i < 6; i++) {
        	animations[i] = AnimationUtils.loadAnimation(getActivity(),R.anim.tween);
        	animations[i].setFillEnabled(true);
        	animations[i].setFillAfter(true);
        	animations[i].setStartOffset(i * 100);
         }
        // Must run after dialogView is inflated. It also stores the list in the buttons field
        // itself.
        buttons = bindPopupButtons(dialogView);
        // Sized to the screen's pixel dimensions from the application object. The final true makes
        // the window focusable, so the back key reaches dialogView's key listener.
        popup = new PopupWindow(dialogView,app.getWidthPixels(),app.getHeightPixels(),true);
        
        // Binds the annotated tipView from v. updateTipVisibility in onResume depends on this
        // having run first.
        ViewUtils.inject(this, v);
        
        ListView listview = (ListView)v.findViewById(R.id.listview);
        
        // The adapter reads the results field at draw time, so the list stays empty until onResume
        // fills it.
        adapter = new RecentlyViewAdapter(inflater);
        
        listview.setAdapter(adapter);
             listview.setOnItemLongClickListener(new FragmentLongClickListener(this));
        return v;
    }
    
    @Override
    public void onResume() {
    	
        super.onResume();
        // Reloaded on every resume, so items watched in the meantime appear. results may be null
        // after a database error, and both the tip and the adapter handle that.
        results = loadRecentResults();
        downloadedIds = loadDownloadedIds();
        
        updateTipVisibility();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Collects the cid of every download record in list order, with duplicates kept.
     */
    private List<String> loadDownloadedIds() {
    	
        List<String> ids = new ArrayList<String>();
        for (DownloadInfo downloadInfo: app.getDownloadVideo()) {
            ids.add(downloadInfo.getCid());
        }
        return ids;
    }
    
    /**
     * Returns null, not an empty list, when the query throws DbException.
     */
    private List<EsResult> loadRecentResults() {
    	
    	
          List<EsResult>recent_results  = null;
          try{
        	    dbUtils = app.getDbUtils();
        	    // newest first
            	Selector selector = Selector.from(EsResult.class).where("watchtype", "=", "1").orderBy("updatetime", true);
            	// Caps the result at AppConfig.RECENTLY_VIEWED_LIMIT rows.
            	selector.limit(AppConfig.RECENTLY_VIEWED_LIMIT);
            	recent_results = dbUtils.b(selector);
          }catch(DbException e)
          {
        	  e.printStackTrace();
          }
          return recent_results;
    }
    
    private void updateTipVisibility() {
    	
        // Both a failed load (null) and an empty history show the tip.
        if (results == null || results.size() == 0) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }
    /**
     * Maps fields across one to one: name from cid, title from caption, url from type, label from
     * tver, code from tur, and the enabled flag parsed from the allowdownload string. Both
     * download paths and the popup's play action rely on this mapping.
     */
    private static MediaRecord toVideoInfo(EsResult hit) {
    	
        MediaRecord videoInfo = new MediaRecord();
        videoInfo.setName(hit.getCid());
        videoInfo.setTitle(hit.getCaption());
        videoInfo.setUrl(hit.getType());
        videoInfo.setLabel(hit.getTver());
        videoInfo.setCode(hit.getTur());
        videoInfo.setEnabledFromString(hit.getAllowdownload());
        return videoInfo;
    }
 
    /**
     * pos must be a valid index into the current results. The thumbnail URL is built from cid and
     * tver at medium size.
     */
    private void playItem(int pos) {
    	
    	EsResult hit = results.get(pos);
    	String contentId = hit.getCid();
        String version = hit.getTver();
        String thumbnail = AppConfig.buildThumbnailUrl(contentId, version, AppConfig.SIZE_MEDIUM);
        activity.launchPlayer(contentId, hit.getCaption(),thumbnail, hit.getDuration(), null, false, version, EventTracker.SEARCH_TRIGGER, 0, hit.getType() , "recentlyview",hit.getAllowdownloadEx());
    }

    @Override
    public void onDestroyView() {
        // Both are rebuilt in onCreateView if the view is created again.
        animations = null;
        popup = null;
        super.onDestroyView();
    }
    
    public final class RecentlyViewAdapter extends BaseAdapter {
        
        private LayoutInflater inflater;
        
        public RecentlyViewAdapter(LayoutInflater inflater) {
        	
            this.inflater = inflater;
        }
        
        @Override
        public int getCount() {
        	
            // A null results list, which happens after a load failure, gives an empty list view.
            return results != null ? results.size() : 0;
        }
        
        @Override
        public Object getItem(int pos) {
        	
            return results != null ? results.get(pos) : null;
        }
        
        @Override
        public long getItemId(int pos) {
        	
            // A row's id is simply its position.
            return pos;
        }
        
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
        	
            ViewHolder holder;
            
            // A new row inflates its layout without attaching it to the parent and caches its
            // child views in a holder stored as the row's tag.
            if (convertView == null) {
            	
                holder = new ViewHolder();
                
                convertView = inflater.inflate(R.layout.fragment_recently_view_item, parent, false);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv);
                holder.playIcon = (ImageView) convertView.findViewById(R.id.play);
                holder.downloadIcon = (ImageView) convertView.findViewById(R.id.download);
                holder.pauseIcon = (ImageView) convertView.findViewById(R.id.pause);
                holder.percentText = (TextView) convertView.findViewById(R.id.percent);
                holder.waitText = (TextView) convertView.findViewById(R.id.wait);
                holder.errorText = (TextView) convertView.findViewById(R.id.error);
                holder.infoText = (TextView) convertView.findViewById(R.id.info);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.sourceText = (TextView) convertView.findViewById(R.id.source);
                convertView.setTag(holder);
            } else {
            	
            	
                holder = (ViewHolder) convertView.getTag();
                // A recycled row may still show another item's progress or dimmed icon, so these
                // are reset before rebinding.
                holder.progressBar.setVisibility(View.GONE);
                holder.progressBar.setProgress(0);
                holder.progressBar.setSecondaryProgress(0);
                holder.downloadIcon.setAlpha(255);
            }
            // A placeholder goes in first so a recycled row never briefly shows the previous
            // item's thumbnail while the new one loads.
            holder.thumbnail.setImageResource(R.drawable.loader);
            holder.infoText.setText("");
            
            // Any exception while filling the row is caught and ignored. The row then keeps the
            // placeholder and the blank caption set above.
            try {
            	
                EsResult hit = results.get(pos);
                String id = String.valueOf(hit.getCid());
             
                String thumbnail = AppConfig.buildThumbnailUrl(id, hit.getTver(), AppConfig.SIZE_MEDIUM);
                // Only the exact string "true" allows downloading. A null value throws and ends in
                // the catch below.
                boolean isAllowDownload = hit.getAllowdownload().equals("true");
             
                ((FragmentMainActivity) getActivity()).imageLoader.displayImage(thumbnail, holder.thumbnail,((FragmentMainActivity) getActivity()).imageOptions,null);
                holder.infoText.setText(hit.getCaption());
  
                // Visibility depends on getDuration, but the text shown is getTur. INVISIBLE keeps
                // the text's space in the layout.
                if (hit.getDuration() != null && !hit.getDuration().equals("0")) {
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(hit.getTur());
                } else {
                    holder.timeText.setVisibility(View.INVISIBLE);
                }
  
                holder.sourceText.setVisibility(View.VISIBLE);
                holder.sourceText.setText(hit.getType());
                // A new listener is made on every bind, so a recycled row always plays its current
                // position.
                holder.playIcon.setOnClickListener(this.new ItemPlayClickListener(pos));
  
                if (!isAllowDownload) {
                    holder.downloadIcon.setVisibility(View.GONE);
                } else {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                }
 
                holder.downloadIcon.setOnClickListener(this.new ItemDownloadClickListener(hit));
                boolean flag = false;
 
                // Only the first download record whose cid matches is used, because of the break.
                for (DownloadInfo downloadInfo: app.getDownloadVideo()) {
                    if (id.equals(downloadInfo.getCid())) {
 
                        // With a data path, primary progress is the parsed data path divided by
                        // the parsed duration, times 100. For example, 30000 and 120000 give 25. A
                        // zero duration skips this to avoid dividing by zero.
                        if (downloadInfo.getDataPath() != null) {
                            if (CommonUtils.parseDurationMillis(downloadInfo.getDuration()) != 0) {
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.progressBar.setProgress((int) (100 * CommonUtils.parseDurationMillis(downloadInfo.getDataPath()) / CommonUtils.parseDurationMillis(downloadInfo.getDuration())));
                                holder.progressBar.setSecondaryProgress(100);
                            }
                            // Only this branch sets flag, so a matching download with no data path
                            // still goes on to the online-play lookup.
                            flag = true;
                        } else {
                            try {
                                if (downloadInfo.getFileSize() != 0) {
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    // The 100L makes the multiplication run in long arithmetic.
                                    // For example, 5,000,000 bytes downloaded of 20,000,000 gives
                                    // a secondary progress of 25.
                                    holder.progressBar.setSecondaryProgress((int) (100L *
                                            downloadInfo.getDownloadedLength() / downloadInfo.getFileSize()));
                                }
                            } catch (Exception e) {
                            }
                        }
                        // A finished download dims the icon and makes it unclickable. Only the
                        // alpha is restored when the row is recycled.
                        if (downloadInfo.getFinished() == 1) {
                            holder.downloadIcon.setAlpha(100);
                            holder.downloadIcon.setClickable(false);
                        }
                        break;
                    }
                }
                // Looks for an online-play record whose user name equals the item's cid. userInfo
                // is assigned before each comparison, but it is only used when a match was found.
                if (!flag) {
                    boolean findUserInfo = false;
                    UserInfo userInfo = null;
                    for (UserInfo userInfo2: app.getOnlinePlayVideo()) {
                        userInfo = userInfo2;
                        if (id.equals(userInfo2.getUserName())) {
                            findUserInfo = true;
                            break;
                        }
                    }
                    if (findUserInfo) {
                        // Progress is the parsed user level over the parsed tur, times 100. A tur
                        // that parses to 0 skips it.
                        if (CommonUtils.parseDurationMillis(hit.getTur()) != 0) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setProgress((int) (100 * CommonUtils.parseDurationMillis(userInfo.getUserLevel()) / CommonUtils.parseDurationMillis(hit.getTur())));
                        }
                    }
                }
                // Every bind resets the status icons, so only the play icon shows, whatever the
                // row showed before.
                holder.pauseIcon.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.percentText.setVisibility(View.GONE);
                holder.waitText.setVisibility(View.GONE);
                holder.errorText.setVisibility(View.GONE);
            } catch (Exception e) {
            }
            return convertView;
        }
        
        /**
         * Caches a row's child views so rebinding needs no findViewById calls.
         */
        final class ViewHolder {
            
            ImageView thumbnail;
            ImageView pauseIcon;
            ImageView playIcon;
            ImageView downloadIcon;
            TextView  percentText;
            TextView  waitText;
            TextView  errorText;
            ProgressBar progressBar;
            TextView infoText;
            TextView timeText;
            TextView sourceText;
        }
        
        /**
         * Holds only the position, so a click plays whatever results holds at that index when the
         * click happens.
         */
        final class ItemPlayClickListener implements android.view.View.OnClickListener {
            
            int position;
            
            public ItemPlayClickListener(int position) { 
            	
                this.position = position;
            }
            
            @Override
            public void onClick(View v) {
            	
                playItem(position);
            }
        }
        
        /**
         * Holds the bound entry itself and passes its MediaRecord form to the activity's
         * downloadVideo. clickInProgress is true only for the length of that call.
         */
        final class ItemDownloadClickListener implements android.view.View.OnClickListener {
            
            EsResult hit;
            
            public ItemDownloadClickListener(EsResult hit) {
            	
                this.hit = hit;
            }
            
            @Override
            public void onClick(View v) {
                clickInProgress = true;
                activity.downloadVideo(toVideoInfo(hit));
                clickInProgress = false;
            }
        }
    }
	 /**
	  * Registers this fragment as the click handler for c1 to c6. The list order is c6, c2, c3,
	  * c4, c5, c1, and that index picks each button's animation, so c6 starts first and c1 starts
	  * 500 ms later.
	  */
	 List<ImageButton> bindPopupButtons(View dialogView2) {
		    
		    	ImageButton delete = (ImageButton)dialogView2.findViewById(R.id.c1);
		        delete.setOnClickListener(this);
		    	ImageButton facebook = (ImageButton)dialogView2.findViewById(R.id.c2);
		    	facebook.setOnClickListener(this);
		    	ImageButton twitter  =  (ImageButton)dialogView2.findViewById(R.id.c3);
		    	twitter.setOnClickListener(this);
		    	ImageButton download  =  (ImageButton)dialogView2.findViewById(R.id.c4);
		    	download.setOnClickListener(this);
		    	ImageButton share  =  (ImageButton)dialogView2.findViewById(R.id.c5);
		    	share.setOnClickListener(this);
		    	ImageButton play =  (ImageButton)dialogView2.findViewById(R.id.c6);
		    	play.setOnClickListener(this);
		    	
		    	buttons = new ArrayList<ImageButton>();
		    	buttons.add(play);
		    	buttons.add(facebook);
		    	buttons.add(twitter);
		    	buttons.add(download);
		    	buttons.add(share);
		    	buttons.add(delete);
		    	return buttons;
			}
		    @Override
			public void onClick(View v) {
				
		    	// Every branch reads results at selectedPosition, so a long press must have set
		    	// that index first. Every branch also closes the popup.
		    	switch(v.getId())
		    	{
		    	case R.id.c1:
		    	{
		    		String id = String.valueOf(results.get(selectedPosition).getCid());
		    		String title = results.get(selectedPosition).getCaption();
		    		// c1 passes the cid and caption to ClipboardSharer.
		    		ClipboardSharer sharer = ClipboardSharer.getExtras();
		    		sharer.startShare(id, title, getActivity());
		    		hidePopup();
		    		break;
		    	}
		    	case R.id.c2:
		    	{
		    		String id = String.valueOf(results.get(selectedPosition).getCid());
		    		String title = results.get(selectedPosition).getCaption();
		    		FacebookSharer sharer = FacebookSharer.getInstance(app);
		    		sharer.startShare(id, title, getActivity());
		    		hidePopup();
		    		break;
		    	}
		    	case R.id.c3:
		    	{
		    		String id = String.valueOf(results.get(selectedPosition).getCid());
		    		String title = results.get(selectedPosition).getCaption();
		    		TwitterSharer sharer = TwitterSharer.getInstance2(app);
		    		sharer.startShare(id, title, getActivity());
		    		hidePopup();
		    		break;
		    	}
		    	case R.id.c4:
		    	{
	        	 	// Same download path as ItemDownloadClickListener, but for the long-pressed
	        	 	// row.
	        	 	EsResult result = results.get(selectedPosition);
	        	 	clickInProgress = true;
	        	 	((FragmentMainActivity) getActivity()).downloadVideo(toVideoInfo(result));
	        	 	clickInProgress = false;
	        	 	
	        	 	hidePopup();
	        	 	break;
		    	}
		    	case R.id.c5:
		    	{
		    		String id = String.valueOf(results.get(selectedPosition).getCid());
		    		String title = results.get(selectedPosition).getCaption();
		    		// c5 passes the cid and caption to DeleteManager's startShare.
		    		DeleteManager deletemanager = DeleteManager.getInstance();
		    		deletemanager.startShare(id, title, getActivity());
		    		hidePopup();
		    		break;
		    	}
		    	case R.id.c6:
		    	{
		    		// The popup closes before the player launches. contentId and version come back
		    		// out of the MediaRecord's name and label, which hold cid and tver, so the
		    		// arguments match playItem's.
		    		hidePopup();
		    		EsResult hit = results.get(selectedPosition);
		            MediaRecord videoInfo = toVideoInfo(hit);
		            String contentId = String.valueOf(videoInfo.getName());
		           
		            String version = videoInfo.getLabel();
		            String thumbnail = AppConfig.buildThumbnailUrl(contentId, version, AppConfig.SIZE_MEDIUM);
		            activity.launchPlayer(contentId, hit.getCaption(),thumbnail, hit.getDuration(), null, false, version, EventTracker.SEARCH_TRIGGER, 0, hit.getType(), "recentlyview",hit.getAllowdownloadEx());
		    		break;
		    	}
		    	default:
		    		break;
		    	}
		    }
		
		   /**
		    * Called by the touch listener and by each popup action. Clearing all six animations
		    * drops their fill-after end state, so the next show starts them fresh.
		    */
		   final void hidePopup() {
		    	
		    	Map<String,String> map = new HashMap<String,String>();
				map.put("page","FragmentPage");
				com.flurry.android.b_2.b("popup_clicked",map);
		    	popup.dismiss();
		    	int n = 6;
		    	while(n-- >0)
		    	buttons.get(n).clearAnimation();	
		    }
		    
		    /**
		     * Repeats the long-click listener's logging, ad request and staggered button
		     * animations, but neither shows the popup nor sets selectedPosition.
		     */
		    private void showPopup() {
		      	
		    	Map<String,String> map = new HashMap<String,String>();
		    	map.put("page", "FragmentPage");
		    	FlurryReporter.logEvent("popup_clicked",map, true);
		    	((FragmentMainActivity) getActivity()).requestAd();
		    	int n = 6;
		    	while(n-- > 0)
		    	{	
		    	buttons.get(n).startAnimation(animations[n]);
		    	}
		    }

}
