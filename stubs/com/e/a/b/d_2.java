package com.e.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Stand-in under the obfuscated name that the app's files call for Universal Image Loader's
 * ImageLoader (com.nostra13, served by Maven Central). Every call hands on to the one real
 * loader, ImageLoader.getInstance(), so the obfuscated and the real name are the same loader.
 */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    /** getInstance */
    public static d_2 a() {
        return INSTANCE;
    }

    private static ImageLoader loader() {
        return ImageLoader.getInstance();
    }

    /** init */
    public void a(e_2 configuration) {
        loader().init(configuration.configuration);
    }

    /** displayImage(uri, imageView, options, listener) */
    public void a(String uri, ImageView imageView, c_2 options, ImageLoadingListener listener) {
        displayImage(uri, imageView, options, listener);
    }

    public void displayImage(String uri, ImageView imageView, c_2 options, ImageLoadingListener listener) {
        loader().displayImage(uri, imageView, options == null ? null : options.options, listener);
    }

    /** displayImage(uri, imageView, listener) */
    public void a(String uri, ImageView imageView, ImageLoadingListener listener) {
        loader().displayImage(uri, imageView, listener);
    }

    /** loadImage(uri, options, listener) */
    public void a(String uri, c_2 options, ImageLoadingListener listener) {
        loader().loadImage(uri, options == null ? null : options.options, listener);
    }

    /** clearMemoryCache */
    public void b() {
        loader().clearMemoryCache();
    }

    /** clearDiskCache */
    public void c() {
        loader().clearDiskCache();
    }

    /** stop */
    public void f() {
        loader().stop();
    }
}
