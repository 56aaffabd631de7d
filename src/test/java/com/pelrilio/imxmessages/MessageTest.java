/*
 * Covers an inbox message from opening it to its actions, checking both the screens and the
 * server's copy. login goes through the real login form, pauses the finished login screen by hand,
 * and waits until the main list has loaded. open taps a subject and waits until the detail's
 * progress bar hides. onServer fetches the inbox over REST with the app's stored token, so a test
 * can compare server state with what the app shows. Robolectric shadows handle dialogs, the
 * download manager and started activities, and the attachment test performs the download itself.
 */
package com.pelrilio.imxmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import app.login.ui.MessageDetailFragment;
import app.message.di.UserPreferences;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;

import stub.host.Host;
import stub.server.StubServer;

/** Reading an inbox message: open (marked read), respond, delete, attachment download, HTML link. */
public class MessageTest extends ServerTest {

    /** Logs in as alice; the login screen is paused on leaving, as the system does, so it stores the URL. */
    static FragmentActivity login(StubServer server) throws Exception {
        Activity login = AppFlow.fillLoginForm(server.url(), "alice", "secret1");
        AppFlow.pressLogin(login);
        Host.waitFor(login::isFinishing);
        // The pause is called explicitly after the login finishes and before the main screen is
        // read, so later requests find the stored URL.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        Activity main = Host.next(login);
        // The main screen is ready once the list exists and the progress overlay is no longer
        // visible.
        Host.waitFor(() -> main.findViewById(R.id.listView) != null
                && main.findViewById(R.id.progressBarLayout).getVisibility() != View.VISIBLE);
        return (FragmentActivity) main;
    }

    /** Taps the message with the subject in the shown list and waits until its detail has loaded. */
    static Fragment open(FragmentActivity main, ListView list, String subject) {
        // The position comes from the adapter's items, so the subject must already be loaded in
        // the list.
        int at = LoginTest.subjects(list).indexOf(subject);
        list.performItemClick(null, at, at);
        // The detail fragment is added asynchronously under TAG_MESSAGE. The test waits first for
        // the fragment, then for its loaded view, so it never reads an empty layout.
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG_MESSAGE") != null);
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("TAG_MESSAGE");
        Host.waitFor(() -> detail.getView() != null
                && detail.getView().findViewById(R.id.listProgressBarLayout).getVisibility() != View.VISIBLE);
        return detail;
    }

    static String text(Fragment detail, int id) {
        return ((TextView) detail.getView().findViewById(id)).getText().toString();
    }

    static String token(Activity activity) {
        // The token the app stored at login, reused for REST calls so they act as the same user.
        return new UserPreferences(activity).getPreference("token", "").get();
    }

    /** The message with the subject as alice's inbox on the server holds it. */
    JsonNode onServer(String token, String subject) throws Exception {
        // Returns the first inbox message with the exact subject, or null when none matches; the
        // delete test relies on that null.
        for (JsonNode m : DeliveryResultsTest.call(server, "GET", "messaging/folders/inbox/messages", token, null)
                .get("messages")) {
            if (m.get("subject").asText().equals(subject)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void openMarksReadAndRespondIsRecordedByTheServer() throws Exception {
        FragmentActivity main = login(server);
        String subject = "Staff meeting moved to Thursday";
        assertFalse(onServer(token(main), subject).get("read").asBoolean());

        Fragment detail = open(main, main.findViewById(R.id.listView), subject);
        // Opening sends a PUT that marks the message read; the test waits for that request before
        // checking the server.
        Host.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("PUT ")));
        assertTrue(onServer(token(main), subject).get("read").asBoolean());
        assertEquals(subject, text(detail, R.id.subjectTextView));
        // The from text has two lines: a date and time, matched loosely as four digits followed
        // later by an h:mm time, and then the sender line.
        String[] from = text(detail, R.id.fromTextView).split("\n");
        assertEquals(2, from.length);
        assertTrue(from[0].matches(".*\\d{4}.*\\d:\\d\\d.*"));
        assertEquals("From Bob Brown", from[1]);
        assertTrue(Host.visibleTexts(main).contains(
                "The staff meeting moves to Thursday 15:00 in room 12. Please confirm below."));
        // A message without a short message hides that part until a later copy brings one.
        View shortBody = detail.getView().findViewById(R.id.shortMessageBody);
        assertEquals(View.GONE, shortBody.getVisibility());
        ((MessageDetailFragment) detail).message.shortMessage = "Meeting Thursday 15:00.";
        ((MessageDetailFragment) detail).bindMessage();
        // Setting shortMessage on the fragment's message and rebinding shows the part without
        // reopening the screen.
        assertEquals(View.VISIBLE, shortBody.getVisibility());

        ViewGroup responses = detail.getView().findViewById(R.id.responsesContainer);
        assertTrue(Host.visibleTexts(main).contains("2 options"));
        responses.getChildAt(0).performClick();
        // peek leaves the intent in the queue so Host.next can still take the respond screen; the
        // intent is kept to return the result later.
        Intent sent = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity respond = Host.next(main);
        // Child 1 of contentLayout is the Not attending option, which matches responseOptions
        // index 1 on the server below.
        assertEquals(java.util.Arrays.asList("Response options", "Attending", "Not attending"),
                Host.visibleTexts(respond));
        ((ViewGroup) respond.findViewById(R.id.contentLayout)).getChildAt(1).performClick();
        Host.waitFor(respond::isFinishing);

        JsonNode stored = onServer(token(main), subject);
        assertEquals(stored.get("responseOptions").get(1).get("responseOptionId").asInt(),
                stored.get("selectedResponseOptionId").asInt());
        // Delivers the respond screen's result to main by hand; the detail then shows the chosen
        // option.
        shadowOf(main).receiveResult(sent, shadowOf(respond).getResultCode(), shadowOf(respond).getResultIntent());
        Host.waitFor(() -> Host.visibleTexts(main).contains("Not attending"));
    }

    @Test
    public void respondingWithACallBridgeOptionOffersTheCall() throws Exception {
        FragmentActivity main = login(server);
        Fragment detail = open(main, main.findViewById(R.id.listView), "Fire drill on Friday");
        ((ViewGroup) detail.getView().findViewById(R.id.responsesContainer)).getChildAt(0).performClick();
        Activity respond = Host.next(main);
        assertTrue(Host.visibleTexts(respond).contains("Calls the sender"));
        ((ViewGroup) respond.findViewById(R.id.contentLayout)).getChildAt(0).performClick();
        // Choosing the call option opens a confirmation dialog, and the respond screen stays open
        // until it is answered.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(respond.isFinishing());
        // The call permission is granted before confirming, so the ACTION_CALL intent is started.
        shadowOf(respond.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(respond::isFinishing);
        Intent call = shadowOf(respond).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number comes from the option as a tel: URI, including the trailing #.
        assertEquals("tel:5551234567#", call.getDataString());
    }

    @Test
    public void deleteAsksFirstThenTheMessageLeavesTheList() throws Exception {
        FragmentActivity main = login(server);
        ListView list = main.findViewById(R.id.listView);
        open(main, list, "Lost keys found");
        Toolbar toolbar = main.findViewById(R.id.toolbar);

        toolbar.getMenu().performIdentifierAction(R.id.delete, 0);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> true);
        // After the negative button, no DELETE has been sent and the detail is still open.
        assertTrue(server.requests().stream().noneMatch(r -> r.startsWith("DELETE")));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TAG_MESSAGE"));

        toolbar.getMenu().performIdentifierAction(R.id.delete, 0);
        // Waits until the new dialog is showing, so the click goes to it and not to the one
        // cancelled above.
        Host.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming closes the detail and removes only that message, both from the list and from
        // the server.
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG_MESSAGE") == null);
        assertFalse(LoginTest.subjects(list).contains("Lost keys found"));
        assertTrue(LoginTest.subjects(list).contains("Fire drill on Friday"));
        assertEquals(null, onServer(token(main), "Lost keys found"));
    }

    @Test
    public void attachmentDownloadsWithTheTokenAndOpensThroughTheFileProvider() throws Exception {
        FragmentActivity main = login(server);
        Fragment detail = open(main, main.findViewById(R.id.listView), "Fire drill on Friday");
        assertTrue(Host.visibleTexts(main).containsAll(java.util.Arrays.asList("Fire drill Friday 10:00.",
                "This is a fire drill notice for Friday at ten.", "drill-plan.txt", "97 B")));

        shadowOf(main.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ((ViewGroup) detail.getView().findViewById(R.id.attachmentsContainer)).getChildAt(0).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService("download"));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The attachment URL asks for the contents field and carries the stored token as its first
        // header.
        assertEquals(server.url() + "/rest/1.1/messaging/attachments/501?fields=contents", request.getUri().toString());
        assertEquals("X-CORES-TOKEN", request.getRequestHeaders().get(0).first);
        assertEquals(token(main), request.getRequestHeaders().get(0).second);

        // What DownloadManager does with the request: fetch it with its headers into the destination.
        java.net.HttpURLConnection fetch = (java.net.HttpURLConnection) new java.net.URL(request.getUri().toString())
                .openConnection();
        // Sends the same token header as the request, so the stub server accepts the fetch.
        fetch.setRequestProperty("X-CORES-TOKEN", request.getRequestHeaders().get(0).second);
        File file = new File(request.getDestination().getPath());
        // The destination folder may not exist yet in the test file system.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), fetch.getInputStream().readAllBytes());
        // The request is marked successful before the completion broadcast, so the app finds the
        // download finished.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Host.waitFor(() -> true);

        // The app opens the file with ACTION_VIEW through its FileProvider authority and grants
        // the viewer read access to it.
        Intent view = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.pelrilio.imxmessages.provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content URI shows that the provider serves the downloaded file.
        String content = new String(main.getContentResolver().openInputStream(view.getData()).readAllBytes());
        assertTrue(content.startsWith("Fire drill plan\n1. Alarm sounds at 10:00."));
    }

    @Test
    public void aLinkInAnHtmlBodyOpensTheWebView() throws Exception {
        FragmentActivity main = login(server);
        Fragment detail = open(main, main.findViewById(R.id.listView), "Lab safety handbook");
        // Clicking the body follows its link, and the app opens its own web view screen.
        detail.getView().findViewById(R.id.messageBody).performClick();
        Activity web = Host.next(main);
        assertEquals("WebViewActivity_", web.getClass().getSimpleName());
        // The page was loaded as data with a base URL, and the shadow keeps the data of the last
        // such load.
        String html = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<a href=\"https://example.org/lab-safety-handbook\">"));
    }
}
