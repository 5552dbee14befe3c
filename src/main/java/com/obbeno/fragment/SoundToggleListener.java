/*
 * Click handler that flips the global analytics flag and swaps the clicked image, which must be an
 * ImageView, to the on or off icon.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.ImageView;

import com.obbeno.android.R;
import com.obbeno.util.AppConfig;

final class SoundToggleListener implements View.OnClickListener {

    final EngineeringModeFragment owner;

    SoundToggleListener(EngineeringModeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The flag is static, so the change applies app-wide until toggled again.
        AppConfig.analyticsEnabled = AppConfig.analyticsEnabled ? false : true;
        if(!AppConfig.analyticsEnabled) {
            ((ImageView)v).setImageResource(R.drawable.guan);
        } else {
            ((ImageView)v).setImageResource(R.drawable.kai);
        }
    }
}
