/*
 * Runnable that, unless the Main activity is already finishing, closes its progress dialog,
 * finishes the activity and then starts the APK install.
 */
package com.obbeno.android;

final class InstallApkRunnable implements Runnable {
    final Main.DownloadThread downloadThread;

    @Override
    public final void run() {
        if (!this.downloadThread.main.isFinishing()) {
            this.downloadThread.main.progressDialog.dismiss();
            this.downloadThread.main.finish();
            this.downloadThread.main.installApk();
        }
    }

    InstallApkRunnable(Main.DownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }
}
