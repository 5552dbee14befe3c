/*
 * Static helpers that read server replies: JSON through org.json, and XML playlists through
 * PlaylistParser. Each JSON helper builds a JSONObject from the whole reply, so malformed JSON
 * throws JSONException before any field is read. Some fields fall back to null or empty strings,
 * while required ones throw when absent.
 */
package com.obbeno.service;

import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.PlaybackState;
import com.obbeno.cache2.Playlist;
import com.obbeno.cache2.PlaylistResponse;
import com.obbeno.util.CommonUtils;
import com.obbeno.xml.PlaylistParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser
{

    /**
     * Returns six strings: sid, then from the first ad its action data, render data, id,
     * googleadid and tracking data. A missing or null sid returns null. The four optional fields
     * become "" on any failure, but the ad array and its id are required and throw JSONException
     * when absent.
     */
    public static String[] parseAdSession(String response) throws JSONException {
        String[] parsed = new String[6];
        JSONObject session = new JSONObject(response);

        if (!session.isNull("sid")) {
            parsed[0] = session.getString("sid");
        } else {
            return null;
        }

        JSONArray ad = session.getJSONArray("ad");
        try {
            parsed[1] = ad.getJSONObject(0).getJSONObject("action").getString("data");
        } catch (Exception e) {
            parsed[1] = "";
        }
        try {
            parsed[2] = ad.getJSONObject(0).getJSONObject("render").getString("data");
        } catch (Exception e) {
            parsed[2] = "";
        }
        parsed[3] = ad.getJSONObject(0).getString("id");
        try {
            parsed[4] = ad.getJSONObject(0).getString("googleadid");
        } catch (Exception e) {
            parsed[4] = "";
        }
        try {
            parsed[5] = ad.getJSONObject(0).getJSONObject("tracking").getString("data");
        } catch (Exception e) {
            parsed[5] = "";
        }

        return parsed;
    }

    /**
     * Checks error, iscomplete, percentage and chunkmaxidx in that order and returns the first
     * that applies, or null if none does. Only the exact string "true" counts as complete. In that
     * case the duration is formatted into downloadInfo and a URL is built: for example, urlpath
     * "u", tdirforwhole "d", prefixforwhole "p", profileforwhole "5", settingProfile 3 and cus
     * "?x" give "u/d/pw_3.3gp?x".
     */
    private static String parseProgress(String response, DownloadInfo downloadInfo, int settingProfile) throws JSONException {
        String percentage = null;
        JSONObject res = new JSONObject(response);

        if (!res.isNull("error")) {
            percentage = res.getString("error");
        } else if (!res.isNull("iscomplete") && res.getString("iscomplete").equals("true")) {
            downloadInfo.setDuration(CommonUtils.formatDuration(Long.valueOf(res.getString("duration")).longValue()));
            percentage = res.getString("urlpath")
                    + "/" + res.getString("tdirforwhole")
                    + "/" + res.getString("prefixforwhole")
                    + "w_" + Math.min(Integer.valueOf(res.getString("profileforwhole")).intValue(), settingProfile)
                    + ".3gp" + res.getString("cus");
        } else if (!res.isNull("percentage")) {
            percentage = res.getString("percentage");
        } else if (!res.isNull("chunkmaxidx") && !res.getString("chunkmaxidx").trim().equals("")) {
            // A blank or whitespace-only chunkmaxidx is skipped; otherwise its value gets a "%"
            // suffix, so "7" becomes "7%".
            percentage = res.getString("chunkmaxidx") + "%";
        }

        return percentage;
    }

    /**
     * Splits the "trems" value on '|' and appends at most the first four parts, so "a|b|c|d|e"
     * adds a, b, c and d. String.split drops trailing empty parts, so "a|b||" adds only a and b.
     */
    public static void parseTerms(String response, List<String> terms) throws JSONException {
        JSONObject obj = new JSONObject(response);
        String s = obj.getString("trems");
        String[] results = null;
        results = s.split("\\|");
        for (int i = 0; i < results.length; i++) {
            if (i == 4)
                break;
            terms.add(results[i]);
        }
    }

    /**
     * Adds the playlists of a home page reply, as PlaylistParser reads them.
     */
    public static void parseItemList(String response, List<Playlist> mediaItemList) {
        PlaylistResponse playlists = new PlaylistResponse();
        // parse2 fills the PlaylistResponse from the reply text; every parsed playlist is then
        // appended after whatever the list already holds.
        new PlaylistParser().parse2(response, playlists);
        mediaItemList.addAll(playlists.getPlaylists());
    }

    private static void parseAdList(String response, List<MediaRecord> adItemList) {
    }

    private static boolean parseAdsFlag(String response, List<MediaRecord> adItemList, boolean useVideoId) {
        return false;
    }

    /**
     * Returns the "error" value only when "message" is absent or null; when a message is present
     * the result is null. With neither key, getString throws.
     */
    private static String parseErrorCode(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);
        String error = null;
        if(obj.isNull("message"))
            error =obj.getString("error");
        return error;
    }

    /**
     * True only when message is exactly "Success"; the match is case-sensitive.
     */
    private static boolean isSuccess(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);
        return !obj.isNull("message") && obj.getString("message").equals("Success");
    }

    /**
     * Follows the same rule as parseErrorCode: the error value is read only when there is no
     * message.
     */
    private static String parseErrorText(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);
        String error = null;
        if(obj.isNull("message"))
            error =obj.getString("error");
        return error;
    }

    /**
     * Copies eight JSON keys, each into the setter on the same line. Every key is required, and a
     * missing or mistyped one throws JSONException, so no partly filled object is returned.
     */
    private static PlaybackState parseUpdateInfo(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);
        PlaybackState updateInfo = new PlaybackState();

        updateInfo.setStartTime(obj.getLong("size"));
        updateInfo.setState(obj.getInt("version"));
        updateInfo.setName(obj.getString("url"));
        updateInfo.setUrl(obj.getString("versionName"));
        updateInfo.setPosition(obj.getLong("banner_ad"));
        updateInfo.setDuration(obj.getLong("video_ad"));
        updateInfo.setPath(obj.getString("libUrl"));
        updateInfo.setLabel(obj.getString("adsBannerRefresh"));

        return updateInfo;
    }

    /**
     * Returns the required libUrl value; a missing key throws instead of returning null.
     */
    private static String parseLibUrl(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);
        String libUrl = null;

        libUrl = obj.getString("libUrl");

        return libUrl;
    }

}
