/*
 * Background thread that performs one timed GET download, following the same steps as
 * HttpHelper.measureDownload. It records the start time, end time and byte count in AppConfig's
 * static fields. Any exception, including one from a malformed URL, is caught and dropped, so a
 * failed probe leaves only the fields already written.
 */
package com.obbeno.service;

import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ProbeThread extends Thread
{
    private final String url;

    ProbeThread(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            URL u = new URL(url);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setConnectTimeout(15000);
            c.setRequestProperty("User-Agent", "obbeno-android-app");
            c.setRequestMethod("GET");
            AppConfig.sessionStartTime = System.currentTimeMillis();
            c.getContentLength();
            if (c.getResponseCode() == 200) {
                InputStream is = c.getInputStream();
                long total = CommonUtils.countStreamBytes(is, -1L);
                long endtime = System.currentTimeMillis();
                AppConfig.sessionEndTime = endtime;
                AppConfig.totalWatchTime = total;
                c.disconnect();
            }
        } catch (Exception localException) {
        }
    }
}
