/*
 * Dialog button handler that dismisses the dialog, halts the activity's download thread when one
 * exists, and then calls redirect(false) on the Main activity.
 */
package com.obbeno.android;

import android.content.DialogInterface;

final class DismissRedirectListener implements DialogInterface.OnClickListener {
    final Main activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.activity.downloadThread != null) {
            this.activity.downloadThread.halt();
        }
        this.activity.redirect(false);
    }

    DismissRedirectListener(Main activity) {
        this.activity = activity;
    }
}
