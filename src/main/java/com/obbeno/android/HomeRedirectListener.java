/*
 * Calls redirect(true) on the Main activity when a dialog button is clicked, without dismissing
 * the dialog.
 */
package com.obbeno.android;

import android.content.DialogInterface;

final class HomeRedirectListener implements DialogInterface.OnClickListener {
    final Main activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.redirect(true);
    }

    HomeRedirectListener(Main activity) {
        this.activity = activity;
    }
}
