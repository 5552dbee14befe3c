/*
 * Opens HelpActivity on the about page of the configured server when clicked, passing the page
 * address as the url extra, then logs an about_clicked event. The activity is read from the owning
 * SettingFragment at click time.
 */
package com.obbeno.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obbeno.analytics.FlurryReporter;

final class AboutClickListener implements View.OnClickListener {
    final SettingFragment owner;

    AboutClickListener(SettingFragment owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        FragmentActivity activity = owner.getActivity();
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("url", com.obbeno.util.AppConfig.getServerBase() + "/netop/about.html");
        activity.startActivity(intent);
        FlurryReporter.logEvent("about_clicked", null);
    }
}
