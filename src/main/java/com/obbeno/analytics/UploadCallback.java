/*
 * Handles the response to one event upload and keeps the list of rows that were sent. On success
 * it passes that list to the owner's database utility call. onFinish clears the owner's flushing
 * flag, so the next scheduled flush can start. onFailure does nothing.
 */
package com.obbeno.analytics;

import java.util.List;

import org.apache.http.Header;

final class UploadCallback extends com.loopj.android.http.TextHttpResponseHandler {

    final EventSyncManager owner;
    private final List sentEvents;

    UploadCallback(EventSyncManager t, List list) {
        super();
        // Uploads are started from the scheduler thread, which has no Looper, so callbacks run on
        // the pool thread instead of being posted to a handler.
        if (android.os.Looper.myLooper() == null)
            setUsePoolThread(true);
        owner = t;
        sentEvents = list;
    }

    @Override
    public final void onStart() {
    }

    public final void onSuccess(int statusCode, Header[] headers, String str)
    {
        {
            try
            {

                owner.app.getDbUtils().b(sentEvents);

            }
            catch (Exception e)
            {

            }
        }
        String err = "upload successfully!!! ---- " + sentEvents.size() + " events removed";

    }

    public final void onFailure(int statusCode, Header[] headers, String str, Throwable throwable)
    {
    }

    public final void onFinish() {
        owner.flushing = false ;
    }
}
