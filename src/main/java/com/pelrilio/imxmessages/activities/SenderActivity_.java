/*
 * Wires a sender-type selection screen onto SenderSelectActivity. onCreate sets the logout helpers
 * and loads fields from the intent extras and then from saved state, all before the superclass is
 * created with this activity's notifier current. The final setContentView fires onViewChanged,
 * which binds the list and its click listener and then runs lockIfIdle, setupToolbar and
 * setupList. Results from a launched screen come back through onActivityResult, where request code
 * 10001 becomes a call to onOrgSelected. onSaveInstanceState and injectExtras share key names, and
 * the nested IntentBuilder chooses what to launch from.
 */
package com.pelrilio.imxmessages.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.SenderTypeClickListener;
import app.ui.SenderSelectActivity;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.network.NetworkManager_;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class SenderActivity_ extends SenderSelectActivity implements HasViews, OnViewChangedListener {

    /**
     * Listeners registered while this notifier is current, this activity among them, are called
     * with this activity each time a content view is set.
     */
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up ids in the whole window and gives null if the current layout has no such view.
        return findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super sees every result first. Only code 10001 is handled here, and onOrgSelected
        // is called whatever resultCode is, so it must check the code itself.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            Bundle extras;
            // With no data or no extras an empty Bundle is used, so getInt yields 0 and getString
            // yields null. Example: a pick that returns with data null calls
            // onOrgSelected(resultCode, 0, null).
            if (data != null && data.getExtras() != null) {
                extras = data.getExtras();
            } else {
                extras = new Bundle();
            }
            onOrgSelected(resultCode, extras.getInt("RESULT_ID"), extras.getString("RESULT_NAME"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this activity's notifier is the current one while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
        // Registers with this activity's notifier, which is now current, so the notifyViewChanged
        // in setContentView reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These fields are assigned before super.onCreate, so they are already set when the
        // superclass creation runs.
        this.autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        this.logoutHelper = ContextLogoutHelper.getInstance(this);
        NetworkManager_.getInstance_(this);
        // Extras overwrite only the fields whose keys are present.
        injectExtras();
        // Saved state is applied after injectExtras, so it overrides the extras of the same names. A
        // missing "senderTypes" gives null, and missing ints give 0.
        if (savedInstanceState != null) {
            savedOrientation = (Integer)savedInstanceState.getSerializable("orientation");
            senderTypeId = savedInstanceState.getInt("selectedSenderId");
            orgName = savedInstanceState.getString("selectedOrganizationName");
            orgId = savedInstanceState.getInt("selectedOrganizationId");
            // Read back as a raw ArrayList without a type check, mirroring the putSerializable in
            // onSaveInstanceState.
            senderTypes = (ArrayList)savedInstanceState.getSerializable("senderTypes");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate and the notifier restore. It triggers onViewChanged, so list
        // setup happens only once the superclass is created.
        setContentView(R.layout.activity_list);
    }

    @Override
    public void setContentView(int layoutResID) {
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
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate and injectExtras. "selectedSenderId" carries
        // senderTypeId.
        outState.putSerializable("orientation", savedOrientation);
        outState.putInt("selectedSenderId", senderTypeId);
        outState.putString("selectedOrganizationName", orgName);
        outState.putInt("selectedOrganizationId", orgId);
        outState.putSerializable("senderTypes", senderTypes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home button is handled here, and it closes the screen. Other items fall through
        // to the superclass.
        if (id == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Swaps the intent first so that the extras read are the new ones. Fields whose keys are
        // absent keep their values.
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Reads the same four keys that onSaveInstanceState writes, so an intent and a saved Bundle
     * fill the fields alike. A null extras Bundle changes nothing.
     */
    public final void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("selectedSenderId")) {
                senderTypeId = extras.getInt("selectedSenderId");
            }
            if (extras.containsKey("selectedOrganizationName")) {
                orgName = extras.getString("selectedOrganizationName");
            }
            if (extras.containsKey("selectedOrganizationId")) {
                orgId = extras.getInt("selectedOrganizationId");
            }
            if (extras.containsKey("senderTypes")) {
                senderTypes = (ArrayList)extras.getSerializable("senderTypes");
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        senderList = (ListView)hasViews.internalFindViewById(R.id.listView);
        // Without a listView in the layout no click listener is set, yet lockIfIdle, setupToolbar
        // and setupList still run.
        if (senderList != null) {
            senderList.setOnItemClickListener(new SenderTypeClickListener(this));
        }
        lockIfIdle();
        setupToolbar();
        setupList();
    }

    /**
     * Builds intents aimed at SenderActivity_. The fragment fields are public and stay null unless
     * a caller sets them.
     */
    public static class IntentBuilder extends PublicIntentBuilder<IntentBuilder> {
        public Fragment fragment;
        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SenderActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the framework fragment, then an Activity context,
            // then a plain context. The last path uses startActivity and drops requestCode, so
            // that caller gets no result back.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (this.fragment != null) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    if ((this.context instanceof Activity)) {
                        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
                    } else {
                        this.context.startActivity(this.intent, this.lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }
    }
}
