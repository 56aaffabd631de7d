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
import android.widget.ListView;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.StringItemClickListener;
import app.ui.StringListActivity;

import com.pelrilio.imxmessages.R;

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

/**
 * List activity whose title, hint and items come from intent extras. Only orientation comes from
 * saved state.
 */
public final class StringListActivity_ extends StringListActivity implements f.a.a.c.a_2, b_2 {

    public final c_2 viewInjector = new c_2();

    @Override
    public <T extends View> T a(int id) {
        return (T)findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this activity's notifier is the current one while the superclass is created
        c_2 oldContext = c_2.a;
        c_2.a = this.viewInjector;
        c_2.a((b_2) this);
        this.autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        this.logoutHelper = ContextLogoutHelper.getInstance(this);
        // Extras are loaded first, then saved orientation. title, hint and items are read from the
        // intent again on every creation.
        loadExtras();
        if (savedInstanceState != null) {
            orientation = (Integer)savedInstanceState.getSerializable("orientation");
        }
        super.onCreate(savedInstanceState);
        c_2.a = oldContext;
        setContentView(R.layout.activity_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().b(layoutResID);
        this.viewInjector.a((f.a.a.c.a_2)this);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().a(view);
        this.viewInjector.a((f.a.a.c.a_2)this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().b(view, params);
        this.viewInjector.a((f.a.a.c.a_2)this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only orientation is saved, because the other fields come back from the intent.
        outState.putSerializable("orientation", orientation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            navigateUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public final void loadExtras() {
        Bundle extras = getIntent().getExtras();
        // Absent keys leave title, hint and items as they were.
        if (extras != null) {
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
            if (extras.containsKey("selectedItemValue")) {
                // The extra "selectedItemValue" fills hint. withSelectedItemValue writes this same
                // key, so the two must stay equal.
                hint = extras.getString("selectedItemValue");
            }
            if (extras.containsKey("items")) {
                items = extras.getStringArrayList("items");
            }
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static Builder builderForHost(h host) {
        // This builder starts the activity through the host, so the result goes to the host.
        return new Builder(host);
    }

    @Override
    public void a(f.a.a.c.a_2 finder) {
        listView = (ListView)finder.a(R.id.listView);
        // The click listener is attached only if the layout has a listView.
        if (listView != null) {
            listView.setOnItemClickListener(new StringItemClickListener(this));
        }
        setupViews();
        setupToolbar();
        populateList();
    }

    public static class Builder extends f.a.a.a.a_2<Builder> {
        public Fragment fragment;
        public h host;

        public Builder(Context context) {
            super(context, StringListActivity_.class);
        }

        public Builder withSelectedItemValue(String value) {
            // The key must match the one read in loadExtras.
            b.putExtra("selectedItemValue", value);
            return this;
        }

        public Builder withTitle(String value) {
            b.putExtra("title", value);
            return this;
        }

        public Builder(h host) {
            // The context comes from host.g(). Setting host makes a(requestCode) start through the
            // host.
            super(host.g(), StringListActivity_.class);
            this.host = host;
        }

        @Override
        public d_2 a(int requestCode) {
            // The host is tried first, then the fragment, then an Activity context. A plain
            // context starts without a request code, so no result is delivered.
            if (this.host != null) {
                this.host.a(this.b, requestCode);
            } else {
                if (this.fragment != null) {
                    this.fragment.startActivityForResult(this.b, requestCode, this.c);
                } else {
                    if ((this.a_4 instanceof Activity)) {
                        a.i.a.b_2.a((Activity)this.a_4, this.b, requestCode, this.c);
                    } else {
                        this.a_4.startActivity(this.b, this.c);
                    }
                }
            }
            return new d_2(this.a_4);
        }
    }
}
