/*
 * Handles keys on the progress dialog: the first press of the back key dismisses the dialog, halts
 * any download thread and redirects the Main activity.
 */
package com.obbeno.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final Main activity;

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 is the back key; every other key and every auto-repeat returns true and is
        // consumed without action.
        if (keyCode != 4 || event.getRepeatCount() != 0) {
            return true;
        }
        this.activity.progressDialog.dismiss();
        if (this.activity.downloadThread != null) {
            this.activity.downloadThread.halt();
        }
        this.activity.redirect(false);
        return false;
    }

    BackKeyListener(Main activity) {
        this.activity = activity;
    }
}
