package com.obbeno.network;

import com.loopj.android.http.AsyncHttpClient;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.util.AppConfig;

/**
 * Utility class to manage information for internal and external network calls.
 * 
 */
public final class VideoInfoClient {
    
    private static VideoInfoClient instance = null;
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    
    private VideoInfoClient() {
    }
    
    /**
     * Returns the single shared instance, creating it on first use.
     * @return the VideoInfoClient instance.
     */
    
    public static VideoInfoClient getInstance() {
        if (instance == null) {
            instance = new VideoInfoClient();
        }
        return instance;
    }
    
    /**
     * Package-private so that VideoInfoResponseHandler can read it directly and pass it to
     * VideoInfoFetcher.
     */
    ObbenoApplication application;
    
    private ObbenoApplication getApplication() {
        return application;
    }
    
    /**
     * Setter method to set the application object.
     * @param application of type ObbenoApplication.
     */
    
    public final void setApplication(ObbenoApplication application) {
        this.application = application;
    }
    
    /**
     * This method will request for the video info response for the
     * given video id.
     * 
     * @param videoId of type String.
     */
    
    public final void requestVideoInfo(String videoId) {
        // The template from buildApiUrl(12) must hold a format specifier for the video id. A
        // specifier without a matching argument throws here.
        String url = String.format(AppConfig.buildApiUrl(12), videoId);
        httpClient.setTimeout(30000);
        httpClient.setUserAgent(AppConfig.loadUserAgent());
        // Call setApplication before this, because the field starts out null and the response
        // handler passes it on later.
        httpClient.get(application, url,
                new VideoInfoResponseHandler(this));
    }
    
}
