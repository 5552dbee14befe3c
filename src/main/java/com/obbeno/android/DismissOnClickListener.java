/*
 * Closes the dialog whose button was clicked and does nothing else.
 */
package com.obbeno.android;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    final Main activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    DismissOnClickListener(Main activity) {
        this.activity = activity;
    }
}
