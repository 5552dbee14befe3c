/*
 * Tests a category page built from Browse.bigCatalog. A tap on the home feed opens the Rivers
 * playlist in the ViewPager at page 4, and its list first holds 6 clips. Flings at the end load
 * the rest until all 12 show, and further flings leave the count at 12.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {

	@Test
	public void aTappedCategoryOpensItsClipsAndScrollingLoadsPagesUntilTheCatalogEnds() throws Exception {
		BackendServer server = BackendServer.start(0, Browse.bigCatalog());
		try {
			FragmentMainActivity main = Browse.start(server);
			// the first row's title ("Rivers": the home feed holds 6 of its 12 clips)
			ListView feed = main.mainFragment.listView;
			feed.performItemClick(feed.getChildAt(1), 1, 1);
			// The test steps until the ViewPager shows and then checks the page's first clip and
			// its title.
			String shown = Browse.waitFor(main, "ViewPager #pager");
			assertTrue(shown, shown.contains("#info \"River 1\"") && shown.contains("#title \"Rivers\""));
			assertEquals(4, main.currentPage);

			PageFragment page = (PageFragment) ((ViewPagerFragment) main.getSupportFragmentManager()
					.findFragmentByTag("fragmentPage")).fragments.get(200);
			assertEquals(6, page.listView.getCount());
			// scrolled to the end: the next 8 from 6 bring the last 6, a short page
			for (int i = 0; i < 5 && page.listView.getCount() == 6; i++) {
				Browse.fling(page.listView);
				Browse.waitFor(main, "\"River 12\"");
			}
			assertEquals(12, page.listView.getCount());
			// the catalog has ended: scrolling on asks for nothing more
			Browse.fling(page.listView);
			Browse.fling(page.listView);
			// After two more flings the list still holds 12 while loading reads true.
			assertTrue(page.loading);
			assertEquals(12, page.listView.getCount());
		} finally {
			server.stop();
		}
	}
}
