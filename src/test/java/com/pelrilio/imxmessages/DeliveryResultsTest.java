/*
 * Drives the app through the delivery results of a sent message and checks them against what the
 * stub server reports. A static helper makes REST calls directly over HTTP, so a test can log in
 * as a second user and respond outside the app, which changes the server's counts between screens.
 * Helpers open the Sent list, then the message detail, then the results screen. They read a count
 * as the text after its row label and find a stat row by its label so it can be clicked. The tests
 * follow the results into per-status recipient lists, per-method stats, the result returned to the
 * main screen, and reply compose.
 */
package com.pelrilio.imxmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.message.widget.ArrowNumberedItemBase;
import app.ui.NewMessageActivityBase;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelrilio.imxmessages.model.User;
import com.pelrilio.imxmessages.model.recipient.IndividualsRecipient;
import com.pelrilio.imxmessages.model.recipient.Recipient;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.Host;
import stub.server.StubServer;

/** Delivery results of a sent message, its recipients by status or option, and replying to some of them. */
public class DeliveryResultsTest extends ServerTest {

    /**
     * Subject of the message bob sent and alice received; both the app path and the REST path find
     * the message by this exact text.
     */
    private static final String STAFF = "Staff meeting moved to Thursday";

    /** Calls the stand-in as a user would outside the app; returns the JSON reply. */
    static JsonNode call(StubServer server, String method, String path, String token, String body) throws Exception {
        // Every path is resolved under the server's /rest/1.1/ prefix, so callers pass only the
        // rest, such as "auth".
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/rest/1.1/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        // A null token is used only for the auth call, which is how a token is obtained; every
        // later call sends it in X-CORES-TOKEN.
        if (token != null) {
            c.setRequestProperty("X-CORES-TOKEN", token);
        }
        if (body != null) {
            // setDoOutput has to come before getOutputStream, or HttpURLConnection refuses to give
            // a stream for the body.
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, before the reply is parsed, so callers
        // never handle an error body.
        assertEquals(200, c.getResponseCode());
        return new ObjectMapper().readTree(c.getInputStream());
    }

    /** Alice answers the staff meeting with its second option, from her own device. */
    void aliceResponds() throws Exception {
        String token = call(server, "POST", "auth", null, "{\"username\":\"alice\",\"password\":\"secret1\"}")
                .get("token").asText();
        // If no inbox message has the subject, nothing is sent, and the later counts show no new
        // response.
        for (JsonNode m : call(server, "GET", "messaging/folders/inbox/messages", token, null).get("messages")) {
            if (m.get("subject").asText().equals(STAFF)) {
                // The PUT body is {"respond": id}, with id taken from responseOptions index 1. The
                // message therefore needs at least two options, and here that option is the one
                // shown as Not attending.
                call(server, "PUT", "messaging/folders/inbox/messages/" + m.get("messageId").asInt(), token,
                        "{\"respond\":" + m.get("responseOptions").get(1).get("responseOptionId").asInt() + "}");
            }
        }
    }

    /** Opens Sent, the sent message with the subject, and its delivery results. */
    static Activity results(FragmentActivity main, String subject) throws Exception {
        Fragment detail = MessageTest.open(main, AppFlow.openSent(main), subject);
        ((ViewGroup) detail.getView().findViewById(R.id.responsesContainer)).getChildAt(0).performClick();
        // The first response row starts the results screen for a result; Host.next returns that
        // new activity.
        return Host.next(main);
    }

    /** The number shown on the row with the label. */
    static String count(Activity activity, String label) {
        List<String> texts = Host.visibleTexts(activity);
        // Takes the text right after the last occurrence of the label, e.g. [..., "Responded",
        // "1", ...] gives "1". The label must be visible for this to find the row.
        return texts.get(texts.lastIndexOf(label) + 1);
    }

    /** The stat row with the label. */
    static View row(Activity activity, String label) {
        ViewGroup rows = activity.findViewById(R.id.contentLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Compares the row's valueText with the whole label exactly; children that are not
            // ArrowNumberedItemBase rows are skipped.
            if (row instanceof ArrowNumberedItemBase && ((ArrowNumberedItemBase) row).valueText.getText().toString().equals(label)) {
                return row;
            }
        }
        // Fails the test instead of returning null, so callers can click the result directly.
        throw new AssertionError("no row " + label);
    }

    @Test
    public void resultsShowTheCountsTheServerComputedAfterAResponse() throws Exception {
        FragmentActivity main = (FragmentActivity) AppFlow.login(server, "bob", "secret2");
        Activity results = results(main, STAFF);
        // The intent is captured now because receiveResult at the end needs the same intent that
        // started the results screen.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        // The server starts with 2 recipients, of whom 1 has responded and none chose Not
        // attending.
        assertEquals("2", count(results, "Recipients"));
        assertEquals("1", count(results, "Responded"));
        assertEquals("1", count(results, "No response"));
        assertEquals("0", count(results, "Not attending"));

        aliceResponds();
        ((Toolbar) results.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.refresh, 0);
        // The refresh reloads asynchronously. Waiting until Responded reads 2 makes sure the new
        // counts are bound before the other rows are read.
        Host.waitFor(() -> count(results, "Responded").equals("2"));
        // With both recipients responded, 2 are delivered, none are pending, failed or not
        // contacted, and the answers split one per option.
        assertEquals("2", count(results, "Delivered"));
        assertEquals("0", count(results, "No response"));
        assertEquals("0", count(results, "Failed"));
        assertEquals("0", count(results, "Not contacted"));
        assertEquals("1", count(results, "Attending"));
        assertEquals("1", count(results, "Not attending"));

        row(results, "Not attending").performClick();
        Activity voters = Host.next(results);
        // The list's adapter is set only when the recipients have loaded, so its presence means
        // the data is shown.
        Host.waitFor(() -> ((ListView) voters.findViewById(R.id.listView)).getAdapter() != null);
        assertTrue(Host.visibleTexts(voters).containsAll(Arrays.asList("Not attending", "Anders, Alice")));
        assertFalse(Host.visibleTexts(voters).contains("Chen, Carol"));

        ViewGroup rows = results.findViewById(R.id.contentLayout);
        // The last row of the results opens the per-method statistics.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Activity stats = Host.next(results);
        List<String> byMethod = Host.visibleTexts(stats);
        // From index 2 onward the texts start with the Internal block: "Internal", "Delivered",
        // "2", "Responded", "2"; the Email heading then sits at index 13.
        assertEquals(Arrays.asList("Internal", "Delivered", "2", "Responded", "2"), byMethod.subList(2, 7));
        assertEquals(13, byMethod.indexOf("Email"));

        // Hands the results screen's code and intent back to main, as the system would, after
        // which main shows the new response count.
        shadowOf(main).receiveResult(opened,
                shadowOf(results).getResultCode(), shadowOf(results).getResultIntent());
        Host.waitFor(() -> Host.visibleTexts(main).contains("2 responded"));
    }

    @Test
    public void replyToAChosenPartOfTheRecipientsReachesComposeWithThem() throws Exception {
        FragmentActivity main = (FragmentActivity) AppFlow.login(server, "bob", "secret2");
        aliceResponds();
        Activity results = results(main, STAFF);
        row(results, "Responded").performClick();
        Activity recipients = Host.next(results);
        ListView list = recipients.findViewById(R.id.listView);
        // Both rows must be laid out, because the children are read by index next.
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("/recipients?status=delivery_responded")));
        assertEquals("2 recipients", ((Toolbar) recipients.findViewById(R.id.toolbar)).getTitle().toString());

        // Tapping the second row's content narrows the selection from both recipients to one, so
        // the title goes from "2 recipients" to "1 recipients".
        list.getChildAt(1).findViewById(R.id.content).performClick();
        assertEquals("1 recipients", ((Toolbar) recipients.findViewById(R.id.toolbar)).getTitle().toString());
        ((Toolbar) recipients.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.reply, 0);
        Activity compose = Host.next(recipients);
        assertEquals("NewMessageActivity_", compose.getClass().getSimpleName());
        assertTrue(Host.visibleTexts(compose).contains("Re: " + STAFF));
        List<String> users = new ArrayList<>();
        // Each recipient of the compose request is cast to IndividualsRecipient, so any other
        // recipient type fails the test.
        for (Recipient recipient : NewMessageActivityBase.request.getRecipients()) {
            for (User user : ((IndividualsRecipient) recipient).getUsers()) {
                users.add(user.getUserName());
            }
        }
        assertEquals(Arrays.asList("alice"), users);
    }
}
