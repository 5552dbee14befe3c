/*
 * A serializable pair of session token and session secret strings; the fixed serialVersionUID
 * keeps stored forms readable while the fields stay compatible.
 */
package com.obbeno.network;

import java.io.Serializable;

public final class SessionInfo implements Serializable{
	private static final long serialVersionUID = -6010879663618719835L;
	
	private String sessionToken;
    private String sessionSecret;

    public final String getSessionToken() {
        return sessionToken;
    }
    
    public final void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
    
    public final String getSessionSecret() {
        return sessionSecret;
    }
    
    public final void setSessionSecret(String sessionSecret) {
        this.sessionSecret = sessionSecret;
    }
}
