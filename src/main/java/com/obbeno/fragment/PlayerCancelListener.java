package com.obbeno.fragment;

import android.content.DialogInterface;

/***
 * An OnCancelListener for the PlayerFrame. Cancels the pending requests and unlocks the screen.
 */
final class PlayerCancelListener implements DialogInterface.OnCancelListener {

    final PlayerFrame frame;


    PlayerCancelListener(final PlayerFrame args) {
        this.frame = args;
    }

    /**
     * Cancelling stops this frame's pending requests and clears launching, so the screen unlocks
     * and another launch can start.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        frame.httpRequester.cancelRequests(frame, true);
        PlayerFrame.launching = false;
        frame.lockScreen(false);
    }
}
