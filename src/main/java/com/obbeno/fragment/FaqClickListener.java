/*
 * Opens HelpActivity on the FAQ page of the configured server when clicked, passing the page
 * address as the url extra, then logs a faq_clicked event. The activity is read from the owning
 * SettingFragment at click time.
 */
package com.obbeno.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obbeno.analytics.FlurryReporter;

final class FaqClickListener implements View.OnClickListener {
    final SettingFragment owner;

    FaqClickListener(SettingFragment settingfragment) {
        owner = settingfragment;
    }

    public final void onClick(View view) {
        FragmentActivity fragmentactivity = owner.getActivity();
        Intent intent = new Intent(fragmentactivity, HelpActivity.class);
        intent.putExtra("url", com.obbeno.util.AppConfig.getServerBase() + "/netop/faq.html");
        fragmentactivity.startActivity(intent);
        FlurryReporter.logEvent("faq_clicked", null);
    }
}
