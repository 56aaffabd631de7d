/*
 * Runs the screen that edits one response option. It fills the base class's fields from the intent
 * extras, the saved state and the inflated layout. onCreate injects the session helpers and
 * extras, restores the saved orientation and runs the superclass onCreate while this activity's
 * notifier is current, then inflates activity_response_option. The notification that follows calls
 * onViewChanged, which binds the two text fields and runs lockIfIdle, setupToolbar and
 * populateFields. Menu items go to close, saveResponseOption or cancelEdit, and the nested
 * IntentBuilder starts the screen from a fragment, an activity or a plain context.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.EditorActionHandler;
import app.ui.ResponseOptionActivity;
import app.core.main.ui.TextFieldWatcher;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.ResponseOption;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Editor for a single response option. Every setContentView overload re-runs view binding through
 * onViewChangedNotifier.
 */
public final class ResponseOptionActivity_ extends ResponseOptionActivity implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance; listeners attach to it only while onCreate has made it the current
     * notifier.
     */
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Lets the notifier's listeners look up views through this activity. findViewById returns null
     * when the current content has no view with that id, which is why onViewChanged null-checks
     * before it adds listeners.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Registers on the notifier just made current, so this activity's onViewChanged runs when
        // onViewChangedNotifier notifies.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The session helpers are assigned before super.onCreate, so they are already set when the
        // base class's onCreate runs.
        autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        logoutHelper = ContextLogoutHelper.getInstance(this);
        // Besides copying extras, injectExtras calls ensureResponseOption, so that check also
        // finishes before super.onCreate.
        injectExtras();
        if (savedInstanceState != null) {
            // getSerializable returns null for a missing key, and the key must match the one
            // written in onSaveInstanceState.
            savedOrientation = (Integer) savedInstanceState.getSerializable("orientation");
        }
        super.onCreate(savedInstanceState);
        // The previous notifier is put back before setContentView, so only listeners registered
        // during super.onCreate attach to onViewChangedNotifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged and so onViewChanged, after super.onCreate
        // has already returned.
        setContentView(R.layout.activity_response_option);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items from menu_response_option are added first, and the superclass's return value
        // decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.menu_response_option, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three handled ids (home, save, delete) return true to consume the event; any other
        // id is passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                close();
                break;
            case R.id.save:
                saveResponseOption();
                break;
            case R.id.delete:
                cancelEdit();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written under the same "orientation" key that onCreate reads back, after the superclass
        // has saved its own state.
        bundle.putSerializable("orientation", savedOrientation);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // When the intent is replaced, its extras are read again, so responseOption and
        // existingTexts follow the new intent and ensureResponseOption runs again.
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Each field is copied only when its key is present, so an absent key keeps whatever the field
     * held. ensureResponseOption runs in every case, including an intent with no extras at all.
     */
    public final void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("responseOption")) {
                responseOption = (ResponseOption) extras.getSerializable("responseOption");
            }
            if (extras.containsKey("responseOptionNamesAlreadyInUse")) {
                existingTexts = extras.getStringArrayList("responseOptionNamesAlreadyInUse");
            }
        }
        ensureResponseOption();
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids are looked up again on each notification, so the fields always point at views
        // of the latest content.
        textField = (EditText) hasViews.internalFindViewById(R.id.optionText);
        phoneField = (EditText) hasViews.internalFindViewById(R.id.callBridgeText);
        if (phoneField != null) {
            phoneField.setOnEditorActionListener(new EditorActionHandler(this));
        }
        {
            // The callBridgeText view is fetched a second time as a TextView so that
            // TextFieldWatcher can watch its text. If the layout has no such view, both of its
            // listeners are skipped.
            final TextView textView = (TextView) hasViews.internalFindViewById(R.id.callBridgeText);
            if (textView != null) {
                textView.addTextChangedListener(new TextFieldWatcher(this, textView));
            }
        }
        // Fields are assigned first so lockIfIdle, setupToolbar and populateFields can use them;
        // keep this order.
        lockIfIdle();
        setupToolbar();
        populateFields();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class IntentBuilder extends PublicIntentBuilder<IntentBuilder> {

        /**
         * Setting one of these makes startForResult launch from that fragment; supportFragment is
         * checked first.
         */
        public Fragment fragment;

        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ResponseOptionActivity_.class);
        }

        /**
         * Chooses the launcher in a fixed order: the support fragment, then the platform fragment,
         * then an Activity context, then any other context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                // This call takes no options, so lastOptions is not used on the support-fragment
                // path.
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so this path
                        // only starts the screen and requestCode has no effect.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
