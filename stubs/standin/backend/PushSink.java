package standin.backend;

/**
 * Backend stand-in: where BackendServer hands a push message (the app's format
 * action:...:msg:...:playlist:...:clip:...) for one registration id. A run or test sets one that
 * passes it on through the GCM replacement to the app's GCMIntentService.
 */
public interface PushSink {
    void deliver(String registrationId, String message);
}
