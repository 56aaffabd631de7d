/*
 * Fills ResponseOptionsActivity's services, the "message" extra and its views, and then draws the
 * response options. onCreate sets the services and reads the message from the intent before it
 * restores the orientation, runs super.onCreate and sets the scroll layout. Setting the layout
 * notifies this activity, so onViewChanged takes the content layout as optionsLayout and the
 * progress layout as anchorView before renderOptions runs. setIntent reads the extras again, so a
 * later intent can replace the message. The builder can only be made from a support fragment, and
 * results then return through that fragment.
 */
package com.pelrilio.imxmessages.activities;

import android.app.Activity;
import android.app.Fragment;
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

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RespondToMessageActivity_
    extends ResponseOptionsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The setContentView overloads fire this notifier. This activity is its listener because it
     * registers in onCreate while this notifier is current.
     */
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    /**
     * The builder takes its context from the fragment's activity, so the fragment must be attached
     * when this is called.
     */
    public static RespondToMessageActivity_ .IntentBuilder intent(androidx.fragment.app.Fragment fragment) {
        return new RespondToMessageActivity_ .IntentBuilder(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier the current one while the superclass is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        logoutHelper = ContextLogoutHelper.getInstance(this);
        networkManager = NetworkManager_.getInstance_(this);
        // The message is read before super.onCreate, so it is already set when the layout is
        // applied and renderOptions runs.
        injectExtras();
        if (savedInstanceState!= null) {
            savedOrientation = ((Integer) savedInstanceState.getSerializable("orientation"));
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_scrollview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item closes the screen, and every other item goes to the superclass.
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
        // Only the orientation is saved. The message comes back from the intent through
        // injectExtras.
        outState.putSerializable("orientation", savedOrientation);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup is null if the layout lacks that id.
        optionsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.contentLayout));
        anchorView = hasViews.internalFindViewById(R.id.progressBarLayout);
        lockIfIdle();
        setupToolbar();
        // renderOptions runs after both view fields are assigned and the toolbar is set up.
        renderOptions();
    }

    @Override
    public void setIntent(Intent intent) {
        // super.setIntent runs first so that injectExtras reads the new intent. An intent
        // without "message" leaves the field unchanged.
        super.setIntent(intent);
        injectExtras();
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
        // The layout is installed before the listeners are notified, so lookups succeed.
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

    /**
     * Called from onCreate and setIntent. If there is no extras bundle, or no "message" key,
     * message keeps its previous value.
     */
    public final void injectExtras() {
        Bundle args = getIntent().getExtras();
        if (args!= null) {
            if (args.containsKey("message")) {
                // The value is cast to Message, so a value of any other type under this key throws
                // ClassCastException.
                message = ((Message) args.getSerializable("message"));
            }
        }
    }

    public static class IntentBuilder
        extends PublicIntentBuilder<RespondToMessageActivity_ .IntentBuilder>
    {

        public androidx.fragment.app.Fragment supportFragment;
        public Fragment fragment;

        public IntentBuilder(androidx.fragment.app.Fragment supportFragment) {
            // Storing the fragment makes startForResult start through it.
            super(supportFragment.getActivity(), RespondToMessageActivity_ .class);
            this.supportFragment = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the support fragment when one is set, then the platform fragment,
            // then an Activity context. Any other context starts the screen without a result.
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
