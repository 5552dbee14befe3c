/*
 * Serializable settings response: a string map, created on first use, plus constants that name the
 * keys code looks up in it. AuthResponseHandler fills one from the auth reply, stores it on the
 * app, saves it to a file and then reads keys from it with defaults.
 */
package com.obbeno.cache2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Only this class's own fields are serialized; RawResponse is not Serializable, so its text is not
 * written and comes back null after reading, when its no-argument constructor runs.
 */
public final class Settings2 extends RawResponse implements Serializable {

    public static final String BITRATE_TABLE = "0,1,101;152,2,102;282,a,1;414,3,103;488,4,104;608,5,105";
    /**
     * Kept fixed so settings files saved earlier still deserialize; changing it makes them fail to
     * load with InvalidClassException.
     */
    private static final long serialVersionUID = 4235401948893495465L;

    /**
     * Created on first call, so it never returns null and callers can put into it directly, as
     * AuthResponseHandler does with uid.
     */
    public final Map<String, String> getValues() {
        if (values == null) {
            values = new HashMap<String,String>();
        }
        return values;
    }

    private void setValues(Map<String, String> values) {
        this.values = values;
    }


    /**
     * The string values, not the constant names, are the map keys, so renaming a constant keeps
     * lookups working but changing its string does not.
     */
    public static final String HOMEPAGE_FILE = "homepage.xml";
    public static final String HOMEPAGE_AD_BANNER_ID = "homepage.ad.banner.id";
    public static final String PLAYER_AD_VAST_ID = "player.ad.vast.id";
    public static final String PLAYER_AD_INTER_ID = "player.ad.inter.id";


    public static final String PLAYER_AD_WATERMARK = "player.ad.watermark";

    public static final String VERSION_LATEST = "version.latest";
    public static final String VERSION_BLOCK = "version.block";

    public static final String DEFAULT_SAP = "defaultsap";
    public static final String DEFAULT_SAP2 = "defaultsap2";
    public static final String AD_SAP = "adsap";
    public static final String THUMBNAIL_SAP = "thumbnailsap";
    public static final String SEARCH_SAP = "searchsap";
    public static final String AUTOFILL_SAP = "autofillsap";
    public static final String WAPI_SAP = "wapisap";

    public static final String SPLASH_IMAGE = "splashimage";
    public static final String SPLASH_TIMEOUT = "splashtimeout";
    public static final String SCROLL_TIMEOUT = "scrolltimeout";

    public static final String PROFILE_ACTIVATION_THRESHOLD = "profile.activation.threshold";

    public static final String HOMEPAGE_PLAYLIST_CLIP_COUNT = "clip.number.playlist.homepage";

    public static final String PLAYER_AD_WATERMARK_ALPHA = "player.ad.watermark.alpha";

    public static final String WAPI_SN = "wapi.sn";
    public static final String SAPI_SN = "sapi.sn";
    public static final String SHARING_ZVALUE = "sharing.zvalue";
    public static final String UPGRADE_LINK = "upgrade.link";

    public static final String ENABLE_VAST = "enable.vast";
    public static final String ENABLE_AUTOFILL = "enable.autofill";
    /**
     * AuthResponseHandler reads this key into AppConfig.apiVersion, with "1" as the default.
     */
    public static final String ENABLE_FEEDBACK = "enable.feedback";

    public static final String HTTP_BUF_SIZE = "http.bufsize";

    public static final String BANNER_AD_BLACKOUT_TIME = "bannerad.blackout.time";
    public static final String VAST_PLAY_BLACKOUT_TIME = "vastplay.blackout.time";
    public static final String VAST_LOAD_BLACKOUT_TIME = "vastload.blackout.time";

    public static final String BANDWIDTH_HELPER_KEY = "bwhelper";
    public static final String DEFAULT_ON = "1";

    /**
     * AuthResponseHandler clears the image disk cache when this value is above the activity's own
     * threshold.
     */
    public static final String THUMBNAIL_REFRESH_THRESHOLD = "thumbnail.refresh.threshold";

    public static final String FIRST_CHUNK_SELECTION_WIFI = "first.chunk.selection.wifi";
    public static final String FIRST_CHUNK_SELECTION_3G = "first.chunk.selection.3g";

    /**
     * Read with Integer.valueOf, so values must be plain integers; AuthResponseHandler's defaults
     * are "2" for the interval and "200" for the count.
     */
    public static final String DOWNLOAD_RETRY_INTERVAL = "download.retry.interval";
    public static final String DOWNLOAD_RETRY_COUNT = "download.retry.count";

    /**
     * Each of these five keys is parsed as an integer into the AppConfig field with the matching
     * name.
     */
    public static final String LIVE_TRANSCODING_THRESHOLD = "livetranscoding.threshold";
    public static final String LIVE_TRANSCODING_MAX_RETRY_BACKGROUND = "livetranscoding.max.retry.background";
    public static final String LIVE_TRANSCODING_RETRY_INTERVAL_BACKGROUND = "livetranscoding.retry.interval.background";
    public static final String LIVE_TRANSCODING_MAX_RETRY = "livetranscoding.max.retry";
    public static final String LIVE_TRANSCODING_RETRY_INTERVAL = "livetranscoding.retry.interval";

    /**
     * Defaults to "180" when read in AuthResponseHandler.
     */
    public static final String LOG_UPLOAD_INTERVAL = "log.upload.interval";

    public static final String PLAYER_RECOM_TIMEOUT = "player.recom.timeout";
    public static final String PLAYER_RECOM_STARTTIME = "player.recom.starttime";

    public static final String PROFILES_ANDROID_BITRATE = "profiles.android.bitrate";
    public static final String PROFILES_ANDROID = "profiles.android";

    /**
     * Stays null until getValues creates it; a null map is serialized as null and recreated on the
     * next getValues call.
     */
    private Map<String,String> values;

}
