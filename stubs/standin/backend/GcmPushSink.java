package standin.backend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

/**
 * Backend stand-in: the push sink of a run on this machine. A message that BackendServer pushes
 * to a registration id the app sent goes, on the main thread, through the GCM replacement
 * (GCMRegistrar.deliverMessage) to the app's GCMIntentService, in the extra "message" that the
 * service reads. Set it with server.setPushSink(new GcmPushSink(context)).
 */
public final class GcmPushSink implements PushSink {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public GcmPushSink(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The registration id is ignored here, so every message reaches this process's own app,
     * whereas GCM delivers a message only to the device and app that registered that id.
     */
    @Override
    public void deliver(String registrationId, String message) {
        final Bundle extras = new Bundle();
        extras.putString("message", message);
        main.post(() -> GCMRegistrar.deliverMessage(context, extras));
    }
}
