/*
 * Walks the side menu. openMenu zeroes the home tabs' lastTime, taps the setting button and
 * asserts the menu is showing; each entry is then tapped, and the fragment in the content area is
 * checked. The list's adapter puts the catalog's playlists first, the feedback row at position
 * setlist.size(), and the settings row one past it. row asks the adapter for a fresh view at that
 * position. The tests also check the download badge after a download is inserted, and that without
 * a network the menu stays shut and a toast says why.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbeno.android.R;
import com.obbeno.cache2.DownloadInfo;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {

	private static void openMenu(FragmentMainActivity fma) throws Exception {
		// lastTime is zeroed before every tap; the test relies on this so that repeated taps on
		// the setting button are accepted.
		fma.homeTabs.lastTime = 0;
		fma.findViewById(R.id.setting).performClick();
		MainScreen.steps(1);
		assertTrue(fma.getMenu().isMenuShowing());
	}

	private static View row(FragmentMainActivity fma, int position) {
		ListView list = (ListView) fma.rightFragment.getView().findViewById(R.id.listview);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void eachEntryGoesWhereItSaysAndTheBadgeCountsDownloads() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			View menu = fma.rightFragment.getView();

			openMenu(fma);
			menu.findViewById(R.id.myvideo).performClick();
			MainScreen.steps(2);
			assertFalse(fma.getMenu().isMenuShowing());
			assertTrue(fma.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MyVideoFragment);

			openMenu(fma);
			menu.findViewById(R.id.home).performClick();
			MainScreen.steps(2);
			assertTrue(fma.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainFragment);

			openMenu(fma);
			menu.findViewById(R.id.menu).performClick();
			MainScreen.steps(2);
			assertTrue(fma.getSupportFragmentManager().findFragmentById(R.id.content) instanceof RecentlyViewFragment);

			// Counted before the rows are addressed. For example, with 3 playlists, row 3 is
			// feedback and row 4 is settings.
			int categories = fma.rightFragment.app.setlist.size();
			openMenu(fma);
			TextView first = (TextView) row(fma, 0).findViewById(R.id.tv);
			assertEquals(server.getCatalog().playlist("featured").name, first.getText().toString());
			first.performClick();
			MainScreen.steps(2);
			assertTrue(fma.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SearchFragment2);

			openMenu(fma);
			row(fma, categories + 1).findViewById(R.id.tv).performClick();
			MainScreen.steps(2);
			assertTrue(fma.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SettingFragment);

			openMenu(fma);
			row(fma, categories).findViewById(R.id.tv).performClick();
			MainScreen.steps(1);
			// Feedback leaves the main screen through a started activity, so the check is on the
			// intent rather than on the content fragment.
			Intent feedback = shadowOf(fma).getNextStartedActivity();
			assertEquals("com.tordemex.konotor.KonotorFeedbackActivity", feedback.getComponent().getClassName());

			// The bug button on the top bar takes the user back to the home feed.
			fma.findViewById(R.id.main2).performClick();
			MainScreen.steps(2);
			assertEquals(3, fma.currentPage);

			TextView badge = (TextView) menu.findViewById(R.id.download_count);
			// No download exists yet, so the badge starts hidden.
			assertEquals(View.INVISIBLE, badge.getVisibility());
			DownloadInfo info = new DownloadInfo();
			info.setCid(server.getCatalog().playlist("featured").clips.get(0).id);
			fma.app.getDownloadManager().insertDownload(info);
			fma.app.getDownloadManager().setDownloadFlag(info.getCid(), 2); // the download finished
			// updateCount is called by hand after the database changes, and one step then lets the
			// badge update.
			fma.updateCount();
			MainScreen.steps(1);
			assertEquals(View.VISIBLE, badge.getVisibility());
			assertEquals("1", badge.getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void offlineTheMenuStaysShutAndSaysSo() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			// A null active network together with the connectivity broadcast tells the app it is
			// offline; the step lets the receiver run before the tap.
			shadowOf(fma.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
			fma.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
					.putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
			MainScreen.steps(1);
			fma.homeTabs.lastTime = 0;
			fma.findViewById(R.id.setting).performClick();
			MainScreen.steps(1);
			assertFalse(fma.getMenu().isMenuShowing());
			assertEquals(fma.getString(R.string.offline_hint), ((TextView) org.robolectric.shadows.ShadowToast
					.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
		} finally {
			server.stop();
		}
	}
}
