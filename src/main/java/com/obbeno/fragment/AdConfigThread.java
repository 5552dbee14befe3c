/*
 * Fetches the banner ad configuration on a background thread. It builds a request URL from app key
 * values, the screen size, the device id and the Google Play services flag, and downloads the
 * body. It parses the body into the fragment's adValues, then posts AdDisplayRunnable to the UI
 * thread. An IOException, any other exception or a null response ends the thread without posting.
 */
package com.obbeno.fragment;

import java.io.IOException;

import com.obbeno.service.HttpHelper;
import com.obbeno.service.ResponseParser;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

final class AdConfigThread extends Thread {
    final HomeTabsFragment homeFragment;
    
    AdConfigThread(HomeTabsFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
    
    @Override
    public final void run() {
        String res = null;
        try {
            String bannerId = homeFragment.app.getKeyValue("homepage.ad.banner.id", "0");
            String adsap = homeFragment.app.getKeyValue("adsap", "http://ad0.adhost.example");
            // A banner id of "0" (the default) or an empty host skips the request, so res stays
            // null and the thread returns just below.
            if (bannerId.length() > 0 && !bannerId.equalsIgnoreCase("0") && adsap.length() > 0) {
                String iid = CommonUtils.getUdid(homeFragment.app);
                String url = String.format("/adapi/adrequest?appid=%s&ua=%s&wd=%d&ht=%d&adtype=%s&iid=%s", bannerId,
                        AppConfig.APP_SOURCE_NAME, homeFragment.app.getWidthPixels(), homeFragment.app.getHeightPixels(),
                        "banner", iid);
                url = adsap + url;
                String ip = homeFragment.app.getKeyValue("ip", "");
                if (!ip.isEmpty()) {
                    url += "&ip=" + ip;
                }
                // Appends the flag as "true" or "false"; onCreateView sets it before loadAdConfig
                // starts this thread.
                url += "&supportgooglead=" + homeFragment.googleAdSupported;
                res = HttpHelper.getBody(url, null, "UTF-8");
            }
            if (res == null) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // If parsing throws, adValues keeps its earlier contents, and the display step below
            // still runs with them.
            homeFragment.adValues = ResponseParser.parseAdSession(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        homeFragment.mainActivity.runOnUiThread(new AdDisplayRunnable(this));
        
    }
}
