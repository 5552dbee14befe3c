package com.google.android.gms.common;

/**
 * Plain stand-in for Play services' ConnectionResult: the status codes the code compares.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
