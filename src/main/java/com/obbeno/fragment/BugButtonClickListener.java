/*
 * Handles a click that takes the user back to the main fragment. When the application reports it
 * is offline, only a short hint toast is shown. Otherwise the search UI is hidden, and unless the
 * shared page index on the main activity is already 3, four things happen: the content container
 * gets a fresh MainFragment, an ad is requested, and the page change is reported to Flurry, to
 * EventTracker and to the application's own tracking. The origin is read from the page index
 * before it is overwritten with 3, so that order must be kept.
 */
package com.obbeno.fragment;

import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.R;

/**
 * Switches to the main fragment unless it is already shown, and reports the page view.
 */
final class BugButtonClickListener implements android.view.View.OnClickListener {

    /**
     * Host fragment; it supplies the application, the activity and the shared page index.
     */
    final HomeTabsFragment fragment;

    BugButtonClickListener(final HomeTabsFragment args) {
        fragment = args;
    }

    @Override
    public final void onClick(android.view.View v) {
        if (fragment.app.isOffline()) {
            CustomToast.makeCustomToastFromResource(fragment.getActivity(),
                                                    R.string.offline_hint,
                                                    Toast.LENGTH_SHORT).show();
        } else {
            ((FragmentMainActivity) fragment.getActivity()).hideSearch();

            // Index 3 is the one the switch maps to the homepage origin, so clicking while already
            // there only hides search.
            if (fragment.mainActivity.currentPage != 3) {

                // The new MainFragment is stored on the activity before the transaction is
                // committed, so the activity's reference matches the fragment being shown.
                FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
                ((FragmentMainActivity) fragment.getActivity()).mainFragment = new MainFragment();
                ft.replace(R.id.content, ((FragmentMainActivity) fragment.getActivity()).mainFragment,
                        "fragmentMain");
                ft.commit();
                ((FragmentMainActivity) fragment.getActivity()).requestAd();

                FlurryReporter.logEvent("bug_clicked", null);

                // Analytics name of the page the user came from
                java.lang.String origin = EventTracker.HOMEPAGE_ORIGIN;
                // Maps the previous page index to its origin name; for example 5 gives
                // MYVIDEOS_ORIGIN, and any index outside 1 to 7 keeps the homepage default.
                switch(fragment.mainActivity.currentPage) {
                    case 1:
                        origin = EventTracker.SEARCH_ORIGIN;
                        break;
                    case 2:
                        origin = EventTracker.MYSETTING_ORIGIN;
                        break;
                    case 3:
                        origin = EventTracker.HOMEPAGE_ORIGIN;
                        break;
                    case 4:
                        origin = EventTracker.CHILDPAGE_ORIGIN;
                        break;
                    case 5:
                        origin = EventTracker.MYVIDEOS_ORIGIN;
                        break;
                    case 6:
                        origin = EventTracker.CHILDPAGE_ORIGIN;
                        break;
                    case 7:
                        origin = EventTracker.ENGINEERING_MODE_ORIGIN;
                        break;
                    default:
                        break;
                }

                fragment.mainActivity.currentPage = 3;
                // The id returned for this page view is handed to the application's own event
                // tracking below.
                java.lang.String pageViewdId = EventTracker.getInstance().trackPageViewed("pageviewed",
                        origin, EventTracker.DEFAULT_MODE,
                        null, EventTracker.HOMEPAGE_ORIGIN, null);

                fragment.app.trackingEvent("pageviewed", pageViewdId);

            }

        }
    }
}
