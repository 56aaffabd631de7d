/*
 * Robolectric tests drive composing from the logged-in main screen. A template is picked, each
 * compose row opens a child screen that is edited and closed, and the message is sent. It is then
 * checked in Sent and through the test server's REST API as sender and recipients. The helpers
 * share one pattern: act, run pending main-looper work with Host.waitFor(() -> true), take the
 * next started activity with Host.next, and call back for each child, since a child's result
 * reaches the parent only through receiveResult.
 */
package com.pelrilio.imxmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.message.widget.RecipientChip;
import app.message.widget.SwitchItemBase;
import app.message.widget.TemplateViewBase;
import app.ui.AccountSearchCallback;
import app.ui.DeliveryMethodsActivity;
import app.ui.NewMessageActivityBase;
import app.ui.RecipientsActivity;
import com.pelrilio.imxmessages.model.AccountsList;
import com.pelrilio.imxmessages.model.Group;
import com.pelrilio.imxmessages.model.recipient.GroupRecipient;
import com.pelrilio.imxmessages.model.recipient.Recipient;
import com.pelrilio.imxmessages.network.NetworkManager;
import com.pelrilio.imxmessages.network.NetworkManager_;
import com.sun.net.httpserver.HttpServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

import stub.host.Host;

/** Compose and send a message from a template or blank, through the compose screens, against the stand-in. */
public class ComposeTest extends ServerTest {

    @Test
    public void templateComposedWithEverySettingIsSentToSentAndTheRecipientsInboxes() throws Exception {
        Activity main = AppFlow.login(server, "alice", "secret1");
        FragmentActivity compose = (FragmentActivity) startCompose(main, "Shift check-in");
        // The template preselects the group Science Club with three members and fills the body.
        assertTrue(Host.visibleTexts(compose).containsAll(List.of("Science Club (3)", "Can you cover a shift?")));

        // Recipients: the template's group, less one member; a user and an org found by search.
        Activity recipients = open(compose, R.id.recipientsView);
        // Each query must find exactly one account: "bro" gives Brown, Bob and "math" the Math
        // Department, as the later check shows.
        addRecipient(recipients, "bro");
        addRecipient(recipients, "math");
        chipMenu(recipients, "Science Club (3)", R.id.edit);
        Activity members = Host.next(recipients);
        // Tapping a checked member unchecks it, so the group title drops from three members to
        // two.
        click(members.findViewById(R.id.listView), "Fisher, Frank");
        assertEquals("Science Club (2)", ((Toolbar) members.findViewById(R.id.toolbar)).getTitle().toString());
        back(recipients, members);
        back(compose, recipients);
        assertTrue(Host.visibleTexts(compose).containsAll(List.of("Science Club (2)", "Brown, Bob", "Math Department (1)")));

        // Sender: an org, first picked in the tree, then replaced through the search.
        Activity sender = open(compose, R.id.senderView);
        ((ListView) sender.findViewById(R.id.listView)).performItemClick(null, 2, 0);
        // Row 2 of the sender list opened the organization tree, whose screen is taken here.
        Activity orgs = Host.next(sender);
        // The row showing "2" is tapped on the topmost tree screen, then Facilities is awaited on
        // the new top screen.
        click(top(orgs), "2");
        Host.waitFor(() -> find(top(orgs), "Facilities") != null);
        click(top(orgs), "Facilities");
        MenuItem search = ((Toolbar) orgs.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        // Runs the queued work of expanding the search view before a query is typed into it.
        Host.waitFor(() -> true);
        ((SearchView) search.getActionView()).setQuery("science", false);
        // The query runs only after the typing pause, so the looper is idled past it before
        // results are awaited.
        pause();
        Host.waitFor(() -> find(top(orgs), "Science Department") != null);
        click(top(orgs), "Science Department");
        // Done keeps the last pick, so Science Department, not Facilities, ends up as the sender,
        // as the summary check below shows.
        menu(orgs, R.id.done);
        back(sender, orgs);
        back(compose, sender);

        enterText(compose, R.id.subjectView, "Evening shift cover");
        Activity methods = open(compose, R.id.deliveryMethodView);
        // After these four toggles the summary reads "In-App, Email, Phone, SMS" and the sent
        // method ids are 1, 2, 3 and 6, as checked later.
        methods.findViewById(R.id.smsSwitch).performClick();
        methods.findViewById(R.id.voiceSwitch).performClick();
        methods.findViewById(R.id.shortSeparateSwitch).performClick();
        methods.findViewById(R.id.voiceSeparateSwitch).performClick();
        // A row bound again to another value and listener leaves the earlier listener's method alone.
        ArrayList<Integer> chosen = new ArrayList<>(((DeliveryMethodsActivity) methods).selectedMethodIds);
        ((SwitchItemBase) methods.findViewById(R.id.smsSwitch)).setValues("SMS", null, false, (button, on) -> { });
        // chosen was copied before the rebinding, because comparing the live list with itself
        // could never fail.
        assertEquals(chosen, ((DeliveryMethodsActivity) methods).selectedMethodIds);
        back(compose, methods);
        enterText(compose, R.id.messageBodyView, "Who can cover the evening shift on Saturday?");
        enterText(compose, R.id.shortMessageBodyView, "Evening shift Saturday?");
        enterText(compose, R.id.voiceMessageBodyView, "Can you cover Saturday evening?");
        Activity type = open(compose, R.id.deliveryTypeView);
        ((ListView) type.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        // Row 1 of the delivery type list is the one shown as "Blast (all at once)" and sent as
        // "blast".
        back(compose, type);
        Activity options = open(compose, R.id.responseOptionsView);
        // Add opens a blank option editor; its saved text joins the template's options, giving the
        // four counted below.
        menu(options, R.id.add);
        Activity option = Host.next(options);
        ((EditText) option.findViewById(R.id.optionText)).setText("Only until 20:00");
        menu(option, R.id.save);
        back(options, option);
        back(compose, options);
        assertTrue(Host.visibleTexts(compose).containsAll(List.of("Science Department", "Evening shift cover",
                "In-App, Email, Phone, SMS", "Blast (all at once)", "4 response options")));

        // The compose screen finishing is taken as the send having completed.
        menu(compose, R.id.send);
        Host.waitFor(compose::isFinishing);

        NavigationView drawer = main.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.menu_sent, 0);
        // The Sent list is opened as in AppFlow.openSent: first wait for the outbox fragment, then
        // for its list adapter.
        Host.waitFor(() -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("TAG_OUTBOX") != null);
        Fragment sent = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("TAG_OUTBOX");
        Host.waitFor(() -> sent.getView() != null
                && ((ListView) sent.getView().findViewById(R.id.listView)).getAdapter() != null);
        assertTrue(LoginTest.subjects((ListView) sent.getView().findViewById(R.id.listView)).contains("Evening shift cover"));

        // The sender's outbox is read directly from the server, and the message just sent is
        // expected at index 0.
        JsonNode message = api("alice", "secret1", "messaging/folders/outbox/messages").get("messages").get(0);
        assertEquals("Evening shift cover", message.get("subject").asText());
        assertEquals("Who can cover the evening shift on Saturday?", message.get("longMessage").asText());
        assertEquals("Evening shift Saturday?", message.get("shortMessage").asText());
        assertEquals("Can you cover Saturday evening?", message.get("voiceMessage").asText());
        assertEquals("Science Department", message.get("senderName").asText());
        assertEquals("blast", message.get("messageDelivery").asText());
        // values collects into a sorted set, so the order in which the server lists items does not
        // matter and a repeated value counts once.
        assertEquals("[1, 2, 3, 6]", values(message.get("deliveryMethods"), "methodId").toString());
        assertEquals("[Available, Call me, Only until 20:00, Unavailable]",
                values(message.get("responseOptions"), "responseOptionText").toString());
        assertEquals("[bob, carol, dave]", values(message.get("recipients"), "username").toString());
        // Each recipient logs in with their own credentials and must find the message first in
        // their inbox; the username serves as the assertion message.
        for (String[] user : new String[][] {{"bob", "secret2"}, {"carol", "secret3"}, {"dave", "secret4"}}) {
            JsonNode inbox = api(user[0], user[1], "messaging/folders/inbox/messages").get("messages");
            assertEquals(user[0], "Evening shift cover", inbox.get(0).get("subject").asText());
        }
    }

    @Test
    public void sendWithoutRecipientOrWithAShortSubjectShowsItsErrorAndSendsNothing() throws Exception {
        Activity main = AppFlow.login(server, "alice", "secret1");
        FragmentActivity compose = (FragmentActivity) startCompose(main, "Compose a new message");
        menu(compose, R.id.send);
        // With no recipient, sending only shows a dialog, which takeDialog reads and closes.
        assertEquals("Add at least one recipient.", takeDialog(compose));

        Activity recipients = open(compose, R.id.recipientsView);
        addRecipient(recipients, "bro");
        back(compose, recipients);
        FragmentActivity subject = (FragmentActivity) open(compose, R.id.subjectView);
        ((EditText) subject.findViewById(R.id.editText)).setText(" Hi ");
        // " Hi " trims to two characters, below the three the subject editor accepts, so saving
        // shows an error and keeps the editor open.
        menu(subject, R.id.save);
        assertEquals("Subject needs at least 3 characters.", takeDialog(subject));
        assertFalse(subject.isFinishing());
        // Back leaves without saving, so the subject stays empty and the compose screen's own
        // check fails on send.
        subject.onBackPressed();
        back(compose, subject);
        enterText(compose, R.id.messageBodyView, "A message body long enough.");
        menu(compose, R.id.send);
        assertEquals("The subject must be 3 to 100 characters long.", takeDialog(compose));
        assertFalse(compose.isFinishing());
        // requests() records each request as text starting with its method; no POST touching the
        // outbox means nothing was sent.
        assertTrue(server.requests().stream().noneMatch(r -> r.startsWith("POST") && r.contains("outbox")));
    }

    @Test
    public void chipMenuEditsMembersAndDeleteOrCloseRemovesTheRecipient() throws Exception {
        Activity main = AppFlow.login(server, "alice", "secret1");
        Activity compose = startCompose(main, "Compose a new message");
        Activity recipients = open(compose, R.id.recipientsView);
        addRecipient(recipients, "bro");
        addRecipient(recipients, "car");
        addRecipient(recipients, "safety");
        // Two users found by search share one chip, "2 individuals", while a group gets its own
        // chip with its member count.
        assertEquals(List.of("2 individuals", "Safety Team (3)"), chips(recipients));
        // A search reply that carries no body leaves the result list empty.
        new AccountSearchCallback((RecipientsActivity) recipients).onResponse(null, Response.success((AccountsList) null));
        assertTrue(((RecipientsActivity) recipients).adapter.items.isEmpty());

        chipMenu(recipients, "Safety Team (3)", R.id.delete);
        // Deleting a chip removes it without starting any screen.
        assertNull(shadowOf(recipients).peekNextStartedActivity());
        assertEquals(List.of("2 individuals"), chips(recipients));

        chipMenu(recipients, "2 individuals", R.id.edit);
        Activity members = Host.next(recipients);
        View bob = find(members.findViewById(R.id.listView), "Brown, Bob");
        // The text view sits inside the row, so parents are climbed to the first view holding the
        // row's check image.
        while (bob.findViewById(R.id.checkImageView) == null) {
            bob = (View) bob.getParent();
        }
        // Unchecking Bob leaves one individual, and that chip then shows Carol's name instead of a
        // count.
        bob.findViewById(R.id.checkImageView).performClick();
        Host.waitFor(() -> true);
        back(recipients, members);
        assertEquals(List.of("Chen, Carol"), chips(recipients));

        back(compose, recipients);
        assertTrue(Host.visibleTexts(compose).contains("Chen, Carol"));
        recipients = open(compose, R.id.recipientsView);
        // Item 0 taps the action end of a chip with no menu, which removes it directly.
        chipMenu(recipients, "Chen, Carol", 0);
        assertEquals(List.of(), chips(recipients));
        back(compose, recipients);
        assertFalse(Host.visibleTexts(compose).contains("Chen, Carol"));
    }

    @Test
    public void aGroupWhoseMembersReplyLacksTheUsersListHasNoMembers() throws Exception {
        // Port 0 lets the system pick a free port, and every path is answered 200 with an empty
        // JSON object.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> {
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        try {
            NetworkManager network = NetworkManager_.getInstance_(RuntimeEnvironment.getApplication());
            // The app's network manager is pointed at this bare server, so the group's member
            // request gets "{}".
            network.initWithUrl("http://127.0.0.1:" + bare.getAddress().getPort());
            Group science = new Group();
            science.groupName = "Science Club";
            science.groupMemberCount = 3;
            GroupRecipient group = new GroupRecipient(science);
            List<Recipient> loaded = new ArrayList<>();
            group.load(loaded::add, network);
            // The test waits until the load callback has delivered at least one recipient.
            Host.waitFor(() -> !loaded.isEmpty());
            // A reply without a users list counts as no members, yet the title keeps the count
            // stored on the group.
            assertEquals("No members found.", group.loadingError);
            assertEquals("Science Club (3)", group.getDisplayName());
        } finally {
            bare.stop(0);
        }
    }

    /** Opens the template list from the main screen's compose button and picks the named entry. */
    static Activity startCompose(Activity main, String entry) throws Exception {
        Activity picker = open(main, R.id.composeButton);
        ListView list = picker.findViewById(R.id.listView);
        // More than two rows are needed, because rows 2 and 3 are read as template views below.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        Menu menu = ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu();
        Host.waitFor(() -> menu.findItem(R.id.search).isEnabled());
        // Preparing the menu again after the list loaded must not disable search, which the
        // assertion guards.
        picker.invalidateOptionsMenu();
        pause();
        assertTrue("search stays enabled when the menu is prepared after the list arrived",
                menu.findItem(R.id.search).isEnabled());
        // Each template row draws its own tinted copy of the icon.
        ImageView first = ((TemplateViewBase) list.getAdapter().getView(2, null, list)).iconView;
        ImageView second = ((TemplateViewBase) list.getAdapter().getView(3, null, list)).iconView;
        assertNotSame(first.getDrawable(), second.getDrawable());
        assertNotNull(second.getDrawable().getColorFilter());
        for (int i = 0; i < list.getCount(); i++) {
            // isEnabled is tested first, so rows that are not enabled are never cast to Template;
            // every enabled row whose name matches is clicked.
            if (list.getAdapter().isEnabled(i) && entry.equals(((com.pelrilio.imxmessages.model.Template) list.getItemAtPosition(i)).getTemplateName())) {
                list.performItemClick(null, i, 0);
            }
        }
        Host.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Activity compose = Host.next(picker);
        // The compose screen is returned only once its pending network calls have finished.
        Host.waitFor(() -> ((NewMessageActivityBase) compose).pendingCalls.isEmpty());
        return compose;
    }

    static Activity open(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        // Running the looper lets the click start its activity before Host.next reads it.
        Host.waitFor(() -> true);
        return Host.next(from);
    }

    /** The child screen goes back (Back, or it finished itself) and its result reaches the parent. */
    static void back(Activity parent, Activity child) {
        // A child that already finished itself needs no Back press.
        if (!child.isFinishing()) {
            child.onBackPressed();
        }
        // receiveResult delivers the child's result code and data to the parent, matched by the
        // intent that started the child.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Host.waitFor(() -> true);
    }

    static void menu(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        Host.waitFor(() -> true);
    }

    /**
     * Opens the row's editor, types, saves and returns its result; it assumes the editor's field
     * is R.id.editText.
     */
    static void enterText(Activity compose, int row, String text) throws Exception {
        Activity editor = open(compose, row);
        ((EditText) editor.findViewById(R.id.editText)).setText(text);
        menu(editor, R.id.save);
        back(compose, editor);
    }

    /** Types a query in the recipients field and adds the one account it finds. */
    static void addRecipient(Activity recipients, String query) {
        ((EditText) recipients.findViewById(R.id.editText)).setText(query);
        pause();
        // The test waits for adapter mode 1 and then clicks row 1, expecting the single found
        // account there.
        Host.waitFor(() -> ((RecipientsActivity) recipients).adapter.mode == 1);
        ((ListView) recipients.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        Host.waitFor(() -> true);
    }

    /** The message of the error dialog shown, which is then closed. */
    static String takeDialog(FragmentActivity activity) {
        Host.waitFor(() -> LoginTest.dialogMessage(activity) != null);
        String message = LoginTest.dialogMessage(activity);
        // Every dialog fragment is dismissed, not only the one whose message was read.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }
        // Waiting for the message to vanish keeps the next takeDialog from reading this same
        // dialog.
        Host.waitFor(() -> LoginTest.dialogMessage(activity) == null);
        return message;
    }

    static List<String> chips(Activity recipients) {
        List<String> names = new ArrayList<>();
        ViewGroup flow = recipients.findViewById(R.id.flowLayout);
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Only RecipientChip children count; other views in the flow layout are skipped.
            if (flow.getChildAt(i) instanceof RecipientChip) {
                names.add(((RecipientChip) flow.getChildAt(i)).titleText.getText().toString());
            }
        }
        return names;
    }

    /** Taps the action end of the named chip and picks the item from its menu (0: a chip without menu). */
    static void chipMenu(Activity recipients, String chip, int item) {
        View view = find(recipients.findViewById(R.id.flowLayout), chip);
        while (!(view instanceof RecipientChip)) {
            view = (View) view.getParent();
        }
        View container = ((RecipientChip) view).chipContainer;
        // A down event at the right edge, x = width - 1, precedes the click so the chip treats it
        // as a tap on its action end.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, container.getWidth() - 1, 1, 0));
        container.performClick();
        Host.waitFor(() -> true);
        // Item 0 stops after the tap, for chips whose action end acts at once instead of opening a
        // menu.
        if (item != 0) {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The popup's content is a ListView of MenuItems, and the row with the wanted id is
            // clicked.
            ListView list = (ListView) popup.getContentView();
            for (int i = 0; i < list.getCount(); i++) {
                if (((MenuItem) list.getItemAtPosition(i)).getItemId() == item) {
                    list.performItemClick(null, i, 0);
                }
            }
            Host.waitFor(() -> true);
        }
    }

    /** Lets the typing pause of the search fields pass. */
    static void pause() {
        // Advancing the paused main looper by 600 ms runs delayed tasks, such as a search waiting
        // for typing to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The view on top of the organization screen's fragment stack. */
    static View top(Activity activity) {
        ViewGroup content = activity.findViewById(R.id.content);
        // Later children are drawn on top, so the last child is the visible screen.
        return content.getChildAt(content.getChildCount() - 1);
    }

    static TextView find(View root, String text) {
        // Invisible or gone subtrees are skipped, so only text a user could see matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The search is depth-first in child order, and the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the text, as a tap on it would. */
    static void click(View root, String text) {
        View view = find(root, text);
        // The text must be found, since a null view cannot be climbed.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.waitFor(() -> true);
    }

    static TreeSet<String> values(JsonNode array, String field) {
        TreeSet<String> out = new TreeSet<>();
        // Each element's field is read as text, so an element lacking the field fails here.
        array.forEach(node -> out.add(node.get(field).asText()));
        return out;
    }

    /** Reads the stand-in's state as the given user sees it. */
    JsonNode api(String user, String password, String path) throws Exception {
        ObjectMapper json = new ObjectMapper();
        // The auth endpoint returns a token, which the GET below sends as X-CORES-TOKEN.
        HttpURLConnection auth = (HttpURLConnection) new URL(server.url() + "/rest/1.1/auth").openConnection();
        // Setting doOutput makes HttpURLConnection send a POST.
        auth.setDoOutput(true);
        auth.getOutputStream().write(("{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        String token = json.readTree(auth.getInputStream()).get("token").asText();
        HttpURLConnection get = (HttpURLConnection) new URL(server.url() + "/rest/1.1/" + path).openConnection();
        get.setRequestProperty("X-CORES-TOKEN", token);
        return json.readTree(get.getInputStream());
    }
}
