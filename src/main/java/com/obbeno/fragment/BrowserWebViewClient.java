/*
 * Keeps every page the user follows inside the browser WebView.
 */
package com.obbeno.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity browseractivity) {
        activity = browseractivity;
    }

    /**
     * Returning false lets the WebView load the URL itself.
     */
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        return false;
    }
}
