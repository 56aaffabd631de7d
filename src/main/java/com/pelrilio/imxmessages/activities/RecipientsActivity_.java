/*
 * Fills RecipientsActivity's services, saved search state and list view, and passes an edit
 * screen's result on to it. onCreate sets the services and restores the orientation, query and
 * selected index, then runs super.onCreate and sets the list layout. Setting the layout notifies
 * this activity, so onViewChanged binds the list and loading views, attaches the item click
 * listener and calls setUpViews. onSaveInstanceState writes the same three keys that onCreate
 * reads. A result with request code 10001 carries the selected user ids to onEditResult.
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
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.RecipientClickListener;
import app.ui.RecipientsActivity;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.network.NetworkManager_;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecipientsActivity_
    extends RecipientsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The setContentView overloads fire this notifier. This activity is its listener because it
     * registers in onCreate while this notifier is current.
     */
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public static RecipientsActivity_ .IntentBuilder intent(Context context) {
        return new RecipientsActivity_ .IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the current layout has no view with the id, which the item listener
        // check relies on.
        return findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles every result first. Only request code 10001 is handled here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10001:
                // A missing intent or extras bundle becomes an empty Bundle. onEditResult then
                // gets a null id list together with the result code.
                Bundle result = ((data!= null)&&(data.getExtras()!= null))?(data.getExtras()):(new Bundle());
                onEditResult(resultCode, result.getIntegerArrayList("selectedUserIds"));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier the current one while the superclass is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // The services are set before super.onCreate so the superclass's creation can use them.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        logoutHelper = ContextLogoutHelper.getInstance(this);
        networkManager = NetworkManager_.getInstance_(this);
        if (savedInstanceState!= null) {
            savedOrientation = ((Integer) savedInstanceState.getSerializable("orientation"));
            // query can be restored as null. selectedIndex falls back to 0 when its
            // key is absent.
            query = savedInstanceState.getString("searchParam");
            // The key "currentlyEditableRecipientId" holds selectedIndex. It must match the key
            // written in onSaveInstanceState.
            selectedIndex = savedInstanceState.getInt("currentlyEditableRecipientId");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView leads to onViewChanged, which binds the list.
        setContentView(R.layout.activity_list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up (home) item closes the screen, and every other item goes to the superclass.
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
        // These keys pair with the reads in onCreate. Changing one side alone loses the value on
        // recreation.
        outState.putString("searchParam", query);
        outState.putInt("currentlyEditableRecipientId", selectedIndex);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list is null if the layout lacks this id, and then no item listener is attached.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        loadingView = hasViews.internalFindViewById(R.id.progressBarLayout);
        if (listView!= null) {
            listView.setOnItemClickListener(new RecipientClickListener(this));
        }
        // setUpViews runs last, after both view fields and the toolbar are in place.
        lockIfIdle();
        setupToolbar();
        setUpViews();
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
        // The layout is installed first so onViewChanged finds its views.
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
     * Only a Context constructor exists, so the two fragment fields stay null unless a caller sets
     * them directly.
     */
    public static class IntentBuilder
        extends PublicIntentBuilder<RecipientsActivity_ .IntentBuilder>
    {

        public androidx.fragment.app.Fragment supportFragment;
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, RecipientsActivity_ .class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. Any other context starts the screen without asking for a result.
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
