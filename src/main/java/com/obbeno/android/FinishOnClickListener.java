/*
 * Finishes the Main activity when a dialog button is clicked, and does not touch the dialog
 * itself.
 */
package com.obbeno.android;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final Main activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }

    FinishOnClickListener(Main activity) {
        this.activity = activity;
    }
}
