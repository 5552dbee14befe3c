/*
 * Handles taps on the home tab's image banner: when the ad data from the server has an "http" or
 * "market" link in slot 1, it opens that link in HelpActivity2 and logs an "adbanner_clicked"
 * event with the link as its source.
 */
package com.obbeno.fragment;

import android.content.Intent;
import android.view.View;

import com.obbeno.analytics.FlurryReporter;

import java.util.HashMap;
import java.util.Map;

final class AdBannerClickListener implements View.OnClickListener {
    
    final HomeTabsFragment homeTabs;
    
    AdBannerClickListener(HomeTabsFragment homeTabs) {
        this.homeTabs = homeTabs;
    }
    
    @Override
    public final void onClick(View view) {
        // Taps do nothing until AdConfigThread has filled adValues, or when slot 1 is empty or
        // uses another scheme.
        if (homeTabs.adValues != null && homeTabs.adValues[1] != null && homeTabs.adValues[1].length() > 0
                && (homeTabs.adValues[1].startsWith("http") || homeTabs.adValues[1].startsWith("market"))) {
            Intent intent = new Intent(homeTabs.mainActivity, HelpActivity2.class);
            intent.putExtra("url", homeTabs.adValues[1]);
            homeTabs.mainActivity.startActivity(intent);
            Map<String, String> map = new HashMap<String, String>();
            map.put("source", homeTabs.adValues[1]);
            FlurryReporter.logEvent("adbanner_clicked", map);
        }
    }
}
