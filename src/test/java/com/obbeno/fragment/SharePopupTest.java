/*
 * Exercises the popup that a long press opens on a home feed clip. Its copy, Facebook, Twitter and
 * share-chooser buttons are each checked for the link AppConfig.buildShareLink makes for that
 * clip, and its download button is checked for starting a download after a dialog. firstRow finds
 * the feed's first horizontal strip. longPressSecondClip, also used by SettingsTest, fires the
 * strip's long-click listener and returns the popup's content view. A fresh popup is opened before
 * each button.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obbeno.android.R;
import com.obbeno.custom.ui.HorizontalListView;
import com.obbeno.util.AppConfig;

import standin.backend.BackendServer;
import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {

	/**
	 * Depth-first search in child order; the first HorizontalListView wins, and null is returned
	 * when there is none.
	 */
	private static HorizontalListView firstRow(View v) {
		if (v instanceof HorizontalListView)
			return (HorizontalListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				HorizontalListView found = firstRow(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Long press on the second clip of the home feed's first row (the first is the one other tests
	 * download); returns the popup's view.
	 */
	static View longPressSecondClip(FragmentMainActivity fma) throws Exception {
		HorizontalListView row = firstRow(fma.mainFragment.getView());
		// The strip opens at its middle, position 150, which shows the row's first clip.
		row.getOnItemLongClickListener().onItemLongClick(row, row.getChildAt(1), 151, 151);
		MainScreen.steps(1);
		assertTrue(fma.mainFragment.popupWindow.isShowing());
		return fma.mainFragment.popupWindow.getContentView();
	}

	@Test
	public void eachButtonOfThePopupActsOnTheClip() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			View popup = longPressSecondClip(fma);
			// The clip id is read back from the group and child positions the fragment recorded on
			// the long press, so the assertions follow the clip the popup acts on.
			String cid = ((com.obbeno.cache2.MediaRecord) fma.playlists.get(fma.mainFragment.groupPosition).getClips()
					.get(fma.mainFragment.childPosition)).getName();
			assertTrue(cid, server.getCatalog().clip(cid) != null);
			String link = AppConfig.buildShareLink(cid);

			popup.findViewById(R.id.c1).performClick();
			ClipboardManager clipboard = (ClipboardManager) fma.getSystemService(Context.CLIPBOARD_SERVICE);
			String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
			assertTrue(copied, copied.contains(link));

			longPressSecondClip(fma).findViewById(R.id.c2).performClick();
			Intent facebook = shadowOf(fma).getNextStartedActivity();
			// The link appears URL-encoded as UTF-8 because it sits inside the intent's data
			// string.
			assertTrue(facebook.getDataString(), facebook.getDataString().contains(java.net.URLEncoder.encode(link, "UTF-8")));

			longPressSecondClip(fma).findViewById(R.id.c3).performClick();
			Intent twitter = shadowOf(fma).getNextStartedActivity();
			assertTrue(twitter.getDataString(), twitter.getDataString().contains(java.net.URLEncoder.encode(link, "UTF-8")));

			longPressSecondClip(fma).findViewById(R.id.c5).performClick();
			Intent other = shadowOf(fma).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, other.getAction());
			// The chooser wraps the share intent in EXTRA_INTENT, and its EXTRA_TEXT must carry
			// the link.
			assertTrue(((Intent) other.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(link));
			// back from the chooser, the button shares again
			StartApp.current.pause().resume();
			longPressSecondClip(fma).findViewById(R.id.c5).performClick();
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(fma).getNextStartedActivity().getAction());

			longPressSecondClip(fma).findViewById(R.id.c4).performClick();
			MainScreen.steps(1);
			// The download asks for confirmation first; only after the positive button does the
			// download manager hold the clip.
			ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
			MainScreen.steps(1);
			assertTrue(fma.app.getDownloadManager().contains(cid));
		} finally {
			server.stop();
		}
	}

	@Test
	public void withNoRoomLeftTheDownloadButtonStartsNothing() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			fma.app.saveDownloadSetting(1, true);
			// Resetting ShadowStatFs clears any storage figures set for the file system, and the
			// test relies on this to leave no room for the download.
			org.robolectric.shadows.ShadowStatFs.reset();
			longPressSecondClip(fma).findViewById(R.id.c4).performClick();
			MainScreen.steps(1);
			// The clip at index 1 of "featured" is the one the long press targets; it must not be
			// queued, and no download popup may be left open.
			assertFalse(fma.app.getDownloadManager().contains(server.getCatalog().playlist("featured").clips.get(1).id));
			assertEquals(null, fma.downloadPopup);
		} finally {
			server.stop();
		}
	}
}
