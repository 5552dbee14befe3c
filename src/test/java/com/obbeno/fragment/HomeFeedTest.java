/*
 * Checks the home feed against a BackendServer catalog. The rows must carry the catalog's playlist
 * names, their first clip titles and a loaded thumbnail bitmap. A pull-to-refresh drag must pick
 * up a renamed playlist. A retry button must appear when the feed address is unreachable and
 * reload the feed once a server listens there. Browse.waitFor returns the screen's text
 * description once it contains the given fragment, and the assertions search that text for "#tv"
 * and "#info" entries.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbeno.android.R;

import standin.backend.BackendServer;
import standin.backend.Catalog;
import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	@Test
	public void rowsShowWithThumbnailsAndPullToRefreshReloadsThem() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity main = Browse.start(server);
			String shown = Browse.waitFor(main, "\"City Life\"");
			Catalog c = server.getCatalog();
			for (String id : new String[] { "featured", "nature", "city" })
				assertTrue(shown, shown.contains("#tv \"" + c.playlist(id).name + "\""));
			assertTrue(shown, shown.contains("#info \"" + c.playlist("nature").clips.get(0).title + "\""));
			// the first clip of the first row shows its thumbnail from the server
			ViewGroup strip = (ViewGroup) main.mainFragment.listView.getChildAt(2).findViewById(R.id.listview);
			ImageView thumb = (ImageView) strip.getChildAt(0).findViewById(R.id.iv);
			// A BitmapDrawable shows the image was decoded from the server; otherwise the failure
			// message prints whichever drawable is there.
			assertTrue(String.valueOf(thumb.getDrawable()), thumb.getDrawable() instanceof BitmapDrawable);

			// the catalog changes; a pull down on the feed shows the change
			c.playlist("featured").name = "Featured Today";
			// A downward drag from y 20 to y 520 on the list triggers the reload. The catalog
			// object is shared with the server, so the next fetch returns the new name.
			Browse.drag(main.mainFragment.listView, 20, 520);
			shown = Browse.waitFor(main, "\"Featured Today\"");
			assertTrue(shown, shown.contains("#tv \"Featured Today\""));
		} finally {
			server.stop();
		}
	}

	@Test
	public void withTheFeedServerDownRetryShowsAndLoadsTheFeedOnceItIsUp() throws Exception {
		int port;
		// The socket reserves a port only long enough to learn a free number; once it is closed,
		// nothing listens there until the feed server starts on it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The catalog's homepage.xml entry points the feed at that empty port, so the first load
		// fails.
		Catalog catalog = Browse.bigCatalog("homepage.xml=http://127.0.0.1:" + port + "/home");
		BackendServer server = BackendServer.start(0, catalog);
		BackendServer feed = null;
		try {
			FragmentMainActivity main = Browse.start(server, s -> Browse.shows(s, "Button #button"));
			assertEquals(View.VISIBLE, main.mainFragment.retryButton.getVisibility());

			// A second BackendServer with the same catalog now listens on the reserved port, so
			// the retry's request succeeds.
			feed = BackendServer.start(port, catalog);
			main.mainFragment.retryButton.performClick();
			String shown = Browse.waitFor(main, "#tv \"Rivers\"");
			assertTrue(shown, shown.contains("#tv \"Rivers\"") && shown.contains("#info \"River 1\""));
			assertTrue(main.mainFragment.retryButton.getVisibility() != View.VISIBLE);
			// the menu lists the playlists too
			main.findViewById(R.id.setting).performClick();
			StartApp.step();
			ListView menu = (ListView) main.rightFragment.getView().findViewById(R.id.listview);
			String rows = "";
			// Rows without a tv view add nothing, and every title is followed by a bar, so
			// "Rivers|" matches a whole title rather than the start of a longer one.
			for (int i = 0; i < menu.getChildCount(); i++) {
				View row = menu.getChildAt(i).findViewById(R.id.tv);
				rows += row == null ? "" : ((TextView) row).getText() + "|";
			}
			assertTrue(rows, rows.contains("Rivers|"));
		} finally {
			server.stop();
			if (feed != null)
				feed.stop();
		}
	}
}
