/*
 * Hosts the home screen's top bar and swaps page fragments in R.id.content. onCreateView wires up
 * the search field, buttons and banner views and checks for Google Play services. It then shows
 * the offline video list or the main page and starts AdConfigThread, whose results return through
 * adValues, onAdReady and onAdError. Each show method replaces the content fragment and stores a
 * page number in mainActivity.currentPage; getAnalyticsPage maps that number to an analytics
 * origin. app must be set in onCreate and mainActivity in onCreateView before the navigation
 * methods run.
 */
package com.obbeno.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.analytics.EventTracker;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.custom.ui.SearchSuggestionAdapter;
import com.obbeno.player.AdLoadCallback;
import com.obbeno.player.AdMobListener;
import com.obbeno.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public final class HomeTabsFragment extends Fragment implements TextWatcher, AdLoadCallback {
    
    private static final String TAG = "FragmentTabs";
    
    /**
     * Set by the Play services check in onCreateView. AdConfigThread sends it with the request,
     * and AdDisplayRunnable uses it to choose between AdMob and an image banner.
     */
    boolean googleAdSupported = true;
    
    AdView adView;
    public ImageView adImage;
    public boolean adLoaded;
    public boolean adShown;
    
    ObbenoApplication app;
    
    /**
     * Filled by AdConfigThread from the parsed response. Slot 1 is the click link, 2 the image
     * URL, 3 the ad type, 4 the AdMob unit id and 5 the impression URL.
     */
    public String[] adValues = new String[3];
    
    long lastTime = 0;
    private boolean adRequested = false;
    
    private static void clearView(View v) {}
    
    public ImageView tabIconLeft;
    public ImageView tabIconRight;
    public TextView downloadCount;
    public AutoCompleteTextView searchField;
    SearchSuggestionAdapter suggestionAdapter;
    /**
     * Shared client for suggestion and search key requests; its user agent is set in onCreate.
     */
    com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
    List<String> suggestions = new ArrayList<String>();
    FragmentMainActivity mainActivity;
    InputMethodManager inputMethodManager;
    /**
     * These pixel heights are read from dimension resources in onCreateView. onAdReady and the
     * image listeners use them to compute how many list rows fit beside the ad.
     */
    int adHeight;
    int mainVideoHeight;
    int channelTitleHeight;
    int secondaryVideoHeight;
    int titleHeight;
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // The ad path is decided again on every view creation.
        if ((GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext()) == ConnectionResult.SUCCESS)) {
            googleAdSupported = true;
        } else {
            googleAdSupported = false;
        }
        View view = inflater.inflate(R.layout.fragment_tabs, null);
        final ImageView callSearch = (ImageView) view.findViewById(R.id.search);
        mainVideoHeight = this.getResources().getDimensionPixelSize(R.dimen.main_video_height);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        adHeight = getResources().getDimensionPixelSize(R.dimen.ad__height);
        channelTitleHeight = getResources().getDimensionPixelSize(R.dimen.channel_title_height);
        secondaryVideoHeight = this.getResources().getDimensionPixelSize(R.dimen.main_video_height2);
        
        downloadCount = (TextView) view.findViewById(R.id.download_count);
        
        // The badge is hidden at zero; otherwise it shows the count as text.
        int downloadItemCount = app.getDownloadManager().getDownloadCount();
        if (downloadItemCount == 0) {
            downloadCount.setVisibility(View.INVISIBLE);
        } else {
            downloadCount.setVisibility(View.VISIBLE);
            downloadCount.setText(downloadItemCount + "");
        }
        
        tabIconLeft = (ImageView) view.findViewById(R.id.im1);
        tabIconRight = (ImageView) view.findViewById(R.id.im2);
        final FrameLayout adHolder = (FrameLayout) view.findViewById(R.id.adHolder);
        // The AdMob banner is built in code and kept GONE until onAdReady makes it visible.
        adView = new AdView(adHolder.getContext());
        adView.setAdSize(AdSize.BANNER);
        // AdMobListener gets this fragment as its AdLoadCallback.
        adView.setAdListener(new AdMobListener(this));
        adView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        adView.setLayoutParams(params);
        adHolder.addView(adView);
        
        adImage = (ImageView) view.findViewById(R.id.ad);
        adImage.setOnClickListener(new AdBannerClickListener(this));
        
        searchField = (AutoCompleteTextView) view.findViewById(R.id.search_field);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        
        callSearch.setOnClickListener(new SearchClickListener(this));
        suggestionAdapter = new SearchSuggestionAdapter(this);
        searchField.setAdapter(suggestionAdapter);
        searchField.addTextChangedListener(this);
        searchField.setOnFocusChangeListener(new SearchFocusListener(this));
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
        
        final ImageView callSave = (ImageView) view.findViewById(R.id.setting);
        callSave.setOnClickListener(new SettingsClickListener(this));
        
        ImageView callSetting = (ImageView) view.findViewById(R.id.myvideo);
        callSetting.setOnClickListener(new MyVideoClickListener(this));
        
        ImageView callTrain = (ImageView) view.findViewById(R.id.main2);
        
        callTrain.setOnClickListener(new BugClickListener(this));
        
        ImageView ivTest = (ImageView) view.findViewById(R.id.main2);
        
        // callTrain and ivTest are the same R.id.main2 view, and a View keeps only one click
        // listener, so BugButtonClickListener replaces BugClickListener.
        ivTest.setOnClickListener(new BugButtonClickListener(this));
        
        // Must be assigned before showListFragment below and before any navigation method reads
        // currentPage.
        mainActivity = (FragmentMainActivity) getActivity();
        // Offline, it opens MyVideoFragment with the current analytics origin as its query.
        // Online, it adds MainFragment only when playlistID is null, then starts the ad request.
        if (!app.isNetActive()) {
            String query = ((FragmentMainActivity) this.getActivity()).homeTabs.getAnalyticsPage();
            showListFragment(query, false);
            
        } else {
            if (((ObbenoApplication) getActivity().getApplication()).playlistID == null) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ((FragmentMainActivity) getActivity()).mainFragment = new MainFragment();
                ft.add(R.id.content, ((FragmentMainActivity) getActivity()).mainFragment, "fragmentMain");
                ft.commit();
                // Page numbers used here and in the switches below: 1 search, 2 SettingFragment, 3
                // main, 4 ViewPagerFragment, 5 MyVideoFragment, 6 starred SearchFragment2, 7
                // engineering mode and 8 recently viewed.
                mainActivity.currentPage = 3;
            }
            loadAdConfig();
        }
        return view;
    }
    
    /**
     * Pages 4 and 6 both map to CHILDPAGE_ORIGIN; page 8 and any unlisted value keep
     * HOMEPAGE_ORIGIN.
     */
    public final String getAnalyticsPage() {
        String origin = EventTracker.HOMEPAGE_ORIGIN;
        switch (mainActivity.currentPage) {
            case 3:
                origin = EventTracker.HOMEPAGE_ORIGIN;
                break;
            case 1:
                origin = EventTracker.SEARCH_ORIGIN;
                break;
            case 2:
                origin = EventTracker.MYSETTING_ORIGIN;
                break;
            case 5:
                origin = EventTracker.MYVIDEOS_ORIGIN;
                break;
            case 7:
                origin = EventTracker.ENGINEERING_MODE_ORIGIN;
                break;
            case 4:
                origin = EventTracker.CHILDPAGE_ORIGIN;
                break;
            case 8:
                break;
            case 6:
                origin = EventTracker.CHILDPAGE_ORIGIN;
                break;
        }
        return origin;
    }
    
    private void launchTrainPlayer() {
        ((FragmentMainActivity) this.getActivity()).launchPlayerForTrain();
        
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
        super.onCreate(savedInstanceState);
        // onCreateView reads app for the download count and the network check, so it must be set
        // here first.
        app = (ObbenoApplication) getActivity().getApplication();
        com.flurry.android.b_2.b();
        httpClient.setUserAgent(AppConfig.loadUserAgent());
    }
    
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public final void onStart() {
        super.onStart();
    }
    
    @Override
    public final void onStop() {
        super.onStop();
    }
    
    /**
     * The trimmed query goes to app.searchkey because SearchFragment is built without it, so query
     * must not be null. currentPage is set to 1 before getAnalyticsPage runs, so origin resolves
     * to SEARCH_ORIGIN.
     */
    public final void performSearch(String query) {
        app.searchkey = query.trim();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content, new SearchFragment(false), "fragmentSearch");
        ft.commit();
        mainActivity.currentPage = 1;
        ((FragmentMainActivity) this.getActivity()).hideSearch();
        ((FragmentMainActivity) this.getActivity()).requestAd();
        String origin = getAnalyticsPage();
        String eventString = EventTracker.getInstance().trackPageViewed(
                "pageviewed",
               origin, EventTracker.DEFAULT_MODE, null,
                EventTracker.SEARCH_ORIGIN, null);
        app.trackingEvent("pageviewed", eventString);
    }
    
    private void ensureMainFragment() {
        
        if (((ObbenoApplication) this.getActivity().getApplication()).playlistID == null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ((FragmentMainActivity) this.getActivity()).mainFragment = new MainFragment();
            ft.add(R.id.content, ((FragmentMainActivity) this.getActivity()).mainFragment, "fragmentMain");
            ft.commit();
            mainActivity.currentPage = 3;
        }
    }
    
    /**
     * Opens SettingFragment unless page 2 is already shown. Leaving a search page (1) or starred
     * page (6) with results first saves its list, page, first visible position and row offset in
     * app. The origin is read before currentPage changes, and previousPage keeps the page for
     * restorePreviousPage.
     */
    public final void showDetailPage() {
        if (mainActivity.currentPage != 2) {
            String query = ((FragmentMainActivity) this.getActivity()).homeTabs.getAnalyticsPage();
            switch (mainActivity.currentPage) {
                case 1:
                    Fragment searchFragment = getFragmentManager().findFragmentByTag("fragmentSearch");
                    if (searchFragment != null) {
                        ArrayList<MediaRecord> list = ((SearchFragment) searchFragment).videos;
                        if (list.size() != 0) {
                            app.listid = 1;
                            app.page = ((SearchFragment) searchFragment).page;
                            app.list = list;
                            app.scrolledX = ((SearchFragment) searchFragment).listView.getFirstVisiblePosition();
                            
                            View v = ((SearchFragment) searchFragment).listView.getChildAt(0);
                            // scrolledY is the pixel top of the first visible row, or 0 when the
                            // list has no children.
                            app.scrolledY = (v == null) ? 0 : v.getTop();
                            
                        }
                    }
                    break;
                case 2:
                    break;
                
                case 3:
                    break;
                case 5:
                    break;
                case 6:
                    Fragment starFragment = null;
                    starFragment = getFragmentManager().findFragmentByTag("fragmentStar");
                    if (starFragment != null) {
                        ArrayList<MediaRecord> list = ((SearchFragment2) starFragment).items;
                        if (list.size() != 0) {
                            app.listid = 6;
                            // For the starred list, the saved page is its startIndex.
                            app.page = ((SearchFragment2) starFragment).startIndex;
                            app.list = list;
                            app.scrolledX = ((SearchFragment2) starFragment).listView.getFirstVisiblePosition();
                            
                            View v = ((SearchFragment2) starFragment).listView.getChildAt(0);
                            app.scrolledY = (v == null) ? 0 : v.getTop();
                            
                        }
                    }
                    
                    break;
                case 4:
                    break;
                case 8:
                    
                    break;
            }
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.content, new SettingFragment(query));
            ft.commit();
            mainActivity.previousPage = mainActivity.currentPage;
            mainActivity.currentPage = 2;
            ((FragmentMainActivity) this.getActivity()).requestAd();
        }
    }
    
    /**
     * Opens EngineeringModeFragment as page 7 unless it is already shown; unlike the other show
     * methods, it requests no ad.
     */
    final void showSettingsPage() {
        if (mainActivity.currentPage != 7) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.content, new EngineeringModeFragment());
            ft.commit();
            mainActivity.currentPage = 7;
        }
    }
    
    /**
     * Rebuilds the fragment for previousPage. Search and starred pages are recreated with a true
     * flag, and the starred page also gets SearchFragment2's static query, title and source. 0 or
     * any other value opens the main page. origin is read before the switch, so the event records
     * the move from the old page to the restored one. Any exception ends the method silently.
     */
    public final void restorePreviousPage() {
        String origin = getAnalyticsPage();
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (mainActivity.previousPage != 0) {
                switch (mainActivity.previousPage) {
                    case 1:
                        ft.replace(R.id.content, new SearchFragment(true), "fragmentSearch");
                        ft.commit();
                        mainActivity.currentPage = 1;
                        break;
                    
                    case 5:
                        String query = ((FragmentMainActivity) this.getActivity()).homeTabs.getAnalyticsPage();
                        ft.replace(R.id.content, new MyVideoFragment(query));
                        ft.commit();
                        mainActivity.currentPage = 5;
                        break;
                    
                    case 6:
                        ft.replace(R.id.content, new SearchFragment2(SearchFragment2.sharedQuery,
                                SearchFragment2.sharedTitle, SearchFragment2.sharedSource, true), "fragmentStar");
                        ft.commit();
                        mainActivity.currentPage = 6;
                        break;
                    
                    case 4:
                        app.use = true;
                        ft.replace(R.id.content, new ViewPagerFragment());
                        ft.commit();
                        mainActivity.currentPage = 4;
                        break;
                    
                    default:
                        ((FragmentMainActivity) this.getActivity()).mainFragment = new MainFragment();
                        ft.replace(R.id.content, ((FragmentMainActivity) this.getActivity()).mainFragment, "fragmentMain");
                        ft.commit();
                        mainActivity.currentPage = 3;
                        break;
                }
            } else {
                ((FragmentMainActivity) this.getActivity()).mainFragment = new MainFragment();
                ft.replace(R.id.content, ((FragmentMainActivity) this.getActivity()).mainFragment, "fragmentMain");
                ft.commit();
                mainActivity.currentPage = 3;
            }
            // Cleared so that a second call without a new showDetailPage goes to the main page.
            mainActivity.previousPage = 0;
            EventTracker.getInstance().trackPageViewed(
                    "pageviewed", origin,
                    EventTracker.DEFAULT_MODE, null, getAnalyticsPage(), null);
            
            ((FragmentMainActivity) this.getActivity()).requestAd();
        } catch (Exception ex) {}
    }
    
    /**
     * Replaces mainActivity with the given activity and closes the main page's progress dialog if
     * it is showing. Unlike showListFragment, it opens MyVideoFragment even when page 5 is already
     * shown.
     */
    public final void showPlaylist(String query, FragmentMainActivity view) {
        mainActivity = view;
        if (((FragmentMainActivity) this.getActivity()).mainFragment != null
                && ((FragmentMainActivity) this.getActivity()).mainFragment.progressDialog != null
                && ((FragmentMainActivity) this.getActivity()).mainFragment.progressDialog.isShowing()) {
            ((FragmentMainActivity) this.getActivity()).mainFragment.progressDialog.dismiss();
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content, new MyVideoFragment(query));
        ft.commit();
        view.currentPage = 5;
        view.requestAd();
    }
    
    /**
     * Does nothing on page 5. When spy is true, commitAllowingStateLoss lets the change go through
     * after the activity has saved its state, but the change may be lost on restore.
     */
    public final void showListFragment(String query, boolean spy) {
        if (mainActivity.currentPage != 5) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.content, new MyVideoFragment(query));
            if (spy) {
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }
            mainActivity.currentPage = 5;
            ((FragmentMainActivity) this.getActivity()).requestAd();
        }
    }
    
    public final void showSubList(String query) {
        if (mainActivity.currentPage != 8) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.content, new RecentlyViewFragment(query));
            ft.commit();
            mainActivity.currentPage = 8;
            ((FragmentMainActivity) this.getActivity()).requestAd();
        }
    }
    
    public final void showMainPage() {
        if (mainActivity.currentPage != 3) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ((FragmentMainActivity) this.getActivity()).mainFragment = new MainFragment();
            ft.replace(R.id.content, ((FragmentMainActivity) this.getActivity()).mainFragment, "fragmentMain");
            ft.commit();
            mainActivity.currentPage = 3;
            ((FragmentMainActivity) this.getActivity()).requestAd();
        }
        
    }
    
    /**
     * Always replaces the content, even on page 6. The "fragmentStar" tag is how showDetailPage
     * finds this fragment later.
     */
    public final void showStarredList(String query, String title, String sortfield) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content, new SearchFragment2(query, title, sortfield, false), "fragmentStar");
        ft.commit();
        mainActivity.currentPage = 6;
        ((FragmentMainActivity) this.getActivity()).requestAd();
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        // Every edit closes the suggestion dropdown.
        searchField.dismissDropDown();
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    void updateSearchKeys() {
        // updateSearchKeys and fetchSuggestions build the same URL: the formatted API path, then
        // ":time:" with a nonce, device info and ":origin:" with the page origin, then the ip.
        // They differ only in the response handler.
        String url = String.format(AppConfig.buildApiUrl(11), "default", "");
        url = url + ":time:" + app.getNonce() + ":" + AppConfig.getDeviceInfo() + ":origin:"
                + ((FragmentMainActivity) this.getActivity()).homeTabs.getAnalyticsPage();
        url = url + "&ip=" + app.getKeyValue("ip", "");
        // The timeout is 30000 ms, or 30 seconds.
        httpClient.setTimeout(30000);
        httpClient.get(getActivity(), url, new SearchKeysResponseHandler(this));
        
    }
    
    /**
     * Fetch suggestion keywords.
     */
    private void fetchSuggestions() {
        String url = String.format(AppConfig.buildApiUrl(11), "default", "");
        url = url + ":time:" + app.getNonce() + ":" + AppConfig.getDeviceInfo() + ":origin:"
                + ((FragmentMainActivity) this.getActivity()).homeTabs.getAnalyticsPage();
        url = url + "&ip=" + app.getKeyValue("ip", "");
        httpClient.setTimeout(30000);
        httpClient.get(getActivity(), url, new SuggestionsResponseHandler(this));
        
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
    
    /**
     * Each call starts a new thread, which re-fetches the config and overwrites adValues.
     */
    public final void loadAdConfig() {
        new AdConfigThread(this).start();
    }
    
    @Override
    public final void onPause() {
        // AdView pause, resume and destroy follow the fragment lifecycle, so the banner stops
        // refreshing while the fragment is not in the foreground.
        adView.pause();
        super.onPause();
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        adView.resume();
    }
    
    @Override
    public final void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
    
    /**
     * Shows the AdMob banner and recomputes row counts with the same formula as the image
     * listeners. For example, (1920-60-150)/(300+60) gives 4 main rows.
     */
    @Override
    public final void onAdReady() {
        adView.setVisibility(View.VISIBLE);
        mainActivity.adVisible = true;
        mainActivity.mainItemCount = (mainActivity.app.getHeightPixels() - mainActivity.statusBarHeight - adHeight)
                / (mainVideoHeight + titleHeight);
        mainActivity.secondaryItemCount = (mainActivity.app.getHeightPixels() - mainActivity.statusBarHeight
                - channelTitleHeight - adHeight)
                / secondaryVideoHeight;
        
    }
    
    /**
     * Hides the AdMob banner and, when slot 2 has an http image URL, shows that image instead
     * through ImageLoadListener.
     */
    @Override
    public final void onAdError() {
        adView.setVisibility(View.GONE);
        if (adValues != null && adValues[2].length() > 0 && adValues[2].startsWith("http")) {
            mainActivity.imageLoader.displayImage(adValues[2], adImage, mainActivity.imageOptionsNoCache,
                    new ImageLoadListener(this));
        }
    }
    
}
