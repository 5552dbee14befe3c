/*
 * Holds the server address pieces and assembles them into base and services URLs, which setServer
 * rebuilds together when the target changes.
 */
package com.tordemex.konotor.client.config;

public final class ApiConfig {
    
    private static String appPath = "/app/";
    // servicesPath no leading trailing slashes
    private static String servicesPath = "services";
    private static String contentTypeHeader = "Content-Type";

    private static String acceptHeader = "Accept";
    
    private static String jsonMediaType = "application/json";
    
    private static String appId = "YOUR_APP_ID";
    
    private static int buildNumber = 139;
    
    private static int apiVersion = 1;

    private static String scheme = "https://";
    
    private static String host = "app.service.example";
    
    private static String port = "";
    
    public static String BASE_URL = scheme + host + ":" + port + appPath;
    
    private static String servicesBaseUrl = scheme + host + ":" + port + appPath
            + servicesPath;
    
    public static String SERVICES_URL = servicesBaseUrl + appPath;
    
    /**
     * Points the client at another server, e.g. ("http://", "127.0.0.1", "8090") for the
     * feedback stand-in of a run.
     */
    public static void setServer(String pScheme, String pHost, String pPort) {
        scheme = pScheme;
        host = pHost;
        port = pPort;
        // All three URLs are recomputed here because they are plain strings captured at
        // assignment; changing scheme, host or port alone would not update them.
        BASE_URL = scheme + host + ":" + port + appPath;
        servicesBaseUrl = scheme + host + ":" + port + appPath + servicesPath;
        SERVICES_URL = servicesBaseUrl + appPath;
    }
    
}
