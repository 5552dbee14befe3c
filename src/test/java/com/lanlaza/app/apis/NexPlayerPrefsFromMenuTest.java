/*
 * Reaches the preferences screen the way a user does: NxbView's first menu item starts
 * NexPlayerPrefs, and the test builds that activity from the started Intent. The first visit types
 * a folder into the offline cache location dialog and checks it is saved in the default shared
 * preferences. The second visit presses that row's clear button and expects the folder gone.
 */
package com.lanlaza.app.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.obbeno.android.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NexPlayerPrefsFromMenuTest {

	@Test
	public void openedFromNxbViewsMenuItSavesTheCacheFolderAndItsButtonClearsIt() throws Exception {
		// A nested folder and file are created, so the final check passes only if the clear
		// removes the contents as well as the folder itself.
		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "NexPlayerCache");
		new File(cache, "seg").mkdirs();
		new File(cache, "seg/1.ts").createNewFile();

		// First visit: type the cache folder into its setting.
		ActivityController<NexPlayerPrefs> prefs = openFromMenu();
		ListView list = prefs.get().getListView();
		// Row 4 opens the location preference's edit dialog; the index follows the order of the
		// preferences on the screen.
		shadowOf(list).performItemClick(4);
		EditTextPreference location = (EditTextPreference) prefs.get().findPreference("offlineCacheLocation");
		location.getEditText().setText(cache.getPath());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog's OK click posted, so the value is stored before the activity
		// is torn down.
		shadowOf(Looper.getMainLooper()).idle();
		prefs.pause().stop().destroy();
		assertEquals(cache.getPath(), PreferenceManager.getDefaultSharedPreferences(
				RuntimeEnvironment.getApplication()).getString("offlineCacheLocation", null));

		// Second visit: the clear button empties that folder.
		prefs = openFromMenu();
		list = prefs.get().getListView();
		// Creates the row views; without them getChildAt returns no row to find the clear button
		// in.
		shadowOf(list).populateItems();
		list.getChildAt(5).findViewById(R.id.offline_cash_clear).performClick();
		assertFalse(cache.exists());
	}

	/**
	 * Each visit starts from a freshly set up NxbView; the component check confirms menu item 0
	 * targets NexPlayerPrefs, and the prefs activity is built with that same Intent.
	 */
	private static ActivityController<NexPlayerPrefs> openFromMenu() {
		NxbView nxb = Robolectric.buildActivity(NxbView.class).setup().get();
		shadowOf(nxb).clickMenuItem(0);
		Intent started = shadowOf(nxb).getNextStartedActivity();
		assertEquals(NexPlayerPrefs.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(NexPlayerPrefs.class, started).setup();
	}
}
