package com.pelrilio.imxmessages.activities;

import a.m.a.h;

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

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

/**
 * Wires the fields declared in MessagesActivity. Services are assigned in onCreate, views in
 * a(finder) once the layout is set, and the orientation survives recreation under the key
 * "orientation".
 */
public final class MainActivity_
    extends MessagesActivity
    implements f.a.a.c.a_2, b_2
{

    public final c_2 injector = new c_2();

    public static MainActivity_ .IntentBuilder forFragment(h fragment) {
        return new MainActivity_ .IntentBuilder(fragment);
    }

    @Override
    public <T extends View> T a(int viewId) {
        return ((T) findViewById(viewId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier the current one while the superclass is being created
        c_2 previousInjector = c_2.a;
        // The old value is held in a local and written back right after super.onCreate. The swap
        // therefore covers only the superclass creation.
        c_2.a = injector;
        // These are assigned before super.onCreate so that the superclass creation code can
        // already use them.
        preferences = new UserPreferences(this);
        c_2.a((b_2) this);
        inactivityHandler = AppAutoLogoutManager.getInstance(this);
        sessionTimer = ContextLogoutHelper.getInstance(this);
        if (savedInstanceState!= null) {
            // The key must match the one written in onSaveInstanceState.
            savedOrientation = ((Integer) savedInstanceState.getSerializable("orientation"));
        }
        super.onCreate(savedInstanceState);
        c_2.a = previousInjector;
        // This runs after the static field is restored. The setContentView override then calls
        // injector.a(this).
        setContentView(R.layout.activity_main);
    }

    public static MainActivity_ .IntentBuilder forContext(Context context) {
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
    public void a(f.a.a.c.a_2 finder) {
        // Lookups go through findViewById, so an id missing from activity_main gives null. Only
        // fab is null-checked here.
        drawerLayout = ((DrawerLayout) finder.a(R.id.drawerLayout));
        navigationView = ((NavigationView) finder.a(R.id.navigationView));
        toolbar = ((Toolbar) finder.a(R.id.toolbar));
        fab = ((FloatingActionButton) finder.a(R.id.composeButton));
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
        // calls injector.a, so lookups find the new views.
        injector.a((f.a.a.c.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
        injector.a((f.a.a.c.a_2) this);
    }

    @Override
    public void setContentView(int resId) {
        getDelegate().setContentView(resId);
        injector.a((f.a.a.c.a_2) this);
    }

    public static class IntentBuilder
        extends f.a.a.a.a_2<MainActivity_ .IntentBuilder>
    {

        public h supportFragment;
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, MainActivity_ .class);
        }

        public IntentBuilder(h supportFragment) {
            super(supportFragment.g(), MainActivity_ .class);
            this.supportFragment = supportFragment;
        }

        @Override
        public d_2 a(int requestCode) {
            // Start order is support fragment, then framework fragment, then an Activity context
            // with the request code. Any other context uses plain startActivity, which drops the
            // request code, so no result comes back.
            if (supportFragment!= null) {
                supportFragment.a(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a_4 instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) a_4), b, requestCode, c);
                    } else {
                        a_4.startActivity(b, c);
                    }
                }
            }
            return new d_2(a_4);
        }

    }

}
