/*
 * Runs organization selection and keeps the chosen org id, the org and the search query across
 * recreation. onCreate injects the session helpers, obtains the network manager and reads
 * selectedOrgId from the intent, then restores the orientation, id, org and query from saved
 * state. Only after that does it register for view changes, run the superclass onCreate and
 * inflate activity_select_organization. onViewChanged binds no views; it runs lockIfIdle,
 * setupToolbar and attachBackStackListener. The done menu item calls confirmSelection.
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

import androidx.core.app.ActivityCompat;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.SelectOrganizationActivity;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Org;
import com.pelrilio.imxmessages.network.NetworkManager_;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectOrganizationActivity_ extends SelectOrganizationActivity implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // The session helpers are assigned before super.onCreate, so the base class has them
        // during its own setup.
        autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        logoutHelper = ContextLogoutHelper.getInstance(this);
        NetworkManager_.getInstance_(this);
        // Reads orgId from the intent before the restore below, so on recreation the saved id
        // replaces it.
        injectExtras();
        if (savedInstanceState != null) {
            savedOrientation = (Integer) savedInstanceState.getSerializable("orientation");
            // getInt gives 0 when the key is missing, so a bundle without it resets orgId to 0.
            orgId = savedInstanceState.getInt("selectedOrgId");
            // org and query come only from saved state; the intent supplies just the id.
            org = (Org) savedInstanceState.getSerializable("selectedOrg");
            query = savedInstanceState.getString("searchQuery");
        }
        // Registered after state restore but still before super.onCreate, while this notifier is
        // current, so onViewChanged fires on setContentView.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout notifies the registered listener, so onViewChanged runs after
        // super.onCreate.
        setContentView(R.layout.activity_select_organization);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home and done are consumed by returning true; every other id goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                close();
                break;
            case R.id.done:
                confirmSelection();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("orientation", savedOrientation);
        // The same four keys are read back in onCreate; orgId is stored as an int, org as a
        // Serializable.
        bundle.putInt("selectedOrgId", orgId);
        bundle.putSerializable("selectedOrg", org);
        bundle.putString("searchQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent can change orgId only, and only when it carries selectedOrgId.
        injectExtras();
    }

    public final void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Only orgId comes from the intent; without the key it keeps its previous value.
            if (extras.containsKey("selectedOrgId")) {
                orgId = extras.getInt("selectedOrgId");
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound here, so every content change simply reruns these three setup calls
        // in this order.
        lockIfIdle();
        setupToolbar();
        attachBackStackListener();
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
         * If set, startForResult launches from this fragment; supportFragment takes precedence.
         */
        public Fragment fragment;

        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SelectOrganizationActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment (lastOptions not passed), then platform fragment,
            // then Activity context, then plain context.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot return a result, so this path only starts the
                        // screen.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
