/*
 * Runs downloads on a shared five-thread pool and exposes a status per key. submitDownload passes
 * its url argument to DownloadTask as the status key, and passes imageUrl as the address actually
 * fetched. It returns the task's Future. getStatus reads statusByUrl, where DownloadTask puts 0
 * when it starts and removes the key in its finally block.
 */
package com.tordemex.konotor.asynctask;

import com.tordemex.konotor.setup.ChatUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileDownloader {

    public static final String TAG = FileDownloader.class.getName();

    private static int defaultResult = -1;

    private static int counter = 0;

    /**
     * Five threads run downloads; further submits wait in an unbounded queue until a thread is
     * free.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 30, TimeUnit.SECONDS, workQueue);

    /**
     * Keys are the url arguments of submitDownload, not the fetched addresses. DownloadTask
     * changes the map only while synchronized on it.
     */
    public static final Map<String, Integer> statusByUrl = new HashMap<String, Integer>();

    public static Future<Integer> submitDownload(final File file, final String url, final String imageUrl) {
        final DownloadTask task = new DownloadTask(url, file, imageUrl);
        final Future<Integer> result = executor.submit(task);
        return result;
    }

    /**
     * For a key whose download is running, this gives 0. Before the task starts or after it ends
     * there is no entry, so it gives -1.
     */
    public static int getStatus(final String url) {
        final Integer postRetrieval = statusByUrl.get(url);
        return postRetrieval == null ? FileDownloader.defaultResult : postRetrieval;
    }

    /**
     * Creates only the immediate parent with mkdir. Errors are logged and not thrown, so the later
     * FileOutputStream open reports any missing directory.
     */
    static void createParentDirectory(final File file) {
        try {
            final String parent = file.getParent();
            if (parent != null) {
                final File convDir = new File(parent);
                if (!convDir.exists()) {
                    final boolean mkdir = convDir.mkdir();
                }
            }
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }
}
