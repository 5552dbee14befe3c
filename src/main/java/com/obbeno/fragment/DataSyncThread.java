package com.obbeno.fragment;

import com.obbeno.service.HttpHelper;

import java.io.IOException;

/***
 * Requests a configured URL in the background. The response is not used.
 */
final class DataSyncThread extends java.lang.Thread {
    /**
     * Failures are caught here, so none escapes run() and the thread simply ends. The response
     * body is never read.
     */
    final PopupImageLoadListener owner;

    DataSyncThread(PopupImageLoadListener listener) {
        super();
        owner = listener;
    }

    @Override
    public final void run() {
        try {
            HttpHelper.getBody(owner.displayRunnable.adConfigThread.homeFragment.adValues[5], null, "UTF-8");
        } catch (IOException e) {

        } catch (Exception e) {
        }
    }
}
