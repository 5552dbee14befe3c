/*
 * Processes the reply to the auth request that ServerTimeHandler sends once a server time is
 * known, and reaches the Main activity through that handler. When parsing succeeds it stores the
 * settings on the app, saves them to a file, and copies server values into AppConfig and
 * EventTracker statics, each read with a fallback default. When parsing fails, any server text
 * becomes the activity's message. A transport failure sets an error message, status 3 and a
 * pending error dialog. Requests are cancelled on failure and on finish, and finish also starts
 * the tracker session.
 */
package com.obbeno.android;

import android.os.Build;

import com.loopj.android.http.TextHttpResponseHandler;
import com.flurry.android.b_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbeno.analytics.EventTracker;
import com.obbeno.cache2.RawResponse;
import com.obbeno.cache2.Settings2;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;
import com.obbeno.xml.ConfigParser;

import org.apache.http.Header;

/**
 * Handles the auth response. launchStatus 2 marks a parsed config, and onFinish() calls requestDone
 * whatever the outcome.
 */
final class AuthResponseHandler extends TextHttpResponseHandler {
    final ServerTimeHandler timeHandler;

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String response) {
        // Typed as RawResponse so its text can be read when parsing fails; it is cast back to
        // Settings2 on success.
        RawResponse rawResponse = new Settings2();
        if (new ConfigParser().parse2(response, rawResponse)) {
            this.timeHandler.activity.launchStatus = 2;
            this.timeHandler.activity.app.setAuth((Settings2) rawResponse);
            String uid = this.timeHandler.activity.app.getKeyValue("uid", "");
            // A server uid replaces the tracker's id; when the server sends none, the tracker's
            // existing id is written into the new settings before they are saved, so the saved
            // file still carries it.
            if (!uid.isEmpty()) {
                EventTracker.userId = uid;
            } else if (!EventTracker.userId.isEmpty()) {
                ((Settings2) rawResponse).getValues().put("uid", EventTracker.userId);
            }
            b_2.c(EventTracker.userId);
            // Persisted to the path getFilePath builds for /auth2, which is why Settings2 is
            // Serializable.
            CommonUtils.saveObject(rawResponse, CommonUtils.getFilePath(this.timeHandler.activity, "/auth2"));
            // Each value below goes through Integer.valueOf, so a non-numeric server string throws
            // NumberFormatException and none of the assignments after it run; the second argument
            // to getKeyValue is the fallback.
            AppConfig.DOWNLOAD_RETRY_INTERVAL = Integer.valueOf(this.timeHandler.activity.app.getKeyValue(Settings2.DOWNLOAD_RETRY_INTERVAL, "2"));
            AppConfig.DOWNLOAD_RETRY_COUNT = Integer.valueOf(this.timeHandler.activity.app.getKeyValue(Settings2.DOWNLOAD_RETRY_COUNT, Integer.toString(200)));
            AppConfig.LIVE_TRANSCODING_THRESHOLD = Integer.valueOf(this.timeHandler.activity.app.getKeyValue(Settings2.LIVE_TRANSCODING_THRESHOLD, "2"));
            AppConfig.LIVE_TRANSCODING_MAX_RETRY_BACKGROUND = Integer.valueOf(this.timeHandler.activity.app.getKeyValue(Settings2.LIVE_TRANSCODING_MAX_RETRY_BACKGROUND, "100"));
            AppConfig.LIVE_TRANSCODING_RETRY_INTERVAL_BACKGROUND = Integer.valueOf(this.timeHandler.activity.app.getKeyValue(Settings2.LIVE_TRANSCODING_RETRY_INTERVAL_BACKGROUND, "2"));
            AppConfig.LIVE_TRANSCODING_MAX_RETRY = Integer.valueOf(this.timeHandler.activity.app.getKeyValue(Settings2.LIVE_TRANSCODING_MAX_RETRY, "5"));
            AppConfig.LIVE_TRANSCODING_RETRY_INTERVAL = Integer.valueOf(this.timeHandler.activity.app.getKeyValue(Settings2.LIVE_TRANSCODING_RETRY_INTERVAL, "2"));
            AppConfig.LOG_UPLOAD_INTERVAL = Integer.valueOf(this.timeHandler.activity.app.getKeyValue(Settings2.LOG_UPLOAD_INTERVAL, "180"));
            // The generic extra1 and extra2 keys carry the heartbeat and progress intervals.
            AppConfig.HEARTBEAT_INTERVAL = Integer.valueOf(this.timeHandler.activity.app.getKeyValue("extra1", "300"));
            AppConfig.PROGRESS_INTERVAL = Integer.valueOf(this.timeHandler.activity.app.getKeyValue("extra2", "300"));
            // Boolean.valueOf gives true only for "true" in any letter case; any other text,
            // including "1", gives false.
            AppConfig.testMode = Boolean.valueOf(this.timeHandler.activity.app.getKeyValue("allow.adult", "false"));
            if (Boolean.valueOf(this.timeHandler.activity.app.getKeyValue("new.user", "false")).booleanValue()) {
                EventTracker.newUser = 1;
            } else {
                EventTracker.newUser = 0;
            }
            AppConfig.GCM_PROJECT_ID = this.timeHandler.activity.app.getKeyValue("profiles.j2me", "794718264");
            // Clears the image disk cache only when the server threshold is above the activity's;
            // with the default of 1, an activity value of 1 or more keeps the cache.
            if (Integer.valueOf(this.timeHandler.activity.app.getKeyValue(Settings2.THUMBNAIL_REFRESH_THRESHOLD, "1")).intValue() > this.timeHandler.activity.thumbnailRefreshThreshold) {
                ImageLoader.getInstance().clearDiskCache();
            }
            EventTracker.setCcode(this.timeHandler.activity.app.getKeyValue("ccode", ""));
            EventTracker.setCarrier(this.timeHandler.activity.app.getKeyValue("carrier", ""));
            EventTracker.setMake(this.timeHandler.activity.app.getKeyValue("make", ""));
            EventTracker.setModel(this.timeHandler.activity.app.getKeyValue("model", ""));
            // OS name and version come from the device itself; the other device fields come from
            // server settings.
            EventTracker.setOs("android");
            EventTracker.setOsVersion(Build.VERSION.RELEASE);
            AppConfig.apiVersion = this.timeHandler.activity.app.getKeyValue(Settings2.ENABLE_FEEDBACK, "1");
            return;
        }
        // Only a non-empty server text replaces the activity's message; launchStatus is left
        // unchanged here.
        if (rawResponse.getText() != null && rawResponse.getText().length() > 0) {
            this.timeHandler.activity.message = rawResponse.getText();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String response, Throwable exception) {
        String text;
        exception.printStackTrace();
        // Cancels the activity's outstanding requests, interrupting any that are running.
        this.timeHandler.activity.requestManager.cancelRequests(this.timeHandler.activity.getApplicationContext(), true);
        // A null app or an inactive network gives the network-problem text; otherwise
        // get_data_failed is shown.
        if (this.timeHandler.activity.app == null || !this.timeHandler.activity.app.isNetActive()) {
            this.timeHandler.activity.message = this.timeHandler.activity.getString(R.string.network_problem);
        } else {
            this.timeHandler.activity.message = this.timeHandler.activity.getString(R.string.get_data_failed);
        }
        text = this.timeHandler.activity.message;
        this.timeHandler.activity.launchStatus = 3;
        // Only marks the error dialog as pending; this callback does not show it.
        this.timeHandler.activity.pendingErrorDialog = true;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
        // Runs after onSuccess or onFailure, so on success the session starts only after the user
        // id and device fields above are set.
        this.timeHandler.activity.requestManager.cancelRequests(this.timeHandler.activity.getApplicationContext(), true);
        EventTracker.getInstance().startSession();
        this.timeHandler.activity.requestDone();
    }

    AuthResponseHandler(ServerTimeHandler timeHandler) {
        this.timeHandler = timeHandler;
    }
}
