/*
 * Starts BackendServer once for the class on a free port and makes one HTTP call of each kind to
 * it, reading the replies with the app's ConfigParser and VastParser where it can. All calls go
 * through bytes(), and text() reads a 200 reply as UTF-8.
 */
package standin.backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.content.Intent;

import com.obbeno.cache2.KeyedStore;
import com.obbeno.cache2.Settings2;
import com.obbeno.xml.ConfigParser;
import com.obbeno.xml.VastParser;

/** Starts the backend stand-in and runs one call of each kind the app makes against it. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {
    /**
     * Shared by all tests in the class, so state set on it, such as the latest version or the push
     * sink, carries over to later tests unless reset.
     */
    static BackendServer server;
    static String base;

    @BeforeClass
    public static void start() throws Exception {
        server = BackendServer.start(0);
        base = server.getBaseUrl();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void configPointsTheServicesBackAtTheServer() throws Exception {
        Settings2 settings = new Settings2();
        // The time from the inner /time call is placed in ctx after :time:.
        assertTrue(new ConfigParser().parse2(text(base + "/config?ctx=:time:" + text(base + "/time")), settings));
        assertEquals(base + "/wapi", settings.getValues().get(Settings2.WAPI_SAP));
        assertEquals(base + "/sapi", settings.getValues().get(Settings2.SEARCH_SAP));
        assertEquals(base, settings.getValues().get(Settings2.AD_SAP));
        assertEquals(base + "/home", settings.getValues().get("homepage.xml"));
        // Without setLatestVersion no upgrade is offered, so the key is absent.
        assertFalse(settings.getValues().containsKey(Settings2.VERSION_LATEST));
    }

    @Test
    public void upgradeOfferedByConfigComesAsAFileWithItsLength() throws Exception {
        server.setLatestVersion("9.0");
        try {
            Settings2 settings = new Settings2();
            assertTrue(new ConfigParser().parse2(text(base + "/config?ctx=:time:1"), settings));
            assertEquals("9.0", settings.getValues().get(Settings2.VERSION_LATEST));
            HttpURLConnection c = (HttpURLConnection) new URL(settings.getValues().get(Settings2.UPGRADE_LINK)).openConnection();
            assertEquals(200, c.getResponseCode());
            // The whole body is read to compare it with Content-Length, so a short or padded file
            // fails.
            assertEquals(c.getContentLength(), c.getInputStream().readAllBytes().length);
        } finally {
            server.setLatestVersion(null);
        }
    }

    @Test
    public void homeFeedClipInfoAndSearchKeysComeFromTheCatalog() throws Exception {
        // split on "<container " yields one more piece than there are containers when text follows
        // the last one, so three containers give four pieces.
        assertEquals(3, text(base + "/home").split("<container ").length - 1);
        assertTrue(text(base + "/clip?id=1003").contains("<avp a=\"title\">Street Food Night</avp>"));
        String keys = text(base + "/keys?type=default&q=&ctx=:time:1:d:origin:ni&ip=");
        assertEquals("night", new JSONObject(keys).getString("trems"));
    }

    @Test
    public void categoryPageIsPagedByStartAndLimit() throws Exception {
        String page = text(base + "/playlist?q=featured&src=scroll&id=featured&ctx=:time:1:d:origin:1&start=2&limit=3");
        assertTrue(page, page.startsWith("<data n=\"2\""));
        assertTrue(page.contains("<id>1003</id>") && page.contains("<id>1006</id>"));
    }

    @Test
    public void searchDecodesK64AndKeepsAdultClipsOutUnlessAllowed() throws Exception {
        // k64 carries the search words as base64 of their UTF-8 bytes; aa=t keeps adult clips out,
        // aa=f lets clip 1007 in.
        String k64 = Base64.getEncoder().encodeToString("night".getBytes(StandardCharsets.UTF_8));
        String safe = text(base + "/sapi?sn=2824&k64=" + k64 + "&n=8&o=0&aa=t");
        String all = text(base + "/sapi?sn=2824&k64=" + k64 + "&n=8&o=0&aa=f");
        assertTrue(safe.contains("<isAdult>false</isAdult>") && !safe.contains("<cid>1007</cid>"));
        assertTrue(all.contains("<isAdult>true</isAdult>") && all.contains("<cid>1007</cid>"));
    }

    @Test
    public void streamFromVideoInfoResumesWithRange() throws Exception {
        String info = text(base + "/wapi?cid=1002&sn=2824&abrs=t&f=6&uid=7&iid=1&sw=320");
        assertTrue(info.contains("<urlpath>" + base + "/cdn</urlpath>"));
        // The stream URL is built on the urlpath that the video info just returned.
        String url = base + "/cdn/v1002/c1002w_3.3gp?cid=1002&u=7";
        byte[] whole = bytes(url, null, 200);
        // A range from byte 1000 must give 206 and exactly the bytes after the first 1000: for a
        // 5000-byte file, 4000 bytes equal to whole[1000..4999].
        byte[] rest = bytes(url, "bytes=1000-", 206);
        byte[] tail = new byte[whole.length - 1000];
        System.arraycopy(whole, 1000, tail, 0, tail.length);
        assertArrayEquals(tail, rest);
        // A range starting at the file's length is past its end and gets 416, with no body read.
        bytes(url, "bytes=" + whole.length + "-", 416);
    }

    @Test
    public void uploadsAndRegistrationsAreStoredAndPushesReachTheSink() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/events").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            // A form body whose content value decodes to two lines, appstarted:1 and pageviewed:2;
            // the server keeps each line as its own event.
            os.write("content=appstarted%3A1%0Apageviewed%3A2".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        assertTrue(server.getEvents().contains("pageviewed:2"));

        text(base + "/register?gcmtoken=REG-1");
        assertTrue(server.getRegistrations().contains("REG-1"));
        Application app = RuntimeEnvironment.getApplication();
        // Pushes go to this sink, which turns them into a started service intent with the GCM
        // RECEIVE action.
        server.setPushSink(new GcmPushSink(app));
        text(base + "/push/send?action=showplaylist&playlist=nature&clip=1004");
        // Runs queued main-looper work before the started service is looked up.
        ShadowLooper.idleMainLooper();
        Intent pushed = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.RECEIVE", pushed.getAction());
        // The message is one colon-joined string of the push parameters plus a msg field added by
        // the server.
        assertEquals("action:showplaylist:msg:Watch Forest Rain Sounds:playlist:nature:clip:1004",
                pushed.getStringExtra("message"));
    }

    @Test
    public void adRequestsGetAPlainAdOfTheirType() throws Exception {
        String banner = text(base + "/adapi/adrequest?appid=101&ua=a&wd=320&ht=480&adtype=banner&iid=1");
        assertTrue(banner.contains(base + "/ads/placeholder.png"));
        KeyedStore vast = new KeyedStore();
        assertTrue(new VastParser().parse2(text(base + "/adapi/adrequest?appid=102&ua=a&wd=320&ht=480&adtype=video&iid=1&cid=1001"), vast));
        // The video ad's one media file is keyed by its bitrate, 64.
        assertEquals(base + "/ads/ad.mp4", vast.getOrCreateSortedMap("MediaFiles").get("64"));
        assertTrue(vast.getOrCreateSet("VideoClicks_ClickThrough").iterator().next().startsWith(base + "/ads/click"));
    }

    static String text(String url) throws Exception {
        return new String(bytes(url, null, 200), StandardCharsets.UTF_8);
    }

    /**
     * Sends an optional Range header, fails unless the status equals expect, and reads the body
     * only below 400, since HttpURLConnection throws on getInputStream for error statuses; an
     * error status thus gives an empty array.
     */
    static byte[] bytes(String url, String range, int expect) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            c.setRequestProperty("Range", range);
        }
        assertEquals(url, expect, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (expect < 400) {
            try (InputStream in = c.getInputStream()) {
                in.transferTo(out);
            }
        }
        return out.toByteArray();
    }
}
