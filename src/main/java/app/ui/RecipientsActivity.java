/*
 * Screen for choosing message recipients, backed by a static recipients list. The list view shows
 * a RecipientsView header with the current recipients and a text field, and below it the search
 * results from RecipientAdapter. Typing calls onTextChanged, which cancels any running call and
 * posts AccountSearchTask after a pause; AccountSearchCallback then fills the results, and a
 * clicked result becomes a recipient through addRecipient. Editing a recipient opens an editor
 * that gets users through RecipientPickerActivity.allUsers and returns selected ids to
 * onEditResult. Each change redraws the header and sets RESULT_OK.
 */
package app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import app.message.adapter.RecipientAdapter;
import app.message.widget.RecipientChip;
import app.message.widget.RecipientsInflatedView;
import app.message.widget.RecipientsView;
import app.util.DialogUtils;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.activities.EditRecipientsActivity_;
import com.pelrilio.imxmessages.model.AccountsList;
import com.pelrilio.imxmessages.model.Group;
import com.pelrilio.imxmessages.model.Org;
import com.pelrilio.imxmessages.model.User;
import com.pelrilio.imxmessages.model.recipient.GroupRecipient;
import com.pelrilio.imxmessages.model.recipient.IndividualsRecipient;
import com.pelrilio.imxmessages.model.recipient.OrgRecipient;
import com.pelrilio.imxmessages.model.recipient.Recipient;
import com.pelrilio.imxmessages.network.NetworkManager;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;

@EActivity
public class RecipientsActivity extends BaseActivity implements RecipientsView.RecipientsListener, RecipientChip.RecipientChipListener, Recipient.RecipientUsersLoadedListener {

    /**
     * Static handler that delays and cancels searchRunnable. removeCallbacks only finds runnables
     * posted to this same handler.
     */
    public static final Handler handler = new Handler();


    /**
     * Static and handed to the adapter by AccountSearchCallback. It must be non-null before
     * setUpViews iterates it.
     */
    public static ArrayList<Recipient> recipients;
    @ViewById
    public ListView listView;
    @ViewById
    public View loadingView;
    @Inject
    public NetworkManager networkManager;

    /**
     * Created once per activity, so removeCallbacks can find the exact runnable that was posted
     * and every call reuses the same callback.
     */
    public final Runnable searchRunnable = new AccountSearchTask(this);
    public final Callback<AccountsList> accountsCallback = new AccountSearchCallback(this);

    /**
     * Index into recipients of the entry being edited, kept from openRecipientEditor until
     * onEditResult.
     */
    public int selectedIndex;
    public RecipientsView recipientsView;
    public RecipientAdapter adapter;
    public String query;
    public Call<AccountsList> accountsCall;


    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setTitle(R.string.recipients);
    }

    /**
     * Runs after the views are bound. The recipients view becomes the list header, so adapter rows
     * start at list position 1. Recipients not yet loaded start loading with this activity as
     * listener, and the stored query is replayed through onTextChanged so a search for it runs
     * again.
     */
    @AfterViews
    public void setUpViews() {
        recipientsView = RecipientsInflatedView.create(this);
        recipientsView.setRecipients(recipients, this, this, query);

        listView.addHeaderView(recipientsView);

        adapter = new RecipientAdapter(this);
        listView.setAdapter(adapter);
        listView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        for (Recipient recipient : recipients) {
            if (!recipient.isLoaded()) {
                recipient.load(this, networkManager);
            }
        }

        onTextChanged(query);
        setResultOk();
    }

    /**
     * Sets an empty intent with RESULT_OK. setUpViews calls it at once, so leaving the screen
     * always reports success.
     */
    public final void setResultOk() {
        setResult(RESULT_OK, new Intent());
    }

    /**
     * Returns the window x of the flow layout's content: its window x plus its left padding. For
     * example, x 16 and padding 8 give 24. AccountSearchCallback uses it as the adapter's indent.
     */
    public int flowLayoutOffset() {
        final View flowLayout = recipientsView.findViewById(R.id.flowLayout);

        final int[] windowLocation = new int[2];
        flowLayout.getLocationInWindow(windowLocation);

        return windowLocation[0] + flowLayout.getPaddingLeft();
    }

    public RecipientAdapter getAdapter() {
        return adapter;
    }

    /**
     * All users go into one IndividualsRecipient. The loop keeps the last such entry's index; that
     * entry is removed and re-added, or a new one is made. Each org or group becomes a new
     * recipient that starts loading at once. Any other item changes nothing but still redraws the
     * header.
     */
    @ItemClick(R.id.listView)
    public void addRecipient(Object item) {
        if (item instanceof User) {
            User user = (User) item;

            int individualsIndex = -1;

            for (int i = 0; i < recipients.size(); i++) {
                if (recipients.get(i) instanceof IndividualsRecipient) {
                    individualsIndex = i;
                }
            }

            IndividualsRecipient individualsRecipient;
            if (individualsIndex == -1) {
                individualsRecipient = new IndividualsRecipient();
            } else {
                individualsRecipient = ((IndividualsRecipient) recipients.get(individualsIndex));
                recipients.remove(individualsIndex);
            }

            // Re-adding moves the individuals entry to the end, e.g. [Individuals, Org] becomes
            // [Org, Individuals].
            recipients.add(individualsRecipient);
            individualsRecipient.addSelectedUser(user);

        } else if (item instanceof Org) {
            Org org = (Org) item;

            OrgRecipient orgRecipient = new OrgRecipient(org);
            orgRecipient.load(this, networkManager);
            recipients.add(orgRecipient);

        } else if (item instanceof Group) {
            Group group = (Group) item;

            GroupRecipient groupRecipient = new GroupRecipient(group);
            groupRecipient.load(this, networkManager);
            recipients.add(groupRecipient);

        }

        recipientsView.setRecipients(recipients, this, this, null);
        setResultOk();
    }

    /**
     * Each change cancels the running call and any posted search before storing the new text, so
     * only text left unchanged for 500 ms is searched. The null checks skip adapter work when this
     * runs before setUpViews. Fewer than two characters never search: 'a' sets mode 0 and redraws,
     * while 'ab' posts the search.
     */
    @Override
    public void onTextChanged(String newText) {
        if (accountsCall != null) {
            accountsCall.cancel();
            accountsCall = null;
        }

        handler.removeCallbacks(searchRunnable);

        this.query = newText;

        if (listView != null && adapter != null) {
            // Search after a short pause once at least two characters are typed
            if (!TextUtils.isEmpty(query) && query.length() >= 2) {
                handler.postDelayed(searchRunnable, 500);

                // Keep the running state (2) while a search is in progress
                if (adapter.mode != 2) {
                    adapter.mode = 0;
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.mode = 0;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Backspace in an empty field removes the last recipient. With no recipients it only redraws.
     */
    @Override
    public void onEmptyBackspace() {
        if (recipients.size() > 0) {
            recipients.remove(recipients.size() - 1);
        }
        recipientsView.setRecipients(recipients, this, this, null);
        setResultOk();
    }

    /**
     * A loaded recipient opens the editor at once. Otherwise loadingView is shown while the users
     * load, and the listener hides it, then opens the editor or shows the loading error. The
     * isFinishing check skips this UI work if the screen closed during the load.
     */
    @Override
    public void onEdit(final Recipient recipient) {
        if (recipient.isLoaded()) {
            openRecipientEditor(recipient);
        } else {
            final VisibilityController loadingOverlay = new VisibilityController();
            loadingOverlay.views.addAll(Arrays.asList(loadingView));
            loadingOverlay.setVisibleView(loadingView);

            recipient.load(new Recipient.RecipientUsersLoadedListener() {
                @Override
                public void onRecipientUsersLoaded(Recipient loadedRecipient) {
                    if (!isFinishing()) {
                        loadingOverlay.setVisibleViews();

                        if (loadedRecipient.isLoaded()) {
                            openRecipientEditor(loadedRecipient);
                        } else {
                            DialogUtils.showErrorMessage(RecipientsActivity.this, loadedRecipient.getLoadingError());
                        }
                    }
                }
            }, networkManager);
        }
    }

    @Override
    public void onDelete(Recipient recipient) {
        recipients.remove(recipient);
        recipientsView.setRecipients(recipients, this, this, null);
        setResultOk();
    }

    /**
     * Called when a recipient started by setUpViews or addRecipient finishes loading. It returns
     * early while the shared list is null.
     */
    @Override
    public void onRecipientUsersLoaded(Recipient recipient) {
        if (recipients == null) {
            return;
        }

        recipientsView.setRecipients(recipients, this, this, null);
        setResultOk();
    }

    /**
     * Stores the recipient's index and a copy of its users in the static
     * RecipientPickerActivity.allUsers, which is how onEditResult gets the users back. Only the
     * title, the individuals flag and the selected ids travel as extras.
     */
    public final void openRecipientEditor(Recipient recipient) {
        selectedIndex = recipients.indexOf(recipient);
        RecipientPickerActivity.allUsers = new ArrayList<>(recipient.getUsers());

        EditRecipientsActivity_.IntentBuilder intentBuilder = EditRecipientsActivity_.intent(this);
        String title = recipient.getSimpleName();
        intentBuilder.intent.putExtra("title", title);
        boolean individuals = recipient instanceof IndividualsRecipient;
        intentBuilder.intent.putExtra("individuals", individuals);
        ArrayList<Integer> selectedUserIds = recipient.getSelectedUserIds();
        intentBuilder.intent.putExtra("selectedUserIds", selectedUserIds);

        // Starts the editor with request code 10001, from the builder's fragment if it has one,
        // else from its context, so the result reaches onEditResult. A non-activity context starts
        // it without a result.
        androidx.fragment.app.Fragment supportFragment = intentBuilder.supportFragment;
        if (supportFragment != null) {
            supportFragment.startActivityForResult(intentBuilder.intent, 10001);
        } else {
            Fragment fragment = intentBuilder.fragment;
            if (fragment != null) {
                fragment.startActivityForResult(intentBuilder.intent, 10001, intentBuilder.options);
            } else {
                Context context = intentBuilder.context;
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intentBuilder.intent, 10001, intentBuilder.options);
                } else {
                    context.startActivity(intentBuilder.intent, intentBuilder.options);
                }
            }
        }
    }

    /**
     * Only RESULT_OK applies edits. The recipient is looked up by selectedIndex, so the list must
     * not change while the editor is open. allUsers is cleared after use, and a recipient left
     * empty is removed.
     */
    @OnActivityResult(10001)
    public void onEditResult(int resultCode, @OnActivityResult.Extra ArrayList<Integer> selectedUserIds) {
        if (resultCode == RESULT_OK) {
            Recipient recipient = recipients.get(selectedIndex);

            recipient.setSelectedUserIds(selectedUserIds);
            recipient.setUsers(RecipientPickerActivity.allUsers);
            RecipientPickerActivity.allUsers = null;

            if (recipient.isEmpty()) {
                recipients.remove(recipient);
            }

            recipientsView.setRecipients(recipients, this, this, null);
            setResultOk();
        }
    }

    /**
     * Hides the soft keyboard before the base class pauses.
     */
    @Override
    public void onPause() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        imm.toggleSoftInput(0, 0);

        super.onPause();
    }

    public Call<AccountsList> getAccountsCall() {
        return accountsCall;
    }

    public void setAccountsCall(Call<AccountsList> accountsCall) {
        this.accountsCall = accountsCall;
    }

    public Callback<AccountsList> getAccountsCallback() {
        return this.accountsCallback;
    }
}
