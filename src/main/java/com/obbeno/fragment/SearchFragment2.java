/*
 * Shows a paged list of media search results for one query, either restored from a list held by
 * the application object or fetched from the server through the inherited adLoader. onCreate
 * restores the query, title and source and fetches the application, and it runs before
 * onCreateView. onCreateView then builds the list, a pull-to-refresh container and a full-screen
 * popup of six animated buttons, and calls loadSearch. Response handlers and listener classes in
 * this package read and write the package-visible fields such as items, startIndex, selectedIndex,
 * popupWindow and loadingDialog. onClick applies the popup button the user picks to the item at
 * selectedIndex.
 */
package com.obbeno.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.UserInfo;
import com.obbeno.custom.ui.PullToRefreshView;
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
 * ValidFragment is suppressed because of the four-argument constructor. The values it sets are
 * written in onSaveInstanceState and read back in onCreate, so an instance recreated through the
 * no-argument constructor gets them back.
 */
@SuppressLint("ValidFragment")
public final class SearchFragment2 extends AdFragment implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Page name sent with every popup analytics event.
     */
    private static final String PAGE_NAME = "FragmentStar";
    /**
     * Static copies of the last constructor arguments, shared by all instances. Saving and
     * restoring state does not touch them.
     */
    public static String sharedQuery;
    public static String sharedSource;
    public static String sharedTitle;
    ObbenoApplication app;
    /**
     * One tween per popup button, started by showPopupAnimated and cleared by dismissPopup.
     */
    Animation[] animations = new Animation[6];
    /**
     * When true and app.listid is 6, loadSearch reuses the application's stored list instead of
     * fetching.
     */
    public boolean restoreCache;
    /**
     * Raised only for the length of a downloadVideo call from onClick or from a row's download
     * icon.
     */
    boolean downloadInProgress;
    public ListView listView;
    public ProgressDialog loadingDialog;
    /**
     * Offset sent as &start= with each request. loadSearch resets it to 0, and a cache restore
     * sets it from app.page.
     */
    public int startIndex;
    String query;
    private String source;
    private String title;
    public ArrayList<MediaRecord> items = new ArrayList<MediaRecord>();
    /**
     * Held in the order c6, c2, c3, c4, c5, c1, so animations[0], which has no delay, goes to c6.
     */
    List<ImageButton> popupButtons;
    FragmentMainActivity mainActivity;
    /**
     * Page size sent as &limit= with each request.
     */
    int pageLimit = 8;
    PullToRefreshView refreshView;
    boolean loaded, loadPending;
    TextView titleView;
    SearchAdapter adapter;
    /**
     * Row whose item the popup buttons act on in onClick.
     */
    int selectedIndex;
    PopupWindow popupWindow;
    View dialogView;

    /**
     * Leaves query, title and source null until onCreate restores them from saved state;
     * onCreateView reaches source.equalsIgnoreCase through loadSearch, so new views need the
     * four-argument constructor.
     */
    public SearchFragment2() {
    }

    /**
     * Also overwrites the static shared copies, so those hold the values of the most recently
     * constructed instance.
     */
    public SearchFragment2(final String query, final String title, final String source, final boolean restoreCache) {
        this.query = query;
        this.title = title;
        this.source = source;
        sharedQuery = query;
        sharedTitle = title;
        sharedSource = source;
        this.restoreCache = restoreCache;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root element's layout parameters are not
        // resolved against the container.
        final View view = inflater.inflate(R.layout.fragment_search, null);

        // popup window layout initialization

        dialogView = inflater.inflate(R.layout.dialog, null, false);
        dialogView.setFocusable(true);
        // Focus in touch mode lets the dialog view receive the back key that DialogKeyListener
        // handles.
        dialogView.setFocusableInTouchMode(true);
        dialogView.setOnKeyListener(new DialogKeyListener(this));
        dialogView.setOnTouchListener(new DialogTouchListener(this));

        // Delays step by 100 ms: button 0 starts at 0 ms and button 5 at 500 ms. Fill-after holds
        // each button at its end state until dismissPopup clears it.
        for (int i = 0; i < 6; i++) {
            this.animations[i] = AnimationUtils.loadAnimation(getActivity(), R.anim.tween);
            this.animations[i].setFillEnabled(true);
            this.animations[i].setFillAfter(true);
            this.animations[i].setStartOffset(i * 100);
        }

        popupButtons = bindPopupButtons(dialogView);

        // app is set in onCreate. The popup uses the screen size the app stores and is focusable,
        // so key events reach the dialog view.
        popupWindow = new PopupWindow(dialogView, app.getWidthPixels(), app.getHeightPixels(), true);

        // set pop up window end

        refreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.footIn();

        titleView = (TextView) view.findViewById(R.id.title);
        // title is null when the no-argument constructor ran and no saved state supplied a value.
        titleView.setText(title);

        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new SearchAdapter(getActivity());
        listView.setAdapter(adapter);

        // Long press, tap and scroll handling are all given this fragment and work on its fields.
        listView.setOnItemLongClickListener(new PopupLongClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener2(this));
        listView.setOnScrollListener(new LoadMoreScrollListener(this));

        loadSearch(source);

        return view;
    }

    private void reload() {
        loadSearch(this.source);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle is treated as this fragment's saved state only if it holds the source key, one
        // of the four keys written in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("source")) {
            this.query = savedInstanceState.getString("query");
            this.title = savedInstanceState.getString("title");
            this.source = savedInstanceState.getString("source");
            this.restoreCache = savedInstanceState.getBoolean("restoreCache");
        }
        // Both casts require the host to be a FragmentMainActivity and its application a
        // ObbenoApplication.
        this.mainActivity = (FragmentMainActivity) getActivity();
        this.app = (ObbenoApplication) getActivity().getApplication();
        com.flurry.android.b_2.b();

        // adLoader also carries every search request of this fragment, so this user agent applies
        // to them.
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
        // adapter is null until onCreateView. Redrawing on start refreshes the download and
        // playback progress that getView reads from the application.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("query", query);
        outState.putString("title", title);
        outState.putString("source", source);
        outState.putBoolean("restoreCache", restoreCache);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // view click event handler

    @Override
    public void onClick(final View view) {
        // Every branch reads items at selectedIndex, so it must be a valid row when a button is
        // tapped. c6 dismisses the popup before starting playback, while the others dismiss after
        // their action.
        switch (view.getId()) {
            case R.id.c1:
                final String src = String.valueOf(items.get(selectedIndex).getName());
                final String title = items.get(selectedIndex).getTitle();
                // share video
                ClipboardSharer.getExtras().startShare(src, title, getActivity());
                dismissPopup();
                break;
            case R.id.c2:
                final String src2 = String.valueOf(items.get(selectedIndex).getName());
                final String title2 = items.get(selectedIndex).getTitle();
                // facebook share
                FacebookSharer.getInstance(app).startShare(src2, title2, getActivity());
                dismissPopup();
                break;
            case R.id.c3:
                final String src3 = String.valueOf(items.get(selectedIndex).getName());
                final String title3 = items.get(selectedIndex).getTitle();
                // share to twitter
                TwitterSharer.getInstance2(app).startShare(src3, title3, getActivity());
                dismissPopup();
                break;
            case R.id.c4:
                // download now
                final MediaRecord video = items.get(selectedIndex);
                // The flag is set just around the synchronous downloadVideo call and is back to
                // false when the call returns.
                downloadInProgress = true;
                ((FragmentMainActivity) getActivity()).downloadVideo(video);
                downloadInProgress = false;
                dismissPopup();
                break;
            case R.id.c5:
                final String src4 = String.valueOf(items.get(selectedIndex).getName());
                final String title4 = items.get(selectedIndex).getTitle();
                DeleteManager.getInstance().startShare(src4, title4, getActivity());
                dismissPopup();
                break;
            case R.id.c6:
                dismissPopup();
                // play online video
                final String vcid2 = String.valueOf(items.get(selectedIndex).getName());
                final String label2 = items.get(selectedIndex).getLabel();
                // Same thumbnail URL the list row loads: the item's name and label at SIZE_MEDIUM.
                final String cover_art_url2 = AppConfig.buildThumbnailUrl(vcid2, label2, AppConfig.SIZE_MEDIUM);
                final int number = items.get(selectedIndex).getCount();
                // Passes the whole items list and the query along with the selected record's
                // fields, so the player knows the surrounding results.
                mainActivity.launchPlayer(String.valueOf(items.get(selectedIndex).getName()), items.get(selectedIndex).getTitle(), cover_art_url2,
                        items.get(selectedIndex).getCode(), this.items, true, label2, EventTracker.DEFAULT_VIDEO_TRIGGER, number, items.get(selectedIndex).getUrl(), this.query,
                        items.get(selectedIndex).isEnabled());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // A footer pull fetches nothing; it only ends the refresh indicator.
        this.refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // A header pull reloads from offset 0 with source "scroll", which also logs a scroll page
        // view in loadSearch.
        loadSearch("scroll");
    }

    private List<ImageButton> bindPopupButtons(View rootView) {
        ImageButton c1 = (ImageButton) rootView.findViewById(R.id.c1);
        c1.setOnClickListener(this);
        ImageButton c2 = (ImageButton) rootView.findViewById(R.id.c2);
        c2.setOnClickListener(this);
        ImageButton c3 = (ImageButton) rootView.findViewById(R.id.c3);
        c3.setOnClickListener(this);
        ImageButton c4 = (ImageButton) rootView.findViewById(R.id.c4);
        c4.setOnClickListener(this);
        ImageButton c5 = (ImageButton) rootView.findViewById(R.id.c5);
        c5.setOnClickListener(this);
        ImageButton c6 = (ImageButton) rootView.findViewById(R.id.c6);
        c6.setOnClickListener(this);

        // This list order decides which tween each button gets, by index.
        List<ImageButton> buttons = new ArrayList<ImageButton>();
        buttons.add(c6);
        buttons.add(c2);
        buttons.add(c3);
        buttons.add(c4);
        buttons.add(c5);
        buttons.add(c1);

        return buttons;
    }

    /**
     * Logs popup_clicked with the page name, closes the window and stops the tweens. Six is the
     * list size bindPopupButtons builds.
     */
    final void dismissPopup() {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("page", SearchFragment2.PAGE_NAME);
        com.flurry.android.b_2.b("popup_clicked", mapParams);
        popupWindow.dismiss();
        for (int i = 0; i < 6; i++) {
            popupButtons.get(i).clearAnimation();
        }
    }

    /**
     * Does not show popupWindow. It logs popup_clicked with a true flag, requests an ad and starts
     * the staggered tweens on the buttons.
     */
    void showPopupAnimated() {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("page", SearchFragment2.PAGE_NAME);
        FlurryReporter.logEvent("popup_clicked", mapParams, true);

        ((FragmentMainActivity) getActivity()).requestAd();

        for (int i = 0; i < 6; i++) {
            this.popupButtons.get(i).startAnimation(animations[i]);
        }
    }

    /**
     * Fetches the page at the current startIndex with source "scroll", and AppendResponseHandler
     * gets the result. startIndex is not advanced here.
     */
    void loadNextPage() {
        EventTracker.getInstance().trackPageViewed("pageviewed", EventTracker.CHILDPAGE_ORIGIN, EventTracker.SCROLL_TRIGGER,
                query, EventTracker.CHILDPAGE_ORIGIN, null);

        ((FragmentMainActivity) getActivity()).requestAd();
        this.loadingDialog = LoadingDialog.showLoading(getActivity());
        // The null call drops any earlier listener before CancelRequestListener is set.
        loadingDialog.setOnCancelListener(null);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new CancelRequestListener(this));

        // The template takes the query, the source and the query again. Nonce, device info and
        // origin page follow, then the paging pair. For example, startIndex 16 and pageLimit 8 end
        // the URL with &start=16&limit=8.
        String url = String.format(AppConfig.buildApiUrl(14), this.query, "scroll", this.query);
        String new_url = new StringBuilder(String.valueOf(url)).append(":time:").append(this.app.getNonce()).append(":")
                .append(AppConfig.getDeviceInfo()).append(":origin:").append(((FragmentMainActivity) getActivity()).homeTabs.getAnalyticsPage()).toString();
        new_url = new StringBuilder(String.valueOf(new_url)).append("&start=").append(this.startIndex).append("&limit=").append(this.pageLimit)
                .toString();

        // The 30000 ms timeout is set on the shared loader before each request.
        adLoader.setTimeout(30000);
        adLoader.get(getActivity(), new_url, new AppendResponseHandler(this));
    }

    private void loadSearch(String source) {
        if (source.equalsIgnoreCase("scroll")) {
            EventTracker.getInstance().trackPageViewed("pageviewed", EventTracker.CHILDPAGE_ORIGIN, EventTracker.SCROLL_TRIGGER,
                    query, EventTracker.CHILDPAGE_ORIGIN, null);
        }
        // Restores the list, offset and scroll position the application kept, then clears them and
        // listid, so the stored list is used once.
        if (this.app.listid == 6 && this.restoreCache) {
            items = app.list;
            startIndex = app.page;
            adapter.notifyDataSetChanged();
            // scrolledX is passed as the row position and scrolledY as the pixel offset from the
            // top.
            listView.setSelectionFromTop(app.scrolledX, app.scrolledY);
            app.listid = 0;
            app.list = null;
            app.page = 0;
            app.scrolledX = 0;
            app.scrolledY = 0;
        } else {
            // A fresh fetch first clears both of the image loader's caches.
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();

            ((FragmentMainActivity) getActivity()).requestAd();
            this.loadingDialog = LoadingDialog.showLoading(getActivity());
            loadingDialog.setOnCancelListener(null);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new ClearClipOnCancelListener(this));
            // A fresh fetch always starts at offset 0, and RefreshResponseHandler receives the
            // result.
            startIndex = 0;
            String url = String.format(AppConfig.buildApiUrl(14), this.query, source, this.query);
            String new_url = new StringBuilder(String.valueOf(url)).append(":time:").append(this.app.getNonce()).append(":")
                    .append(AppConfig.getDeviceInfo()).append(":origin:").append(((FragmentMainActivity) getActivity()).homeTabs.getAnalyticsPage()).toString();
            new_url = new StringBuilder(String.valueOf(new_url)).append("&start=").append(this.startIndex).append("&limit=").append(this.pageLimit)
                    .toString();

            adLoader.setTimeout(30000);
            adLoader.get(getActivity(), new_url, new RefreshResponseHandler(this));
        }
    }

    /**
     * Requests API 12 for the given id and ignores a null id. SearchResponseHandler2 parses the
     * reply and starts local playback of matching titles.
     */
    public final void search(final String createCid) {

        if (createCid != null) {
            String url = String.format(AppConfig.buildApiUrl(12), createCid);

            adLoader.setTimeout(30000);
            adLoader.get(app, url, new SearchResponseHandler2(this));
        }

    }

    /**
     * Reads the fragment's items field on each call, so replacing or changing that list needs
     * notifyDataSetChanged to show.
     */
    public final class SearchAdapter extends BaseAdapter {
        private Context context;

        /**
         * Each row gets its own instance, tied to that row's record.
         */
        final class DownloadClickListener implements View.OnClickListener {
            MediaRecord video;

            public DownloadClickListener(MediaRecord video) {
                this.video = video;
            }

            @Override
            public void onClick(View v) {
                downloadInProgress = true;
                ((FragmentMainActivity) context).downloadVideo(this.video);
                downloadInProgress = false;
            }
        }

        final class ViewHolder {
            TextView infoView;
            TextView timeView;
            TextView sourceView;
            ImageView thumb;
            ImageView downloadIcon;
            ProgressBar progressBar;
        }

        public SearchAdapter(Context context) {
            this.context = context;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row gets its progress bar hidden and its icon alpha reset to 255, so no
            // state carries over from the item it showed before.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.page_search_item, parent, false);
                holder.thumb = (ImageView) convertView.findViewById(R.id.iv);
                holder.infoView = (TextView) convertView.findViewById(R.id.info);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.sourceView = (TextView) convertView.findViewById(R.id.source);
                holder.downloadIcon = (ImageView) convertView.findViewById(R.id.ivDownload);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadIcon.setAlpha(255);
            }
            String source = items.get(position).getUrl();
            // The literal string "null" counts as a missing URL. Visibility 4 is INVISIBLE and 0
            // is VISIBLE, so a hidden view keeps its space.
            if ((source == null) || (source.equals("null"))) {
                holder.sourceView.setVisibility(4);
            } else {
                holder.sourceView.setVisibility(0);
                holder.sourceView.setText(source);
                holder.sourceView.setOnClickListener(SearchFragment2.this.new AdClickListener(items.get(position).getName(),
                        EventTracker.UGC_SOURCE_ORIGIN, null));
            }

            holder.thumb.setTag(position);
            holder.infoView.setText(items.get(position).getTitle());
            String code = items.get(position).getCode();
            // A code of "0" hides the time text. code must not be null, or equals throws outside
            // the try block.
            if (code.equals("0")) {
                holder.timeView.setVisibility(4);
            } else {
                holder.timeView.setVisibility(0);
                holder.timeView.setText(items.get(position).getCode());
            }
            MediaRecord video = items.get(position);
            if (!video.isEnabled()) {
                holder.downloadIcon.setVisibility(View.GONE);
            } else {
                holder.downloadIcon.setVisibility(View.VISIBLE);
            }
            /*-- download listener --*/
            holder.downloadIcon.setOnClickListener(new DownloadClickListener(video));

            /* thumbnail image load start */
            holder.thumb.setImageResource(R.drawable.loader);
            String vcid = String.valueOf(items.get(position).getName());
            String label = items.get(position).getLabel();
            String thumb = AppConfig.buildThumbnailUrl(vcid, label, AppConfig.SIZE_MEDIUM);
            ((FragmentMainActivity) context).imageLoader.displayImage(thumb, holder.thumb, ((FragmentMainActivity) context).imageOptions, null);
            /* thumbnail image load end */

            //download info refresh
            try {
                // Finds the download record whose cid equals this row's name. With a data path and
                // a nonzero duration, progress is path/duration in percent: 30000 over 120000
                // gives 25.
                List<DownloadInfo> downinfos = app.getDownloadVideo();
                boolean pending = false;
                UserInfo svcinfo = null;
                for (DownloadInfo info : downinfos) {
                    if (vcid.equals(info.getCid())) {
                        if (!(info.getDataPath() == null)) {
                            if (!(CommonUtils.parseDurationMillis(info.getDuration()) == 0)) {
                                holder.progressBar.setVisibility(View.VISIBLE);
                                int pro = (int) (CommonUtils.parseDurationMillis(info.getDataPath()) * 100L / CommonUtils.parseDurationMillis(info.getDuration()));
                                holder.progressBar.setProgress(pro);
                                holder.progressBar.setSecondaryProgress(100);
                            }
                            pending = true;
                        } else if (!(info.getFileSize() == 0)) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setSecondaryProgress((int) (info.getDownloadedLength() * 100L / info.getFileSize()));
                        }
                        // A finished value of 1 dims the icon to alpha 100 and makes it
                        // unclickable.
                        if (info.getFinished() == 1) {
                            holder.downloadIcon.setAlpha(100);
                            holder.downloadIcon.setClickable(false);
                        }
                        break;
                    } else {
                        pending = false;
                    }
                }
                // Runs when no download record with a data path matched. break leaves svcinfo on
                // the matching online-play record.
                if (!pending) {
                    List<UserInfo> svcinfoall = app.getOnlinePlayVideo();
                    for (UserInfo info : svcinfoall) {
                        svcinfo = info;
                        if (vcid.equals(svcinfo.getUserName())) {
                            pending = true;
                            break;
                        } else {
                            pending = false;
                        }
                    }
                    // A zero duration parsed from code would divide by zero, so the bar is shown
                    // only for a nonzero duration.
                    if ((pending) && (!(CommonUtils.parseDurationMillis(code) == 0))) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        int pro = (int) (CommonUtils.parseDurationMillis(svcinfo.getUserLevel()) * 100L / CommonUtils.parseDurationMillis(code));
                        holder.progressBar.setProgress(pro);
                    }
                }
            } catch (Exception e) {
                // Any failure while reading progress is printed, and the row is still returned.
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
