/*
 * Handles the first launch request. It reads the server time reply, stores it as the app's nonce
 * and saves local time, then sets launchStatus to 1; bad input or a failed request sets a message
 * and status 3 instead. When the request ends, onFinish chains the auth request with a URL
 * carrying the nonce and passes this handler to AuthResponseHandler, which uses it to reach the
 * activity. While the nonce is zero or less, no auth request is sent and a dialog is shown
 * instead.
 */
package com.obbeno.android;

import android.os.Build;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obbeno.analytics.EventTracker;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

import org.apache.http.Header;

final class ServerTimeHandler extends TextHttpResponseHandler {
    final Main activity;

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String response) {
        try {
            // Parsing the reply as a long here means a non-numeric body jumps to the outer catch
            // before any state is changed.
            String log = "server time:\t" + CommonUtils.getDateFormat().format(Long.valueOf(Long.parseLong(response))) + " -" + response;
            // A setNonce failure is ignored, so local time is still saved and status 1 is still
            // set.
            try {
                ((ObbenoApplication) this.activity.getApplication()).setNonce(Long.parseLong(response));
            } catch (Exception e) {
            }
            ((ObbenoApplication) this.activity.getApplication()).saveLocalTime();
            this.activity.launchStatus = 1;
        } catch (Exception e2) {
            this.activity.message = this.activity.getString(R.string.get_data_failed);
            this.activity.launchStatus = 3;
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String response, Throwable exception) {
        String text;
        exception.printStackTrace();
        this.activity.requestManager.cancelRequests(this.activity.getApplicationContext(), true);
        if (this.activity.app == null || !this.activity.app.isNetActive()) {
            this.activity.message = this.activity.getString(R.string.network_problem);
        } else {
            this.activity.message = this.activity.getString(R.string.get_data_failed);
        }
        text = this.activity.message;
        this.activity.launchStatus = 3;
        EventTracker.getInstance().startSession();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
        this.activity.requestManager.cancelRequests(this.activity.getApplicationContext(), true);
        // A nonce of zero or less shows dialog 5 and ends the launch chain here without an auth
        // request.
        if (((ObbenoApplication) this.activity.getApplication()).getNonce() <= 0) {
            this.activity.showDialog(5);
            return;
        }
        CommonUtils.buildDeviceInfo(this.activity, Build.VERSION.SDK, Build.VERSION.RELEASE);
        String url = AppConfig.buildApiUrl(1);
        // The nonce is appended after ":time:", e.g. nonce 1700 gives "<url>:time:1700".
        String broadcastUrl = url + ":time:" + this.activity.app.getNonce();
        // Gives the shared client a 60000 ms (60-second) timeout before the auth request is sent.
        this.activity.requestManager.setTimeout(60000);
        this.activity.requestManager.get(this.activity.getApplicationContext(), broadcastUrl, new AuthResponseHandler(this));
    }

    ServerTimeHandler(Main activity) {
        this.activity = activity;
    }
}
