/*
 * Toggles the main activity's menu and hides search when the settings button is clicked, ignoring
 * clicks within 1000 ms of the last accepted one. Offline, a hint toast is shown instead of the
 * toggle.
 */
package com.obbeno.fragment;

import android.widget.Toast;

import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.R;

/***
 * OnClick listener for the settings button. Toggles the menu, at most once per second.
 */
final class SettingsClickListener implements android.view.View.OnClickListener {

    final HomeTabsFragment fragment;

    SettingsClickListener(final HomeTabsFragment args) {
        fragment = args;
    }

    @Override
    public final void onClick(android.view.View v) {

        // lastTime is updated for every accepted click, even offline, so for example a click 400
        // ms after an accepted one is dropped.
        if (System.currentTimeMillis() - fragment.lastTime > 1000L) {
            if (fragment.app.isOffline()) {
                CustomToast.makeCustomToastFromResource(fragment.getActivity(),
                                                        R.string.offline_hint,
                                                        Toast.LENGTH_SHORT).show();
            } else {
                ((FragmentMainActivity) fragment.getActivity()).getMenu().toggle();
                ((FragmentMainActivity) fragment.getActivity()).hideSearch();
            }
            fragment.lastTime = System.currentTimeMillis();
        }

        // Logged on every click, including those dropped by the time check.
        FlurryReporter.logEvent("setting_clicked", null);
    }
}
