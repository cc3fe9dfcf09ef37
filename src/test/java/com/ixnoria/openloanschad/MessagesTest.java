/*
 * Drives MyMessages against the local message server. Before each test the user is registered and
 * the server holds three messages: two between Amina and Moussa, and one from Moussa to Fatime.
 * Opening the screen syncs with the server and lists only the user's messages. The tests then
 * send, reply, meet error statuses and close the screen. Responses arrive through the main looper,
 * so every request is awaited with awaitRequests before anything is asserted.
 */
package com.ixnoria.openloanschad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;

public class MessagesTest extends AppTestSupport {

    @Before
    public void twoCorrespondents() {
        register();
        // server.send is called directly, so these messages get a date and status 0 without any
        // HTTP request.
        server.send(post("Bonjour Amina", EMAIL, "moussa@example.org", NAME, "Moussa"));
        server.send(post("Merci Moussa", "moussa@example.org", EMAIL, "Moussa", NAME));
        // Neither address is Amina's, so this message must be neither listed nor marked as synced.
        server.send(post("Pas pour Amina", "moussa@example.org", "fatime@example.org", "Moussa", "Fatime"));
    }

    /**
     * Builds the one-element JSON array that sendmessage.php reads. The values are not escaped, so
     * they must hold no quote or backslash.
     */
    private static String post(String message, String tox, String fromx, String toname, String fromname) {
        return "[{\"message\":\"" + message + "\",\"tox\":\"" + tox + "\",\"fromx\":\"" + fromx
                + "\",\"toname\":\"" + toname + "\",\"fromname\":\"" + fromname + "\"}]";
    }

    private static MyMessages openFor(String lender, String email) {
        Intent intent = new Intent(context(), MyMessages.class)
                .putExtra("mylender", lender).putExtra("mylenderemail", email);
        MyMessages messages = Robolectric.buildActivity(MyMessages.class, intent).setup().get();
        awaitRequests();
        return messages;
    }

    private static String text(LinearLayout list, int index) {
        return ((TextView) list.getChildAt(index)).getText().toString();
    }

    @Test
    public void openingSyncsAndListsTheUsersMessages() {
        MyMessages messages = openFor("Moussa", "moussa@example.org");

        assertEquals(MyStrings.TypeMessageFor + "Moussa", ((TextView) messages.findViewById(R.id.textViewAdd)).getText().toString());
        LinearLayout list = messages.findViewById(R.id.linearLayout3);
        // Six columns and a reply button a message, oldest first.
        assertEquals(14, list.getChildCount());
        assertEquals(MyStrings.MessageFrom + "Moussa", text(list, 0));
        assertEquals(MyStrings.MessageTo + NAME, text(list, 1));
        // The date shown is the server's stamp on the first message, so the list takes its dates
        // from the server.
        assertEquals(server.messages().get(0).get("date"), text(list, 2));
        assertEquals("Bonjour Amina", text(list, 3));
        // The message text, child 3 of each group of seven, carries the bubble drawable.
        assertEquals(R.drawable.bubble, shadowOf(list.getChildAt(3).getBackground()).getCreatedFromResId());
        // Child 6 is the reply button on Moussa's message and is visible. Child 13, on Amina's own
        // message, is hidden.
        assertEquals(View.VISIBLE, list.getChildAt(6).getVisibility());
        // Child 10 is the text of the second message: 7 + 3.
        assertEquals("Merci Moussa", text(list, 10));
        assertEquals(View.GONE, list.getChildAt(13).getVisibility());
        // After the sync, the two fetched messages have status 1 on the server and Fatime's keeps
        // 0.
        for (Map<String, String> message : server.messages()) {
            assertEquals(message.get("fromname").equals("Fatime") ? "0" : "1", message.get("status"));
        }
    }

    @Test
    public void sendStoresTheMessageOnTheServer() {
        MyMessages messages = openFor("Moussa", "moussa@example.org");
        EditText content = messages.findViewById(R.id.messageEditText);
        content.setText("Je voudrais un prêt");
        messages.findViewById(R.id.sendButton).performClick();
        awaitRequests();

        // Index 3 is the new message, after the three seeded ones. The recipient fields come from
        // the intent extras and the sender fields from the registration.
        Map<String, String> sent = server.messages().get(3);
        assertEquals("Je voudrais un prêt", sent.get("message"));
        assertEquals("moussa@example.org", sent.get("tox"));
        assertEquals(EMAIL, sent.get("fromx"));
        assertEquals("Moussa", sent.get("toname"));
        assertEquals(NAME, sent.get("fromname"));
        assertEquals(MyStrings.SendSuccess, ShadowToast.getTextOfLatestToast());
        // A successful send clears the input field.
        assertEquals("", content.getText().toString());
    }

    @Test
    public void emptyMessageIsNotSent() {
        MyMessages messages = openFor("Moussa", "moussa@example.org");
        messages.findViewById(R.id.sendButton).performClick();
        awaitRequests();

        assertEquals(MyStrings.EnterMessage, ShadowToast.getTextOfLatestToast());
        // The count is still three, so nothing reached sendmessage.php.
        assertEquals(3, server.messages().size());
    }

    @Test
    public void replyOpensMessagesForTheSender() {
        MyMessages messages = openFor("Moussa", "moussa@example.org");
        LinearLayout list = messages.findViewById(R.id.linearLayout3);
        // Child 6 is the reply button on Moussa's message, so the new screen must target Moussa.
        list.getChildAt(6).performClick();

        Intent reply = shadowOf(messages).getNextStartedActivity();
        assertEquals(MyMessages.class.getName(), reply.getComponent().getClassName());
        assertEquals("Moussa", reply.getStringExtra("mylender"));
        assertEquals("moussa@example.org", reply.getStringExtra("mylenderemail"));
    }

    @Test
    public void serverErrorsEachGiveTheirToastAndKeepTheStoredMessages() throws Exception {
        openFor("Moussa", "moussa@example.org");
        server.stop();
        for (int status : new int[] {404, 500}) {
            HttpsServer failing = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            failing.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            failing.createContext("/", exchange -> {
                // A length of -1 sends no body, so the app sees only the status.
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            });
            failing.start();
            openFor("Moussa", "moussa@example.org");
            failing.stop(0);
            assertEquals(status == 404 ? MyStrings.Error1 : MyStrings.Error2, ShadowToast.getTextOfLatestToast());
        }
        // With nothing listening, the request fails without any HTTP status, which gives the third
        // toast.
        openFor("Moussa", "moussa@example.org");
        assertEquals(MyStrings.Error3, ShadowToast.getTextOfLatestToast());
        // The failed syncs leave the two messages stored by the first open in the local database.
        assertEquals(2, new DBController(context()).getAllMessages().size());
    }

    @Test
    public void closingTheScreenStopsItsAdTimers() {
        // Built without extras, as NavigationTest also builds it.
        ActivityController<MyMessages> screen = Robolectric.buildActivity(MyMessages.class).setup();
        awaitRequests();
        screen.pause().stop().destroy();
        // Scheduling on a cancelled Timer throws IllegalStateException, so this proves that
        // destroy cancelled both timer and timerb.
        for (Timer timer : new Timer[] {screen.get().timer, screen.get().timerb}) {
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0));
        }
    }
}
