/*
 * Flips the Wi-Fi allow setting kept by the owner's application and swaps the clicked image
 * between guan and kai, so the image matches the value just saved.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.ImageView;

import com.obbeno.android.R;

final class WifiAllowToggleListener implements View.OnClickListener {
    final SettingFragment owner;

    WifiAllowToggleListener(SettingFragment owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        // The clicked view must be an ImageView, or the cast throws.
        if (owner.app.getWifiAllow()) {
            owner.app.setWifiAllow(false);
            ((ImageView) view).setImageResource(R.drawable.guan);
            return;
        } else {
            owner.app.setWifiAllow(true);
            ((ImageView) view).setImageResource(R.drawable.kai);
            return;
        }
    }
}
