package com.e.a.c;

import com.nostra13.universalimageloader.utils.L;

/**
 * Stand-in under the obfuscated name that the app's files call for Universal Image Loader's
 * log switch L: a() hands on to L.disableLogging().
 */
public final class d {

    private d() {
    }

    /** disableLogging */
    public static void a() {
        L.disableLogging();
    }
}
