package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Stand-in under the obfuscated name that the app's files call for Universal Image Loader's
 * FailReason: the real reason, as the listener stand-in com.e.a.b.f.a_2 hands it on.
 */
public class b_2 extends FailReason {

    public b_2(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
