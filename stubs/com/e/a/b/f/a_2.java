package com.e.a.b.f;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Stand-in under the obfuscated name that the app's files call for Universal Image Loader's
 * ImageLoadingListener. It is the real listener; only the failure callback takes the
 * obfuscated FailReason (com.e.a.b.a.b_2), to which the real callback hands on.
 */
public interface a_2 extends ImageLoadingListener {

    void onLoadingFailed(String imageUri, View view, com.e.a.b.a.b_2 failReason);

    @Override
    default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onLoadingFailed(imageUri, view, failReason == null ? null : new com.e.a.b.a.b_2(failReason));
    }
}
