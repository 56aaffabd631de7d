/*
 * Shows a list of strings on top of StringListActivity. title, hint and items come from the intent
 * extras, and the superclass is created with this activity's notifier current. Setting
 * activity_list then fires onViewChanged, which binds the ListView with a StringItemClickListener
 * and runs lockIfIdle, setupToolbar and populateList. Only orientation is saved; after recreation
 * the other fields are filled again from the same intent's extras. The nested IntentBuilder writes
 * the title and selectedItemValue extras and can launch from a support fragment, so the result
 * returns to that fragment.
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
import app.ui.StringItemClickListener;
import app.ui.StringListActivity;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StringListActivity_ extends StringListActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while it is current, this activity among them; each
     * setContentView passes this activity to them.
     */
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this activity's notifier is the current one while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
        // Registers with the notifier made current just above, so setContentView later reaches
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        this.logoutHelper = ContextLogoutHelper.getInstance(this);
        // Extras are read before super.onCreate, so title, hint and items are already set when
        // superclass creation runs.
        injectExtras();
        if (savedInstanceState != null) {
            savedOrientation = (Integer)savedInstanceState.getSerializable("orientation");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. Its notifyViewChanged leads to onViewChanged and
        // populateList.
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
        // title, hint and items are not saved; injectExtras reads them again from the intent on
        // each create.
        outState.putSerializable("orientation", savedOrientation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the new intent. Keys that are absent keep their previous field
        // values.
        injectExtras();
    }

    public final void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // A null extras Bundle leaves every field unchanged.
        if (extras != null) {
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
            if (extras.containsKey("selectedItemValue")) {
                // The extra "selectedItemValue" fills hint. The builder's hint writes this same
                // key, so the two must stay equal.
                hint = extras.getString("selectedItemValue");
            }
            if (extras.containsKey("items")) {
                items = extras.getStringArrayList("items");
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Builder for launching from a support fragment; the matching constructor sets it up so the
     * result goes back to that fragment.
     */
    public static IntentBuilder intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView)hasViews.internalFindViewById(R.id.listView);
        // Without a listView no click listener is set, but lockIfIdle, setupToolbar and
        // populateList still run.
        if (listView != null) {
            listView.setOnItemClickListener(new StringItemClickListener(this));
        }
        lockIfIdle();
        setupToolbar();
        populateList();
    }

    public static class IntentBuilder extends PublicIntentBuilder<IntentBuilder> {
        public Fragment fragment;
        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, StringListActivity_.class);
        }

        public IntentBuilder hint(String value) {
            // The key must match the one read in injectExtras.
            intent.putExtra("selectedItemValue", value);
            return this;
        }

        public IntentBuilder title(String value) {
            // Writes the key that injectExtras reads into title.
            intent.putExtra("title", value);
            return this;
        }

        public IntentBuilder(androidx.fragment.app.Fragment supportFragment) {
            // The context is the fragment's activity. Setting supportFragment makes startForResult
            // start through the fragment.
            super(supportFragment.getActivity(), StringListActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment constructor sets supportFragment, so that path wins and the result is
            // delivered to the fragment. The other paths follow the same order as the other
            // builders and end with startActivity, which drops requestCode.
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
