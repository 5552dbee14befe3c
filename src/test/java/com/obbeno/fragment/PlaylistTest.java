/*
 * Opens the Nature playlist from the side menu and checks that the playlist fragment lists every
 * clip in the catalog's playlist. It then taps the first row and waits for the playback activity's
 * intent, checking its class and the cid value in its extras. Build.CPU_ABI is set to an ARM value
 * for the test and restored in the finally block.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obbeno.android.R;
import com.obbeno.cache2.VideoInfo;

import standin.backend.BackendServer;
import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

	@Test
	public void aPlaylistFromTheMenuShowsItsClipsAndATapHandsOneToThePlayer() throws Exception {
		// the phone's CPU: PlayerFrame plays only on an ARM one
		String abi = Build.CPU_ABI;
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity main = Browse.start(server);
			main.findViewById(R.id.setting).performClick();
			StartApp.step();
			ListView menu = (ListView) main.rightFragment.getView().findViewById(R.id.listview);
			TextView nature = null;
			// Only the menu rows currently laid out are scanned. The last TextView reading Nature
			// wins, and nature stays null if no row matches.
			for (int i = 0; i < menu.getChildCount(); i++) {
				TextView row = (TextView) menu.getChildAt(i).findViewById(R.id.tv);
				if (row != null && row.getText().toString().equals("Nature"))
					nature = row;
			}
			// On failure, the assertion message is the screen's description, one entry per line.
			assertNotNull(String.join("\n", StartApp.describe(main)), nature);
			nature.performClick();
			String shown = Browse.waitFor(main, "#info \"Forest Rain Sounds\"");
			SearchFragment2 list = (SearchFragment2) main.getSupportFragmentManager().findFragmentByTag("fragmentStar");
			assertEquals(server.getCatalog().playlist("nature").clips.size(), list.items.size());
			assertTrue(shown, shown.contains("#info \"" + server.getCatalog().playlist("nature").clips.get(1).title + "\"")
					&& shown.contains("#title \"Nature\""));

			list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
			Intent started = null;
			// The activity start comes some steps after the tap, so this polls for up to 50 steps.
			for (int i = 0; i < 50 && started == null; i++) {
				StartApp.step();
				started = shadowOf(main).getNextStartedActivity();
			}
			assertNotNull(started);
			assertEquals("com.obbeno.player.VideoCached", started.getComponent().getClassName());
			assertEquals("1004", ((VideoInfo) started.getExtras().get("svi")).getValues().get("cid"));
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
			server.stop();
		}
	}
}
