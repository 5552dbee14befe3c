/*
 * Calls redirect(true) on the Main activity when a dialog button is clicked; the dialog is not
 * dismissed here.
 */
package com.obbeno.android;

import android.content.DialogInterface;

final class ReloadRedirectListener implements DialogInterface.OnClickListener {
    final Main activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.redirect(true);
    }

    ReloadRedirectListener(Main activity) {
        this.activity = activity;
    }
}
