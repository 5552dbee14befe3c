/*
 * Back-key handler that clears the tip dialog state, stops polling and then finishes the
 * VideoCached screen.
 */
package com.obbeno.player;

import android.view.KeyEvent;
import android.view.View;

final class ExitOnBackListener implements View.OnKeyListener {
    final VideoCached videoActivity;

    ExitOnBackListener(final VideoCached videoCached) {
        videoActivity = videoCached;
    }

    /*
     * This method is used when back key is pressed
     */
    @Override
    public final boolean onKey(final View v, final int keyCode,
                               final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoActivity.tipShowing = false;
            // The null check lets this handler run when no tip dialog exists.
            if (videoActivity.tipDialog != null) {
                videoActivity.tipDialog.dismiss();
            }
            videoActivity.tipDialogView = null;
            videoActivity.tipDialog = null;
            // True stops the VideoInfoPoller loop at its next check, before the screen finishes.
            videoActivity.adRequestPending = true;
            videoActivity.finish();
            return true;
        }
        return false;
    }
}
