/*
 * Fetches one URL into one file on a FileDownloader pool thread. While the copy runs, the given
 * key maps to 0 in FileDownloader.statusByUrl. It returns 1 or -1 through call().
 */
package com.tordemex.konotor.asynctask;

import com.tordemex.konotor.setup.ChatUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

final class DownloadTask implements Callable {
    private final String   key;
    private final File     file;
    private final String   url;

    DownloadTask(final String key, final File file, final String url) {
        this.key = key;
        this.file = file;
        this.url = url;
    }

    @Override
    public final Object call() {
        return download();
    }
    
    /**
     * Returns 1 after the copy, and -1 on exception, when a partly written file is deleted. The key
     * maps to 0 only between the put and the finally block.
     */
    private Integer download() {
        Integer result;

        try {
            // The parent directory must exist before FileOutputStream can open the path.
            FileDownloader.createParentDirectory(file);
            // Every write to the shared map holds its monitor, because several pool threads can
            // run downloads at once.
            synchronized (FileDownloader.statusByUrl) {
                FileDownloader.statusByUrl.put(key, 0);
            }

            BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(file));
            // copyStream flushes and closes bos, so the file is complete once this returns.
            CacheDir.copyStream(new URL(url).openStream(), bos);
            result = 1;
        } catch (Exception e) {
            ChatUtils.logError(e);
            file.delete();
            result = -1;
        } finally {
            synchronized (FileDownloader.statusByUrl) {
                FileDownloader.statusByUrl.remove(key);
            }
        }
        return result;
    }
}
