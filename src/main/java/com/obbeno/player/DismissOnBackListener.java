/*
 * Back-key handler for the tip dialog that closes it and clears the screen's tip state without
 * leaving the screen.
 */
package com.obbeno.player;

import android.view.KeyEvent;
import android.view.View;

final class DismissOnBackListener implements View.OnKeyListener {
    final VideoCached videoActivity;

    DismissOnBackListener(final VideoCached videoCached) {
        videoActivity = videoCached;
    }

    /*
     * On back key, dismisses the tip dialog and stops the pending request.
     */
    @Override
    public final boolean onKey(final View v, final int keyCode,
                               final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoActivity.tipDialog.dismiss();
            videoActivity.tipShowing = false;
            videoActivity.tipDialogView = null;
            videoActivity.tipDialog = null;
            // Setting this to true ends the VideoInfoPoller loop, which runs only while
            // adRequestPending is false.
            videoActivity.adRequestPending = true;
            return true;
        }
        return false;
    }
}
