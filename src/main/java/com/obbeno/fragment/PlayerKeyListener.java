/*
 * Handles keys while the player's error dialog is up, and consumes only Back. Back cancels the
 * pending delayed dismissal, closes and forgets the dialog and its view, clears the launching flag
 * and unlocks the screen.
 */
package com.obbeno.fragment;

/***
 * An OnKeyListener callback when the error Dialog shows up.
 */
final class PlayerKeyListener implements android.view.View.OnKeyListener {

    final PlayerFrame frame;


    PlayerKeyListener(final PlayerFrame args) {
        frame = args;
    }

    @Override
    public final boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
        boolean ret = false;

        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Removing the queued dismiss runnable first stops it from running later against the
            // dialog that is being discarded here.
            frame.delayHandler.removeCallbacks(frame.dismissRunnable);
            frame.errorDialog.dismiss();
            frame.errorView = null;
            frame.errorDialog = null;

            PlayerFrame.launching = false;
            frame.lockScreen(false);
            ret = true;
        }

        return ret;
    }
}
