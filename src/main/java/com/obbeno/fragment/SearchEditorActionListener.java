/*
 * Runs a search when the keyboard's editor action fires on the search field, whatever the action
 * id. A non-blank trimmed key is stored on the application, the search UI is hidden and the
 * content is replaced with a new SearchFragment. The search and a page view are then recorded
 * before an ad is requested. A blank key shows a toast instead. The page-view id is also forwarded
 * to the application's own tracking.
 */
package com.obbeno.fragment;

import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.obbeno.analytics.EventTracker;
import com.obbeno.android.R;

/***
 * OnEditorAction callback for the search text field.  This gets called when the user hits the magnifying glass
 * on the keyboard.
 */
final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {

    final HomeTabsFragment fragment;

    SearchEditorActionListener(final HomeTabsFragment args) {
        fragment = args;
    }

    @Override
    public final boolean onEditorAction(android.widget.TextView v, int actionId,
            android.view.KeyEvent event) {

        final java.lang.String key = fragment.searchField.getText().toString();
        // A key of only whitespace trims to "" and goes to the blank-key toast.
        if (key != null && !key.trim().equals("")) {
            fragment.app.searchkey = key.trim();

            ((FragmentMainActivity) fragment.getActivity()).hideSearch();
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            ft.replace(R.id.content, new SearchFragment(false), "fragmentSearch");
            ft.commit();

            // Analytics name of the page the user came from
            java.lang.String origin = EventTracker.HOMEPAGE_ORIGIN;
            // The origin comes from the page index before it becomes 1; for example index 2 yields
            // MYSETTING_ORIGIN, and indexes outside 1 to 7 keep the homepage origin.
            switch (fragment.mainActivity.currentPage) {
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

            fragment.mainActivity.currentPage = 1;

            EventTracker.getInstance().trackSearch("searched",
                    fragment.app.searchkey, EventTracker.TYPEDIN_TRIGGER);

            java.lang.String pageViewdId = EventTracker.getInstance().trackPageViewed("pageviewed",
                    origin, EventTracker.DEFAULT_MODE,
                    null, EventTracker.SEARCH_ORIGIN, null);

            fragment.app.trackingEvent("pageviewed", pageViewdId);

            ((FragmentMainActivity) fragment.getActivity()).requestAd();

        } else {
            CustomToast.makeCustomToast(fragment.getActivity(),
                    "Search key can't be blank",
                    Toast.LENGTH_SHORT).show();
        }

        // Both branches return true, so the action is reported as handled and the field does not
        // get default editor-action processing.
        return true;

    }

}
