/*
 * Drives the search button in two steps, tracked by the fragment's adShown flag. Offline, only a
 * hint toast appears. The first click, while the flag is false, sets the flag, reveals and focuses
 * the search field, and refills the suggestion drop-down from cached suggestions; if none are
 * cached, it asks the fragment to fetch them. A later click, with the flag set, reads the field. A
 * non-blank trimmed key is saved on the application, opens a new SearchFragment and is recorded
 * with EventTracker, and the shared page index becomes 1. A blank key only shows a toast.
 */
package com.obbeno.fragment;

import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.obbeno.analytics.EventTracker;
import com.obbeno.android.R;

import java.util.Collections;

/***
 * An onClickListener for the search button.  Usually from here, we either launch the search
 * view or if we're on the search view, search for a key.
 */
final class SearchClickListener implements android.view.View.OnClickListener {

    final HomeTabsFragment fragment;

    SearchClickListener(final HomeTabsFragment args) {
        fragment = args;
    }

    @Override
    public final void onClick(android.view.View v) {

        if (fragment.app.isOffline()) {
            CustomToast.makeCustomToastFromResource(fragment.getActivity(),
                                                        R.string.offline_hint,
                                                        Toast.LENGTH_SHORT).show();
        } else if (fragment.adShown) {
            final java.lang.String key = fragment.searchField.getText().toString();
            // Trimming means input of only spaces counts as blank, while a key like "  cats " is
            // stored as "cats".
            if (key != null && !key.trim().equals("")) {
                fragment.app.searchkey = key.trim();

                FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
                ft.replace(R.id.content, new SearchFragment(false), "fragmentSearch");
                ft.commit();
                ((FragmentMainActivity) fragment.getActivity()).hideSearch();

                EventTracker.getInstance().trackSearch("searched", fragment.app.searchkey,
                        EventTracker.TYPEDIN_TRIGGER);

                // Analytics name of the page the user came from
                java.lang.String origin = EventTracker.HOMEPAGE_ORIGIN;
                // The page index is read before it is set to 1 below, so the page view records
                // where the user came from; unknown indexes keep the homepage origin.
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
                EventTracker.getInstance().trackPageViewed("pageviewed", origin, EventTracker.DEFAULT_MODE,
                        null, EventTracker.SEARCH_ORIGIN, null);

                ((FragmentMainActivity) fragment.getActivity()).requestAd();

            } else {
                CustomToast.makeCustomToast(fragment.getActivity(),
                        "Search key can't be blank",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.adShown = true;
            fragment.searchField.setVisibility(android.view.View.VISIBLE);
            fragment.searchField.requestFocus();

            fragment.suggestionAdapter.items.clear();
            // The adapter keeps its own count, so it is reset to match the emptied list.
            fragment.suggestionAdapter.count = fragment.suggestionAdapter.items.size();

            // With no cached suggestions the fragment's updateSearchKeys is called, and this
            // branch does not show the drop-down.
            if (fragment.suggestions.size() == 0) {
                fragment.updateSearchKeys();
            } else {
                if (fragment.suggestions.size() > 0) {
                    // Shuffling changes the order of the cached list itself, so each opening can
                    // show the suggestions in a different order.
                    Collections.shuffle(fragment.suggestions);
                    for (int i = 0; i < fragment.suggestions.size(); i++) {
                        fragment.suggestionAdapter.items.add(fragment.suggestions.get(i));
                    }
                    // An empty string is appended after the shuffled suggestions as the last
                    // entry.
                    fragment.suggestionAdapter.items.add("");
                }
                fragment.searchField.showDropDown();
            }
        }

    }

}
