/*
 * Dismisses the dialog and then opens the system settings screen with the
 * android.settings.SETTINGS intent action, started from the Main activity.
 */
package com.obbeno.android;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
    final Main activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.startActivity(new Intent("android.settings.SETTINGS"));
    }

    OpenSettingsListener(Main activity) {
        this.activity = activity;
    }
}
