package com.obbeno.analytics;

import java.util.List;

import org.apache.http.Header;

final class UploadCallback extends com.d.a.a.f {

    final EventSyncManager owner;
    /**
     * The exact list sent, so that only those rows are deleted, never rows saved after the upload
     * began.
     */
    private final List sentEvents;

    UploadCallback(EventSyncManager t, List list) {
        super();
        owner = t;
        sentEvents = list;
    }

    @Override
    public final void a() {
    }

    public final void a(int statusCode, Header[] headers, String str)
    {
        {
            try
            {

                owner.app.getDbUtils().b(sentEvents);

            }
            catch (Exception e)
            {
                String err = "delete event failed err:" + e.getMessage();

            }
        }
        String err = "upload successfully!!! ---- " + sentEvents.size() + " events removed";

    }

    public final void a(int statusCode, Header[] headers, Throwable throwable, String str)
    {
        String err = "upload error:" + str;
    }

    /**
     * Clearing this lets the next scheduled tick start a new upload.
     */
    public final void b() {
        owner.flushing = false ;
    }
}
