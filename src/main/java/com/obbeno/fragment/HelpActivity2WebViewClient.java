/*
 * Routes link loads inside the help activity's WebView. Play Store links, given by an http address
 * or the market scheme, go to an external ACTION_VIEW intent and close the activity. Every other
 * URL is loaded in the same WebView.
 */
package com.obbeno.fragment;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/***
 * The WebViewClient to be assigned to HelpActivity2 for interaction with the links within.
 */
final class HelpActivity2WebViewClient extends WebViewClient {

    final HelpActivity2 activity;

    HelpActivity2WebViewClient(HelpActivity2 cthis) {
        this.activity = cthis;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, java.lang.String url) {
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
        // Returning true tells the WebView that this method handled the URL itself.
        return true;
    }

}
