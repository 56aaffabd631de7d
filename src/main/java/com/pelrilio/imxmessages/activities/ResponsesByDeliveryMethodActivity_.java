/*
 * Shows the statistics for one message in a scrolling container that has a loading view. onCreate
 * injects the session helpers, the network manager and the "message" extra, restores the saved
 * orientation and runs the superclass onCreate while this activity's notifier is current. It then
 * inflates activity_scrollview, and the notification binds statsContainer and loadingView before
 * running lockIfIdle, setupToolbar and showStatistics. The refresh menu item calls fetchResponses;
 * IntentBuilder launches the screen.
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
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.MessageStatsActivity;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.network.NetworkManager_;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResponsesByDeliveryMethodActivity_ extends MessageStatsActivity implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        logoutHelper = ContextLogoutHelper.getInstance(this);
        // The network manager is assigned before super.onCreate, next to the session helpers, so
        // the base class has it from the start.
        networkManager = NetworkManager_.getInstance_(this);
        injectExtras();
        if (savedInstanceState != null) {
            // Only the orientation is restored here; message comes from the intent alone, through
            // injectExtras.
            savedOrientation = (Integer) savedInstanceState.getSerializable("orientation");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged, which binds the views and then shows the
        // statistics.
        setContentView(R.layout.activity_scrollview);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_refresh supplies the refresh item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home and refresh are consumed by returning true; every other id goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                close();
                break;
            case R.id.refresh:
                fetchResponses();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same "orientation" key that onCreate reads back.
        bundle.putSerializable("orientation", savedOrientation);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent updates message only if it carries the "message" key; otherwise the
        // earlier message stays.
        injectExtras();
    }

    public final void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("message")) {
                message = (Message) extras.getSerializable("message");
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are bound before showStatistics so it can fill the container and use the
        // loading view.
        statsContainer = (LinearLayout) hasViews.internalFindViewById(R.id.contentLayout);
        loadingView = hasViews.internalFindViewById(R.id.progressBarLayout);
        lockIfIdle();
        setupToolbar();
        // Each setContentView overload notifies, so showStatistics runs again whenever the content
        // is replaced.
        showStatistics();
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
         * If set, startForResult launches from this fragment so that the fragment receives the
         * result.
         */
        public Fragment fragment;

        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ResponsesByDeliveryMethodActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence and is called without lastOptions; after it come
            // the platform fragment, an Activity context and a plain context.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context can only start the screen, so no result comes
                        // back for requestCode.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
