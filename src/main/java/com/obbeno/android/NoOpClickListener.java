/*
 * Dialog button handler whose onClick does nothing, so a click has no effect beyond what the
 * dialog does on its own.
 */
package com.obbeno.android;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final Main activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    NoOpClickListener(Main activity) {
        this.activity = activity;
    }
}
