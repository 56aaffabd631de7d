/*
 * Wires a recipient-selection screen onto RecipientSelectActivity. onCreate sets the logout and
 * network helpers, fills fields from the launching intent's extras and then from saved state, and
 * calls initSelectedIds, all before the superclass is created with this activity's notifier
 * current. Setting the content view makes onViewChangedNotifier call back onViewChanged, which
 * binds the list and progress views and then runs lockIfIdle, setupToolbar and fetchRecipients.
 * onSaveInstanceState writes the keys that onCreate reads back, and setIntent re-reads the extras.
 * The nested IntentBuilder launches this activity from a fragment, an activity or a plain context.
 */
package com.pelrilio.imxmessages.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.RecipientSelectActivity;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.network.NetworkManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Activity that runs RecipientSelectActivity's setup, menu and state handling, and hands itself to
 * onViewChangedNotifier each time a content view is set.
 */
public final class SelectRecipientsActivity_ extends RecipientSelectActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while it is the current notifier, this activity among them;
     * each setContentView overload passes this activity to them.
     */
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Resolves ids against the whole window. T is inferred at the call site, so a mismatched type
     * shows up there as a ClassCastException.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this activity's notifier is the current one while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
        // Registers with the notifier made current on the previous line, so the setContentView at
        // the end of onCreate reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These fields are assigned before super.onCreate, so they are already set when the
        // superclass creation runs.
        this.autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        this.logoutHelper = ContextLogoutHelper.getInstance(this);
        this.networkManager = NetworkManager_.getInstance_(this);
        // Extras are read first. A key absent from the extras leaves its field at whatever value
        // it already holds.
        injectExtras();
        // Saved state is read after injectExtras, so it wins for keys that both carry (subtitle,
        // messageId, statusParameter, responseOptionId). A missing messageId reads as 0, and the
        // other missing keys as null.
        if (savedInstanceState != null) {
            savedOrientation = (Integer)savedInstanceState.getSerializable("orientation");
            title = savedInstanceState.getString("subtitle");
            messageId = savedInstanceState.getInt("messageId");
            status = savedInstanceState.getString("statusParameter");
            responseOptionId = (Integer)savedInstanceState.getSerializable("responseOptionId");
            searchQuery = savedInstanceState.getString("searchQuery");
            selectedUserIds = savedInstanceState.getIntegerArrayList("selectedUserIds");
        }
        // Runs after both the extras and the saved state are applied, so it sees any restored
        // selectedUserIds, and it runs before super.onCreate.
        this.initSelectedIds();
        super.onCreate(savedInstanceState);
        // Restoring matters: without it the current notifier would still be this activity's after
        // creation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged and so onViewChanged, which means the list
        // views are bound only after the superclass has been created.
        setContentView(R.layout.activity_list_loading);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads set the view through the delegate and then pass this activity to
        // onViewChangedNotifier, so they behave the same.
        getDelegate().setContentView(layoutResID);
        this.onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
        this.onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
        this.onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass saves its own state first. The keys below must match those read in
        // onCreate. messageSubject is not saved, and after recreation it comes only from the
        // intent extras again.
        super.onSaveInstanceState(outState);
        outState.putSerializable("orientation", savedOrientation);
        outState.putString("subtitle", title);
        outState.putInt("messageId", messageId);
        outState.putString("statusParameter", status);
        outState.putSerializable("responseOptionId", responseOptionId);
        outState.putString("searchQuery", searchQuery);
        outState.putIntegerArrayList("selectedUserIds", selectedUserIds);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the screen and the reply item submits the selection. Both
        // consume the event by returning true, and any other id goes to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            close();
            return true;
        } else if (id == R.id.reply) {
            submitSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The two items are kept in fields for later use, and findItem gives null for an id the
        // inflated menu lacks. The superclass's return value decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.menu_select_recipients, menu);
        optionsMenuItem = menu.findItem(R.id.reply);
        searchMenuItem = menu.findItem(R.id.search);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replaces the intent first so that injectExtras reads the new extras. Saved-state values
        // are not applied again, so the extras now win for shared keys.
        super.setIntent(newIntent);
        injectExtras();
    }

    public final void injectExtras() {
        // Each key is copied only if present, so a key missing from a new intent keeps the old
        // field value. Example: an intent carrying only messageId 7 sets messageId to 7 and leaves
        // title as it was.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("messageSubject")) {
                messageSubject = extras.getString("messageSubject");
            }
            if (extras.containsKey("subtitle")) {
                title = extras.getString("subtitle");
            }
            if (extras.containsKey("messageId")) {
                messageId = extras.getInt("messageId");
            }
            if (extras.containsKey("statusParameter")) {
                status = extras.getString("statusParameter");
            }
            if (extras.containsKey("responseOptionId")) {
                responseOptionId = (Integer)extras.getSerializable("responseOptionId");
            }
        }
    }

    /**
     * Entry point for callers. It returns a builder aimed at this class, which is launched with
     * startForResult.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are found before lockIfIdle, setupToolbar and fetchRecipients run. A lookup
        // gives null if the layout lacks the id.
        recipientsList = (ListView)hasViews.internalFindViewById(R.id.listView);
        progressLayout = hasViews.internalFindViewById(R.id.progressBarLayout);
        lockIfIdle();
        setupToolbar();
        fetchRecipients();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        /**
         * Both fragment fields are public and stay null unless a caller sets them. When set, they
         * change which object starts the activity.
         */
        public Fragment fragment;
        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SelectRecipientsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting points are tried in order: support fragment, framework fragment, an
            // Activity context, then any other context. Only the last path uses startActivity,
            // which drops requestCode, so no result comes back from that launch. The
            // support-fragment call passes the intent and code but not lastOptions.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (this.fragment != null) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    if ((this.context instanceof Activity)) {
                        androidx.core.app.ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
                    } else {
                        this.context.startActivity(this.intent, this.lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }
    }
}
