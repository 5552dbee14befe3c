/*
 * Drives search end to end through the main activity against a local BackendServer loaded with
 * Browse's big catalog. The search button opens the field, and its suggestion list fills from the
 * server. Submitting a query puts a SearchFragment under the tag "fragmentSearch", which is then
 * paged by flinging its list. The search helper is also used by other tests. Each test starts its
 * own server and stops it in finally, so a failed assertion never leaves a server running.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.obbeno.analytics.EventLog;
import com.obbeno.analytics.EventTracker;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.android.R;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Opens the search field from the main screen, types the text and submits it. */
	static void search(FragmentMainActivity main, String text) throws Exception {
		HomeTabsFragment tabs = main.homeTabs;
		// Clicks the search button only when the field is hidden, so the helper works whether or
		// not the field is already open.
		if (tabs.searchField.getVisibility() != View.VISIBLE)
			main.findViewById(R.id.search).performClick();
		tabs.searchField.setText(text);
		tabs.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void theFieldShowsSearchKeysAndAQueryItsClipsAndMoreOnScroll() throws Exception {
		BackendServer server = BackendServer.start(0, Browse.bigCatalog());
		try {
			FragmentMainActivity main = Browse.start(server);
			HomeTabsFragment tabs = main.homeTabs;
			main.findViewById(R.id.search).performClick();
			assertEquals(View.VISIBLE, tabs.searchField.getVisibility());
			// Suggestions arrive asynchronously, so up to 50 StartApp steps run until the adapter
			// holds items; "boats" must then be among them.
			for (int i = 0; i < 50 && tabs.suggestionAdapter.items.isEmpty(); i++)
				standin.host.StartApp.step();
			assertTrue(tabs.suggestionAdapter.items.toString(), tabs.suggestionAdapter.items.contains("boats"));
			// the search keys show under the field (typing closes them, as afterTextChanged says)
			assertTrue(tabs.searchField.isPopupShowing());
			// The popup's adapter count matching the suggestion list shows that the list under the
			// field is built from those suggestions.
			assertEquals(tabs.suggestionAdapter.items.size(), tabs.searchField.getAdapter().getCount());

			// an empty query is refused
			search(main, "   ");
			assertEquals("Search key can't be blank", ((TextView) ShadowToast.getLatestToast().getView()
					.findViewById(R.id.message)).getText().toString());
			assertNull(main.getSupportFragmentManager().findFragmentByTag("fragmentSearch"));

			// from the my videos page
			main.findViewById(R.id.myvideo).performClick();
			standin.host.StartApp.step();
			search(main, "night");
			// waitFor returns the screen's text once it contains the first result, and that text
			// is checked further down.
			String shown = Browse.waitFor(main, "#info \"River 1\"");
			// its page view tells where the user came from
			List<String> events = new ArrayList<String>(server.getEvents());
			List<EventLog> stored = ((ObbenoApplication) main.getApplication()).getDbUtils().findAll(Selector.from(EventLog.class));
			for (int i = 0; stored != null && i < stored.size(); i++)
				events.add(stored.get(i).getLog());
			// The expected page view has an empty slot id, which is why "slotid::pageid:" has two
			// colons in a row.
			String view = "origin:" + EventTracker.MYVIDEOS_ORIGIN + ":trigger:" + EventTracker.DEFAULT_MODE
					+ ":slotid::pageid:" + EventTracker.SEARCH_ORIGIN;
			assertTrue(String.join("\n", events), String.join("\n", events).contains(view));
			SearchFragment results = (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("fragmentSearch");
			// The first page of results holds 8 clips.
			assertEquals(8, results.videos.size());
			assertTrue(shown, shown.contains("#info \"Street Food Night\""));
			// allow.adult is off in the config: no adult prompt though the page holds an adult clip
			assertFalse(shown, shown.contains("\"" + main.getString(R.string.savesearch_title) + "\""));
			// scrolled to the end: the next page
			for (int i = 0; i < 5 && results.videos.size() == 8; i++) {
				Browse.fling(results.listView);
				Browse.waitFor(main, "\"River 12\"");
			}
			// The final count must equal the catalog's own result count for "night" with true as
			// the second argument.
			assertEquals(server.getCatalog().search("night", true).size(), results.videos.size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void withAdultContentAllowedByTheConfigAnAdultResultAsksFirst() throws Exception {
		BackendServer server = BackendServer.start(0, Browse.bigCatalog("allow.adult=true"));
		try {
			FragmentMainActivity main = Browse.start(server);
			search(main, "night");
			String prompt = "\"" + main.getString(R.string.savesearch_title) + "\"";
			String shown = Browse.waitFor(main, prompt);
			assertTrue(shown, shown.contains(prompt));
		} finally {
			server.stop();
		}
	}
}
