/*
 * Runs the list screen for response options. It fills the base editor's fields from the intent,
 * the saved state and a RecyclerView layout. onCreate injects the session helpers and the
 * responseOptions extra, restores the orientation, list and edit index, and runs the superclass
 * onCreate while this activity's notifier is current. It then inflates activity_recyclerview,
 * which leads to onViewChanged binding the recycler and calling lockIfIdle, setupToolbar and
 * setupRecycler. A result from a child started with request code 101 is passed to onOptionResult,
 * and the add item runs addResponseOption.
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

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.ResponseOptionsEditorActivity;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.ResponseOption;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class ResponseOptionsActivity_ extends ResponseOptionsEditorActivity implements HasViews, OnViewChangedListener {

    /**
     * Listeners attach to this notifier only while onCreate has made it current; each
     * setContentView overload fires it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first. Only request code 101 is handled here; any other
        // code gets no further action.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // A null result intent, or one without extras, is replaced by an empty Bundle.
                // onOptionResult then receives a null option instead of this line throwing; for
                // example, a child that finishes with no data yields onOptionResult(resultCode,
                // null).
                Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                onOptionResult(resultCode, (ResponseOption) extras.getSerializable("RESULT_RESPONSE_OPTION"));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        logoutHelper = ContextLogoutHelper.getInstance(this);
        // Extras are read before the restore below, so after a recreation the saved
        // responseOptions replaces the list from the intent.
        injectExtras();
        if (savedInstanceState != null) {
            savedOrientation = (Integer) savedInstanceState.getSerializable("orientation");
            // This is an unchecked cast of the serialized list. The keys read here must match
            // those written in onSaveInstanceState.
            responseOptions = (ArrayList) savedInstanceState.getSerializable("responseOptions");
            editIndex = (Integer) savedInstanceState.getSerializable("responseOptionIndex");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires the notifier, which runs onViewChanged after super.onCreate
        // has finished.
        setContentView(R.layout.activity_recyclerview);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_response_options supplies the add item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_response_options, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home and add are consumed by returning true; every other id falls through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                close();
                break;
            case R.id.add:
                addResponseOption();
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
        // The current list and edit index are saved so that a recreated screen resumes them
        // instead of re-reading the intent.
        bundle.putSerializable("responseOptions", responseOptions);
        bundle.putSerializable("responseOptionIndex", editIndex);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent re-reads responseOptions, which overwrites the list only if the new
        // intent carries that key.
        injectExtras();
    }

    /**
     * Only the responseOptions key is read. When it is absent, the field keeps its previous value.
     */
    public final void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("responseOptions")) {
                responseOptions = (ArrayList) extras.getSerializable("responseOptions");
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before setupRecycler so it can use recyclerView.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        lockIfIdle();
        setupToolbar();
        setupRecycler();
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

        public Fragment fragment;

        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ResponseOptionsActivity_.class);
        }

        /**
         * Same launch order as the other builders: support fragment, then platform fragment, then
         * Activity context, then plain context, which gives no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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
