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
import app.ui.SenderItemClickListener;
import app.ui.SenderSelectActivity;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.network.NetworkManager_;

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

import java.util.ArrayList;

public final class SenderActivity_ extends SenderSelectActivity implements f.a.a.c.a_2, b_2 {

    public final c_2 viewInjector = new c_2();

    @Override
    public <T extends View> T a(int id) {
        return (T)findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super sees every result first. Only code 10001 is handled here, and onOrganizationResult
        // is called whatever resultCode is, so it must check the code itself.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            Bundle extras;
            // With no data or no extras an empty Bundle is used, so the id arrives as 0 and the
            // name as null.
            if (data != null && data.getExtras() != null) {
                extras = data.getExtras();
            } else {
                extras = new Bundle();
            }
            onOrganizationResult(resultCode, extras.getInt("RESULT_ID"), extras.getString("RESULT_NAME"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this activity's notifier is the current one while the superclass is created
        c_2 oldContext = c_2.a;
        c_2.a = this.viewInjector;
        c_2.a((b_2) this);
        this.autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        this.logoutHelper = ContextLogoutHelper.getInstance(this);
        NetworkManager_.getInstance_(this);
        loadExtras();
        // Saved state is applied after loadExtras, so it overrides the extras of the same names. A
        // missing "senderTypes" gives null, and missing ints give 0.
        if (savedInstanceState != null) {
            orientation = (Integer)savedInstanceState.getSerializable("orientation");
            senderTypeId = savedInstanceState.getInt("selectedSenderId");
            orgName = savedInstanceState.getString("selectedOrganizationName");
            orgId = savedInstanceState.getInt("selectedOrganizationId");
            senderTypes = (ArrayList)savedInstanceState.getSerializable("senderTypes");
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
        // Keys must match those read in onCreate and loadExtras. "selectedSenderId" carries
        // senderTypeId.
        outState.putSerializable("orientation", orientation);
        outState.putInt("selectedSenderId", senderTypeId);
        outState.putString("selectedOrganizationName", orgName);
        outState.putInt("selectedOrganizationId", orgId);
        outState.putSerializable("senderTypes", senderTypes);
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
        // Each key is checked first, so an absent key keeps the current value instead of resetting
        // it.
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

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public void a(f.a.a.c.a_2 finder) {
        senderList = (ListView)finder.a(R.id.listView);
        finder.a(R.id.progressBarLayout);
        // The click listener is attached only when the layout has a listView.
        if (senderList != null) {
            senderList.setOnItemClickListener(new SenderItemClickListener(this));
        }
        setupViews();
        setupToolbar();
        setupList();
    }

    public static class Builder extends f.a.a.a.a_2<Builder> {
        public Fragment fragment;
        public h host;

        public Builder(Context context) {
            super(context, SenderActivity_.class);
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
