/*
 * Issues HTTP and HTTPS requests with HttpURLConnection, building GET query strings or form bodies
 * from a parameter map whose values are URL-encoded in the given charset. The methods that return
 * a body open their own connection with a 15-second connect timeout, read the body only on status
 * 200 and decode it with the charset. For other statuses they return null, except that
 * postSecureForm returns "400" for status 400. getWithStats also times the download and fills a
 * TransferResult with size, speed and body, and getBody returns just that body. measureDownload
 * and ProbeThread time a full download into AppConfig's static session fields, and pingAsync runs
 * the ProbeThread version on a new thread.
 */
package com.obbeno.service;

import android.os.Handler;

import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class HttpHelper
{
    /**
     * Starts a ProbeThread for the URL and returns at once; the timed download and its AppConfig
     * updates happen on that thread.
     */
    private static void pingAsync(String url, Handler handler) {
        new ProbeThread(url).start();
    }

    /**
     * Times a full GET of contentUrl into AppConfig: sessionStartTime is set before the request,
     * sessionEndTime after the body is drained, and totalWatchTime is the byte count from
     * CommonUtils.countStreamBytes. The method returns null, so results reach callers only through
     * those static fields. On a status other than 200, only sessionStartTime changes.
     */
    private static TransferResult measureDownload(String contentUrl) throws IOException {
        URL url = new URL(contentUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setRequestProperty("User-Agent", "obbeno-android-app");
        conn.setRequestMethod("GET");
        AppConfig.sessionStartTime = System.currentTimeMillis();
        // getContentLength makes the connection and reads the response headers, so the request
        // goes out here; the returned length is not kept.
        conn.getContentLength();

        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            long total = CommonUtils.countStreamBytes(inputStream, -1L);
            long endtime = System.currentTimeMillis();
            AppConfig.sessionEndTime = endtime;
            AppConfig.totalWatchTime = total;
            conn.disconnect();
        }
        return null;
    }

    public static TransferResult getWithStats(String baseUrl, Map<String, String> params, String charset) throws IOException {
        StringBuilder url = new StringBuilder(baseUrl);
        // Builds baseUrl?k1=v1&k2=v2& in the map iterator's order; only the values are
        // URL-encoded, and the keys go in as given.
        url.append("?");
        if (null != params && params.size() != 0) {
            Iterator<Map.Entry<String, String>> ite = params.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry<String, String> entry = ite.next();
                url.append(entry.getKey()).append("=");
                url.append(URLEncoder.encode(entry.getValue(), charset)).append("&");
            }
        }
        // Drops the last character: the trailing '&' when there were params, or the bare '?' when
        // there were none. For example, {q: "a b"} with UTF-8 gives baseUrl?q=a+b.
        url.deleteCharAt(url.length() - 1);

        TransferResult result = new TransferResult();
        URL target = new URL(url.toString());
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        conn.setConnectTimeout(15000);
        conn.setRequestProperty("User-Agent", "obbeno-android-app");

        conn.setRequestMethod("GET");
        // Milliseconds since the epoch, taken before getContentLength connects, so the elapsed
        // time below covers connecting and waiting for headers as well as reading the body.
        long startNanos = System.currentTimeMillis();
        // This is the declared Content-Length, not the number of bytes read. When the server
        // sends none, the length of the body read is used instead.
        long downloadBytes = conn.getContentLength();
        result.setSize(downloadBytes);

        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            byte[] body = CommonUtils.readStreamBytes(inputStream);
            // Elapsed time in milliseconds since the start stamp, measured after the whole body
            // has been read into memory.
            long tickSeconds = (System.currentTimeMillis() - startNanos);
            // getContentLength returns -1 when the header is absent; in that case the size becomes
            // the number of bytes actually read.
            if (downloadBytes < 0) {
                downloadBytes = body.length;
                result.setSize(downloadBytes);
            }
            String resultBody = new String(body, charset);
            conn.disconnect();
            // Kilobits over whole seconds, with the seconds truncated by integer division and
            // never less than one. For example, 262144 bytes in 2500 ms gives 2048 / 2 = 1024 kbps.
            int kbps = (int) ((float) (8 * downloadBytes / 1024) / Math.max(1L, tickSeconds / 1000));

            result.setSpeed(kbps);
            result.setBody(resultBody);
        } else {
            // Any status other than 200 yields null rather than a partial result, so callers have
            // to check for null.
            result = null;
        }
        return result;
    }

    /**
     * Returns only the decoded body from getWithStats, or null when the status was not 200;
     * IOExceptions from the request propagate unchanged.
     */
    public static String getBody(String baseUrl, Map<String, String> params, String charset) throws IOException {
        String body = null;
        TransferResult result = getWithStats(baseUrl, params, charset);
        if (null != result) {
            body = result.getBody();
        }
        return body;
    }

    /**
     * Builds the query string and reads the 200-only body like getWithStats, but over HTTPS with a
     * socket factory from a freshly initialised TLS context, and with no timing or User-Agent
     * header. Returns null on any other status.
     */
    private static String getSecure(String baseUrl, Map<String, String> params, String charset) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext sc = SSLContext.getInstance("TLS");
        // default trust managers validate the server certificate chain
        sc.init(null, null, new SecureRandom());

        StringBuilder url = new StringBuilder(baseUrl);
        url.append("?");
        if (null != params && params.size() != 0) {
            Iterator<Map.Entry<String, String>> ite = params.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry<String, String> entry = ite.next();
                url.append(entry.getKey()).append("=");
                url.append(URLEncoder.encode(entry.getValue(), charset)).append("&");
            }
        }
        url.deleteCharAt(url.length() - 1);
        String resultBody = null;
        URL target = new URL(url.toString());
        // baseUrl has to be an https URL, because the connection is cast to HttpsURLConnection and
        // any other kind throws ClassCastException.
        HttpsURLConnection conn = (HttpsURLConnection) target.openConnection();
        conn.setSSLSocketFactory(sc.getSocketFactory());
        conn.setConnectTimeout(15000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            byte[] body = CommonUtils.readStreamBytes(inputStream);
            resultBody = new String(body, charset);
            conn.disconnect();
        }
        return resultBody;

    }

    /**
     * Sends params as a key=value&... body over HTTPS. Returns the decoded body on 200, the string
     * "400" on status 400, and null on any other status. No method is set; with doOutput on, the
     * connection sends the body as a POST.
     */
    private static String postSecureForm(String baseUrl, Map<String, String> params, String charset) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext sc = SSLContext.getInstance("TLS");
        // default trust managers validate the server certificate chain
        sc.init(null, null, new SecureRandom());

        URL target = new URL(baseUrl);
        StringBuilder postData = new StringBuilder();
        if (params != null) {
            Iterator<Map.Entry<String, String>> ite = params.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry<String, String> entry = ite.next();
                postData.append(entry.getKey()).append("=");
                postData.append(URLEncoder.encode(entry.getValue(), charset)).append("&");
            }
        }
        postData.deleteCharAt(postData.length() - 1);
        String body = postData.toString();
        String resultBody = null;

        HttpsURLConnection conn = (HttpsURLConnection) target.openConnection();
        conn.setSSLSocketFactory(sc.getSocketFactory());
        conn.setConnectTimeout(15000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        // The body is written and flushed before connect() and getResponseCode(); reading the
        // status is what completes the exchange.
        BufferedOutputStream stream = new BufferedOutputStream(conn.getOutputStream());
        stream.write(body.getBytes());
        stream.flush();
        conn.connect();

        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            byte[] resultBytes = CommonUtils.readStreamBytes(inputStream);
            resultBody = new String(resultBytes, charset);
            conn.disconnect();

        } else if (conn.getResponseCode() == 400) {
            resultBody = "400";
        }
        return resultBody;
    }

    /**
     * Form POST over plain HTTP. The body is built as in postSecureForm, but the trailing '&' is
     * removed only when entries were added, so a null or empty map gives an empty body.
     * Content-Length is set from the byte count of that body.
     */
    private static String postForm(String baseUrl, Map<String, String> params, String charset) throws IOException {
        StringBuilder postData = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            Iterator<Map.Entry<String, String>> ite = params.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry<String, String> entry = ite.next();
                postData.append(entry.getKey()).append("=");
                postData.append(URLEncoder.encode(entry.getValue(), charset)).append("&");
            }
            postData.deleteCharAt(postData.length() - 1);
        }
        String body = postData.toString();
        byte[] data = body.getBytes();

        URL url = new URL(baseUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);

        String resultBody = null;
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Length", String.valueOf(data.length));
        // The bytes go to the connection's output stream; getResponseCode below then completes the
        // request and reads the status.
        conn.getOutputStream().write(data);

        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            byte[] resultBytes = CommonUtils.readStreamBytes(inputStream);
            resultBody = new String(resultBytes, charset);
            conn.disconnect();
        }
        return resultBody;
    }

    /**
     * Posts the given bytes as the body with a matching Content-Length. Returns the decoded
     * response on 200, or null for other statuses.
     */
    private static String postBytes(String baseUrl, byte[] data, String charset) throws IOException {
        URL url = new URL(baseUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        String resultBody = null;
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Length", String.valueOf(data.length));
        OutputStream out = conn.getOutputStream();
        out.write(data);
        out.flush();
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            byte[] resultBytes = CommonUtils.readStreamBytes(inputStream);
            resultBody = new String(resultBytes, charset);
            conn.disconnect();
        }
        return resultBody;
    }

    /**
     * Sends a GET only to obtain the status code. The body is not read and the code is discarded,
     * so the method reports failure only by throwing IOException.
     */
    public static void ping(String targetUrl, String charset) throws IOException {
        URL target = new URL(targetUrl);
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        conn.setConnectTimeout(15000);
        conn.setRequestMethod("GET");
        conn.getResponseCode();
    }
}
