/*
 * Flips the back-download setting kept by the owner's application and swaps the clicked image
 * between guan and kai, so the image matches the value just saved.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.ImageView;

import com.obbeno.android.R;

final class BackDownloadToggleListener implements View.OnClickListener {
    final SettingFragment owner;

    BackDownloadToggleListener(SettingFragment owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        // The clicked view must be an ImageView, or the cast throws.
        if (owner.app.accessBackDownload()) {
            owner.app.saveBackDownload(false);
            ((ImageView) view).setImageResource(R.drawable.guan);
            return;
        } else {
            owner.app.saveBackDownload(true);
            ((ImageView) view).setImageResource(R.drawable.kai);
            return;
        }
    }
}
