/*
 * Checks the exit dialog that the back key raises on the main screen. pressBack sends a back
 * key-down, lets one step pass, and asserts that the latest dialog is showing with the quit
 * message. One test taps yes and expects the main activity to be finishing. The other taps no and
 * expects the dialog gone and the activity still running.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obbeno.android.R;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {

	private static Dialog pressBack(FragmentMainActivity fma) throws Exception {
		// onKeyDown is called directly rather than through key dispatch, so only the activity's
		// own back handling runs.
		fma.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MainScreen.steps(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString()
				.equals(fma.getString(R.string.quit)));
		return dialog;
	}

	@Test
	public void yesOnTheExitDialogEndsTheApp() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			pressBack(fma).findViewById(R.id.positiveButton).performClick();
			MainScreen.steps(2);
			assertTrue(fma.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void noKeepsTheAppOnTheMainScreen() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			Dialog dialog = pressBack(fma);
			dialog.findViewById(R.id.negativeButton).performClick();
			MainScreen.steps(1);
			assertFalse(dialog.isShowing());
			assertFalse(fma.isFinishing());
		} finally {
			server.stop();
		}
	}
}
