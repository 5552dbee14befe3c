package com.obbeno.fragment;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/***
 * A WebViewClient for the main help activity. Play Store links are opened outside the app and
 * close the activity; other links load in the WebView.
 */
final class HelpWebViewClient extends WebViewClient {

    final HelpActivity activity;

    HelpWebViewClient(HelpActivity cthis) {
        this.activity = cthis;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, java.lang.String url) {
        // Store links go to the system through ACTION_VIEW, and this activity then closes. Any
        // other URL loads in the same WebView.
        if (url.startsWith("http://play.google.com") || url.startsWith("market://")) {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setData(android.net.Uri.parse(url));
            activity.startActivity(intent);
            view.stopLoading();
            this.activity.finish();
        } else {
            view.loadUrl(url);
        }
        // Always true: every URL is handled by this method rather than by the WebView's default
        // loading.
        return true;
    }
}
