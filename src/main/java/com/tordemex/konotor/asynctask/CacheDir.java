package com.tordemex.konotor.asynctask;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import com.tordemex.konotor.setup.ChatUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * Provides access to a directory on external storage, or in the application's
 * cache directory when external storage is not mounted, used for downloaded files.
 */
public final class CacheDir {
    private static String ROOT_DIR = "konotor";

    private File dir;

    /**
     * Creates the directory for an application.
     *
     * @param context The application context.
     * @param dirName The name of the sub directory to create within the
     *                konotor root directory.
     */
    public CacheDir(Context context, String dirName) {
        String cachePath;
        // External storage is used only when mounted, otherwise the app cache directory. Both end
        // in konotor/dirName, so dirName "images" gives ".../konotor/images".
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            cachePath += File.separator + ROOT_DIR + File.separator + dirName;
            dir = new File(cachePath);
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
            cachePath += File.separator + ROOT_DIR + File.separator + dirName;
            dir = new File(cachePath);
        }


        if (dir != null) {
            if (!dir.exists()) {
                // mkdirs also creates the konotor root when it is missing.
                dir.mkdirs();
            }
        }
    }

    private CacheDir() {
    }

    /**
     * Enables every thread and VM check with log-only penalties. The thread policy applies only to
     * the calling thread.
     */
    @TargetApi(11)
    private static void enableStrictMode() {
        // StrictMode exists from Gingerbread (API 9) on, so older platforms skip this.
        if (isGingerbreadOrLater()) {
            final StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog();
            final StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog();

            StrictMode.setThreadPolicy(threadPolicyBuilder.build());
            StrictMode.setVmPolicy(vmPolicyBuilder.build());
        }
    }

    /**
     * Gets the specified file in this directory.
     */
    public final File getFile(final String name) {
        // The name is resolved against the directory, and the file is neither created nor checked.
        return new File(dir, name);
    }

    /**
     * Copies through a 10240-byte buffer (1024*10) until end of stream. out is flushed and closed
     * here, but in is left open for the caller. A read or write error is logged and rethrown.
     */
    public static void copyStream(final InputStream in, final OutputStream out) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos= null;
        try {
            bis= new BufferedInputStream(in);
            bos= new BufferedOutputStream(out);
            byte bin[]= new byte[1024*10];
            int length =-1;
            while( (length = bis.read(bin)) !=-1 ){
                bos.write(bin, 0, length);
            }
        } catch (Exception e) {
            ChatUtils.logError(e);
            throw new RuntimeException(e);
        } finally{
            if(null!= bos){
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    ChatUtils.logError(e);
                }
            }
        }
    }

    /**
     * Performs the same copy as copyStream.
     */
    private static void copyStreamAndSignal(final InputStream in, final OutputStream out, final CountDownLatch latch) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos= null;
        try {
            bis= new BufferedInputStream(in);
            bos= new BufferedOutputStream(out);
            byte bin[]= new byte[1024*10];
            int length =-1;
            while( (length = bis.read(bin)) !=-1 ){
                bos.write(bin, 0, length);
            }
        } catch (Exception e) {
            ChatUtils.logError(e);
            throw new RuntimeException(e);
        } finally{
            if(null!= bos){
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    ChatUtils.logError(e);
                }
            }
        }
    }

    /**
     * Whether the current Android platform is Froyo or later.
     */
    private static boolean isFroyoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Whether the current Android platform is Gingerbread or later.
     */
    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Whether the current Android platform is Gingerbread MR1 or later.
     */
    public static boolean isGingerbreadMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    /**
     * Whether the current Android platform is Honeycomb MR1 or later.
     */
    private static boolean isHoneycombMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * Whether the current Android platform is Honeycomb MR2 or later.
     */
    private static boolean isHoneycombMr2OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    /**
     * Whether the current Android platform is JellyBean or later.
     */
    private static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

}
