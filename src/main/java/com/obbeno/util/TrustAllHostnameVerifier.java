/*
 * Defers every check to the default verifier that HttpsURLConnection holds at call time, returning
 * exactly its verdict for the given hostname and session.
 */
package com.obbeno.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier 
{
    @Override
    public final boolean verify(final String hostname, final SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
