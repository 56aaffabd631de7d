package com.pelrilio.imxmessages.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.message.di.UserPreferences;
import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.MainClickListener;
import app.ui.MessagesActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.pelrilio.imxmessages.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires the fields declared in MessagesActivity. Services are assigned in onCreate, views in
 * onViewChanged once the layout is set, and the orientation survives recreation under the key
 * "orientation".
 */
public final class MainActivity_
    extends MessagesActivity
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public static MainActivity_ .IntentBuilder intent(androidx.fragment.app.Fragment fragment) {
        return new MainActivity_ .IntentBuilder(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier the current one while the superclass is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // The old value is held in a local and written back right after super.onCreate. The swap
        // therefore covers only the superclass creation.
        // These are assigned before super.onCreate so that the superclass creation code can
        // already use them.
        preferences = new UserPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        logoutHelper = ContextLogoutHelper.getInstance(this);
        if (savedInstanceState!= null) {
            // The key must match the one written in onSaveInstanceState.
            savedOrientation = ((Integer) savedInstanceState.getSerializable("orientation"));
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored. The setContentView override then
        // notifies the listeners.
        setContentView(R.layout.activity_main);
    }

    public static MainActivity_ .IntentBuilder intent(Context context) {
        return new MainActivity_ .IntentBuilder(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up/home item closes the screen and consumes the event. Every other item goes to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            close();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("orientation", savedOrientation);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through findViewById, so an id missing from activity_main gives null. Only
        // fab is null-checked here.
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawerLayout));
        navigationView = ((NavigationView) hasViews.internalFindViewById(R.id.navigationView));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        fab = ((FloatingActionButton) hasViews.internalFindViewById(R.id.composeButton));
        if (fab!= null) {
            fab.setOnClickListener(new MainClickListener(this));
        }
        // These calls must stay after every view field is assigned, or they would see unset views.
        lockIfIdle();
        setupToolbar();
        showInbox();
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
        // Each overload installs the layout through the AppCompat delegate first and only then
        // notifies the listeners, so lookups find the new views.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int resId) {
        getDelegate().setContentView(resId);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<MainActivity_ .IntentBuilder>
    {

        public androidx.fragment.app.Fragment supportFragment;
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, MainActivity_ .class);
        }

        public IntentBuilder(androidx.fragment.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), MainActivity_ .class);
            this.supportFragment = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order is support fragment, then framework fragment, then an Activity context
            // with the request code. Any other context uses plain startActivity, which drops the
            // request code, so no result comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
