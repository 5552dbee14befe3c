package com.obbeno.fragment;

import com.obbeno.analytics.FlurryReporter;

/****
 * A listener for when the user clicks on their local videos
 */
final class MyVideoClickListener implements android.view.View.OnClickListener {

    final HomeTabsFragment fragment;

    MyVideoClickListener(final HomeTabsFragment args) {
        fragment = args;
    }

    @Override
    public final void onClick(android.view.View v) {

        // The list fragment opens for the page that getAnalyticsPage reports at click time, and
        // every click is logged.
        final java.lang.String page = fragment.getAnalyticsPage();
        fragment.showListFragment(page, true);
        FlurryReporter.logEvent("myvideo_clicked", null);

    }
}
