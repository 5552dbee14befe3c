/*
 * Runs the Konotor chat under Robolectric against a local FeedbackServer. Before each test the
 * server starts on a free port, ApiConfig points at it and Konotor is initialised for app1, after
 * which the test waits for the user id the server made; tests then act through pushes, the
 * feedback activity and its send button, and poll the server or the list with waitFor until the
 * effect shows.
 */
package com.tordemex.konotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.konotor.backlog.BacklogQueue;
import com.tordemex.konotor.backlog.MessageDatabase;
import com.tordemex.konotor.client.config.ApiConfig;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.resources.KonotorResources.IdResources;
import com.tordemex.konotor.service.KonotorBacklogService;
import com.tordemex.konotor.setup.KonotorSettings;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.feedback.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class KonotorChatTest {

    private FeedbackServer server;
    private Application app;
    /**
     * The id the server gave the user at init; the server keys users and messages by app and this
     * id.
     */
    private String userId;

    @Before
    public void startChat() throws Exception {
        server = FeedbackServer.start(0);
        // Must come before init, so that creating the user reaches this server.
        ApiConfig.setServer("http://", "127.0.0.1", String.valueOf(server.getPort()));
        app = RuntimeEnvironment.getApplication();
        Konotor.getInstance(app).withUserName("Ann").withIdentifier("ann-1")
                .withNoAudioRecording(true).init("app1", "key1");
        // The user id exists only once the server has created the user, so it is read after this
        // wait.
        waitFor(() -> KonotorSettings.isUserCreated(app));
        userId = KonotorSettings.getUserId(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void initCreatesTheUserOnTheServerAndReportsIt() throws Exception {
        assertEquals("Ann", server.userField("app1", userId, "name"));
        assertEquals("ann-1", server.userField("app1", userId, "identifier"));
        // update() has to send lastActive and clientVersion to the server; the wait allows for
        // them arriving later.
        Konotor.getInstance(app).update();
        waitFor(() -> server.userField("app1", userId, "lastActive") != null
                && "139".equals(server.userField("app1", userId, "clientVersion")));
    }

    @Test
    public void marketingMessageIsReportedDeliveredThenSeen() throws Exception {
        Konotor.getInstance(app).handleGcmOnMessage(push("m-7", "Try the new player")
                .putExtra("kon_message_marketingid", "7"));
        // Delivery alone creates the server's record, with its first flag still 0; opening the
        // chat below turns that flag to 1, and by then the second is 1 as well.
        waitFor(() -> server.marketingFlags("app1", userId, 7) != null);
        assertEquals(0, server.marketingFlags("app1", userId, 7)[0]);
        Robolectric.buildActivity(KonotorFeedbackActivity.class).setup();
        waitFor(() -> server.marketingFlags("app1", userId, 7)[0] == 1);
        assertEquals(1, server.marketingFlags("app1", userId, 7)[1]);
    }

    @Test
    public void typedTextReachesTheServerAndComesBackWithTheConversation() throws Exception {
        ActivityController<KonotorFeedbackActivity> screen =
                Robolectric.buildActivity(KonotorFeedbackActivity.class).setup();
        send(screen.get(), "The video stops at 2:10");
        waitFor(() -> server.messageTexts("app1", userId).contains("The video stops at 2:10"));

        server.addSupportMessage("app1", userId, "Thanks, we are looking at it");
        // Pausing and resuming the screen lets it load the conversation again, which brings in the
        // reply that was added only on the server.
        screen.pause().resume();
        ListView list = screen.get().findViewById(IdResources.conversationHeadList);
        waitFor(() -> texts(list).contains("Thanks, we are looking at it"));

        List<String> shown = texts(list);
        // The typed message must be the next to last row, right before the reply: with 5 rows it
        // sits at index 3.
        assertEquals(shown.size() - 2, shown.indexOf("The video stops at 2:10"));
        // Building a fresh row, with no view to reuse, checks that the adapter really shows the
        // reply's text and does not just hold it.
        TextView row = list.getAdapter().getView(shown.size() - 1, null, list)
                .findViewById(IdResources.messageText);
        assertEquals("Thanks, we are looking at it", row.getText().toString());
    }

    @Test
    public void failedUploadIsQueuedAndSentOnReconnect() throws Exception {
        // Opening and closing a socket yields a local port with nothing listening, so the upload
        // is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ApiConfig.setServer("http://", "127.0.0.1", String.valueOf(closed.getLocalPort()));
        KonotorFeedbackActivity screen =
                Robolectric.buildActivity(KonotorFeedbackActivity.class).setup().get();
        send(screen, "Sent while offline");
        // The refused upload must leave a backlog entry of type 2 and must not reach the server.
        waitFor(() -> new BacklogQueue(app).hasBacklogOfType(2));
        assertFalse(server.messageTexts("app1", userId).contains("Sent while offline"));

        ApiConfig.setServer("http://", "127.0.0.1", String.valueOf(server.getPort()));
        shadowOf(app).clearStartedServices();
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        connected.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        app.sendBroadcast(connected);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Skips any other started services; an intent without a component counts as not matching.
        while (started != null && !KonotorBacklogService.class.getName().equals(
                started.getComponent() == null ? null : started.getComponent().getClassName()))
            started = shadowOf(app).getNextStartedService();
        assertTrue("backlog service started", started != null);
        // Robolectric only records started services, so the test creates the backlog service with
        // that intent and runs its start command itself.
        Robolectric.buildService(KonotorBacklogService.class, started).create().startCommand(0, 1);

        waitFor(() -> server.messageTexts("app1", userId).contains("Sent while offline"));
        // Sending must also empty the backlog, and the local copy of the message must end with
        // upload state 1.
        waitFor(() -> !new BacklogQueue(app).hasBacklogOfType(2));
        for (Message m : new MessageDatabase(app).getMessages())
            if ("Sent while offline".equals(m.getText()))
                assertEquals(1, m.getUploadState());
    }

    @Test
    public void pushedReplyIsNotifiedAndUnreadUntilTheChatOpens() throws Exception {
        Intent push = push("m-42", "We fixed it");
        Konotor konotor = Konotor.getInstance(app);
        assertTrue(konotor.isKonotorMessage(push));
        konotor.handleGcmOnMessage(push);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push raises exactly one notification and counts as one unread message until the
        // feedback screen opens.
        assertEquals(1, shadowOf(nm).size());
        assertEquals(1, konotor.getUnreadMessageCount());
        Robolectric.buildActivity(KonotorFeedbackActivity.class).setup();
        assertEquals(0, konotor.getUnreadMessageCount());
    }

    private Intent push(String alias, String text) {
        // kon_c names this user's feedback conversation in app1, which ties the push to the user
        // created at init; the text goes both in kon_m_text and kon_m_bo.
        return new Intent().putExtra("kon_c", "app1_" + userId + "_feedback")
                .putExtra("kon_m", alias).putExtra("kon_message_userid", "support")
                .putExtra("kon_message_type", "1").putExtra("kon_m_text", text)
                .putExtra("kon_m_he", "Support").putExtra("kon_m_bo", text)
                .putExtra("kon_created_mill", "1700000000000");
    }

    private static void send(KonotorFeedbackActivity screen, String text) {
        EditText field = screen.findViewById(IdResources.messageText);
        field.setText(text);
        // Only an ACTION_UP event is dispatched, which is enough when the send button acts on that
        // event itself; the emptied field shows the screen took the text.
        screen.findViewById(IdResources.messageSendButton)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("", field.getText().toString());
    }

    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.add(((Message) list.getAdapter().getItem(i)).getText());
        return texts;
    }

    /**
     * Polls for up to 10 s, every 20 ms, running the main looper's queued work between checks; the
     * timeout fails the test, and an exception from the condition ends it.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
