/*
 * On a dialog click, sets the activity's quitRequested flag before calling finish, so the flag is
 * already set while the activity finishes.
 */
package com.obbeno.android;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
    final Main activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.quitRequested = true;
        this.activity.finish();
    }

    ExitOnClickListener(Main activity) {
        this.activity = activity;
    }
}
