/*
 * Wires the settings screen onto SettingsActivity and hosts a preference fragment. The activity
 * sets its preferences store and logout helpers, restores the saved orientation and creates the
 * superclass with its own notifier current. It then sets activity_settings, whose
 * notifyViewChanged call reaches onViewChanged to run lockIfIdle and setupToolbar.
 * SettingsPreferenceFragment_ keeps its inflated root view for id lookups. When a result with
 * request code 1001 or 1002 and RESULT_OK arrives, it maps the returned label to an interval,
 * stores it in UserPreferences and calls updatePreferences.
 */
package com.pelrilio.imxmessages.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.message.di.UserPreferences;
import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.SettingsActivity;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_ extends SettingsActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while it is current; this activity is registered in
     * onCreate.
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
        // A new UserPreferences is built for each activity instance before super.onCreate, so
        // userStore is already set during superclass creation.
        this.userStore = new UserPreferences(this);
        this.autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        this.logoutHelper = ContextLogoutHelper.getInstance(this);
        // Only orientation is restored, and a missing key gives null.
        if (savedInstanceState != null) {
            savedOrientation = (Integer)savedInstanceState.getSerializable("orientation");
        }
        // Registered after the saved state is read but while the notifier is still current, so
        // setContentView later reaches onViewChanged, the same as in the other screens.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Puts back the notifier saved before the swap, so it is current again after creation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires notifyViewChanged and so onViewChanged, after the superclass is fully created.
        setContentView(R.layout.activity_settings);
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
        // The key must match the one read in onCreate, and it is the only value this activity
        // saves.
        outState.putSerializable("orientation", savedOrientation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen; any other id goes to the superclass.
        if (id == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are looked up here. The content view change only triggers lockIfIdle and
        // setupToolbar.
        lockIfIdle();
        setupToolbar();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        public Fragment fragment;
        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SettingsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is: support fragment, framework fragment, Activity context, then any other
            // context. The last path calls startActivity, so requestCode is dropped.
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

    public final static class SettingsPreferenceFragment_ extends SettingsActivity.SettingsPreferenceFragment implements HasViews {

        /**
         * In onViewCreated it receives this fragment and passes it to whatever listeners it holds.
         */
        public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
        /**
         * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the
         * fragment has a view.
         */
        public View rootView;

        /**
         * Returns a builder whose build method creates this subclass with the builder's arguments.
         */
        public static FragmentBuilder fragmentBuilder() {
            return new FragmentBuilder();
        }

        @Override
        public void onDestroyView() {
            // Once the view is destroyed the root view is dropped, and lookups return null.
            super.onDestroyView();
            this.rootView = null;
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            // Gives null instead of throwing before the view exists or after onDestroyView.
            if (this.rootView == null) {
                return null;
            }
            return this.rootView.findViewById(id);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The same save, swap and restore of the current notifier as the activities use, here
            // around super.onCreate.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The superclass inflates the view. Keeping it lets internalFindViewById search this
            // fragment's tree instead of the activity window.
            this.rootView = super.onCreateView(inflater, container, savedInstanceState);
            return rootView;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Code 1001 stores the picked interval under the inbox key and 1002 under the sent key.
            // Other codes are ignored.
            if (requestCode != 1001) {
                if (requestCode == 1002) {
                    // A null data or extras yields an empty Bundle, so item is then null.
                    String item = (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
                            .getString("RESULT_ITEM");
                    // Any other result writes nothing.
                    if (resultCode == Activity.RESULT_OK) {
                        // The key string is resolved through the editor's context from
                        // R.string.setting_key_sent, and the put is followed by apply and
                        // updatePreferences.
                        UserPreferences preferences = new UserPreferences(getActivity());
                        // Maps the chosen label back to its key in periodLabels, and that key is
                        // the Long that gets stored.
                        Long interval = findKeyByValue(periodLabels, item);
                        UserPreferences.Editor editor = preferences.getEditor();
                        String key = editor.context.getString(R.string.setting_key_sent);
                        // Unboxing needs findKeyByValue to find the label here, or it throws
                        // NullPointerException.
                        editor.getLongPref(key).put(interval);
                        editor.apply();
                        updatePreferences();
                    }
                }
            } else {
                // Same steps as the 1002 branch, except that the value is stored under
                // R.string.setting_key_inbox.
                String item = (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
                        .getString("RESULT_ITEM");
                if (resultCode == Activity.RESULT_OK) {
                    UserPreferences preferences = new UserPreferences(getActivity());
                    Long interval = findKeyByValue(periodLabels, item);
                    UserPreferences.Editor editor = preferences.getEditor();
                    String key = editor.context.getString(R.string.setting_key_inbox);
                    editor.getLongPref(key).put(interval);
                    editor.apply();
                    updatePreferences();
                }
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Notifies after the superclass has handled the view, so rootView is already set when
            // listeners look views up.
            this.onViewChangedNotifier.notifyViewChanged(this);
        }

        public static class FragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder, SettingsActivity.SettingsPreferenceFragment> {

            @Override
            public SettingsActivity.SettingsPreferenceFragment build() {
                // Creates the subclass rather than SettingsPreferenceFragment, so the rootView and
                // notifier handling above apply. args are those gathered by the builder.
                SettingsPreferenceFragment_ fragment = new SettingsPreferenceFragment_();
                fragment.setArguments(args);
                return fragment;
            }
        }
    }
}
