package com.pelrilio.imxmessages.activities;

import a.m.a.h;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.ResponseOptionsActivity;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.network.NetworkManager_;

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

/**
 * Wires ResponseOptionsActivity for a Message passed under the "message" extra. It injects
 * services, binds the layout, then renders the options.
 */
public final class RespondToMessageActivity_
    extends ResponseOptionsActivity
    implements f.a.a.c.a_2, b_2
{

    public final c_2 injector = new c_2();

    public static RespondToMessageActivity_ .IntentBuilder forFragment(h fragment) {
        return new RespondToMessageActivity_ .IntentBuilder(fragment);
    }

    @Override
    public <T extends View> T a(int viewId) {
        return ((T) findViewById(viewId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier the current one while the superclass is being created
        c_2 previousInjector = c_2.a;
        // The earlier value is restored right after super.onCreate, so the swap covers only the
        // superclass creation.
        c_2.a = injector;
        c_2.a((b_2) this);
        inactivityHandler = AppAutoLogoutManager.getInstance(this);
        sessionTimer = ContextLogoutHelper.getInstance(this);
        networkManager = NetworkManager_.getInstance_(this);
        // The message is read before super.onCreate so superclass creation can use it. A
        // non-Message value under "message" makes the cast throw.
        readMessageExtra();
        if (savedInstanceState!= null) {
            savedOrientation = ((Integer) savedInstanceState.getSerializable("orientation"));
        }
        super.onCreate(savedInstanceState);
        c_2.a = previousInjector;
        setContentView(R.layout.activity_scrollview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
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
        optionsLayout = ((LinearLayout) finder.a(R.id.contentLayout));
        // anchorView is bound to the progress bar layout id.
        anchorView = finder.a(R.id.progressBarLayout);
        lockIfIdle();
        setupToolbar();
        // renderOptions must run after optionsLayout is assigned.
        renderOptions();
    }

    @Override
    public void setIntent(Intent intent) {
        // super.setIntent runs first so that readMessageExtra reads the new intent. An intent
        // without "message" leaves the field unchanged.
        super.setIntent(intent);
        readMessageExtra();
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
        // The layout is installed before injector.a, so lookups succeed.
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

    public final void readMessageExtra() {
        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        if (args!= null) {
            if (args.containsKey("message")) {
                message = ((Message) args.getSerializable("message"));
            }
        }
    }

    public static class IntentBuilder
        extends f.a.a.a.a_2<RespondToMessageActivity_ .IntentBuilder>
    {

        public h supportFragment;
        public Fragment fragment;

        public IntentBuilder(h supportFragment) {
            // Storing the fragment makes a(requestCode) start through it.
            super(supportFragment.g(), RespondToMessageActivity_ .class);
            this.supportFragment = supportFragment;
        }

        @Override
        public d_2 a(int requestCode) {
            // If no fragment is set, an Activity context starts with the request code. Any other
            // context uses plain startActivity, where no result returns.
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
