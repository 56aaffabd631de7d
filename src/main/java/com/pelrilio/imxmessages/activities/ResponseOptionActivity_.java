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
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.EditorActionHandler;
import app.ui.ResponseOptionActivity;
import app.core.main.ui.TextFieldWatcher;

import com.google.android.material.textfield.TextInputLayout;
import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.ResponseOption;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Editor for a single response option. Every setContentView overload re-runs view binding through
 * viewHelper.
 */
public final class ResponseOptionActivity_ extends ResponseOptionActivity implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's cast picks T, so a view of another type fails with ClassCastException at
        // the assignment, not here.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while it is being created
        OnViewChangedNotifier viewHelperOuter = viewHelper;
        OnViewChangedNotifier originalContext = OnViewChangedNotifier.replaceNotifier(viewHelperOuter);
        // Registers on the notifier just made current, so this activity's onViewChanged runs when
        // viewHelper notifies.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        logoutHelper = ContextLogoutHelper.getInstance(this);
        // Extras are read before saved state, so a restored orientation wins over the intent.
        injectExtras();
        if (savedInstanceState != null) {
            savedOrientation = (Integer) savedInstanceState.getSerializable("orientation");
        }
        super.onCreate(savedInstanceState);
        // The previous notifier is put back before setContentView, so only listeners registered
        // during super.onCreate attach to viewHelper.
        OnViewChangedNotifier.replaceNotifier(originalContext);
        // Triggers onViewChanged, so view fields stay null until this call returns.
        setContentView(R.layout.activity_response_option);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_response_option, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                close();
                break;
            case R.id.save:
                saveResponseOption();
                break;
            case R.id.delete:
                cancelEdit();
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
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so fields follow the replacement intent; keys absent from it leave
        // earlier values in place.
        injectExtras();
    }

    public final void injectExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("responseOption")) {
                responseOption = (ResponseOption) extras_.getSerializable("responseOption");
            }
            if (extras_.containsKey("responseOptionNamesAlreadyInUse")) {
                existingTexts = extras_.getStringArrayList("responseOptionNamesAlreadyInUse");
            }
        }
        // Runs even when the intent has no extras, and again on every setIntent.
        ensureResponseOption();
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews source) {
        textField = (EditText) source.internalFindViewById(R.id.optionText);
        phoneField = (EditText) source.internalFindViewById(R.id.callBridgeText);
        TextInputLayout optionTextLayout = (TextInputLayout) source.internalFindViewById(R.id.optionTextLayout);
        TextInputLayout callBridgeTextLayout = (TextInputLayout) source.internalFindViewById(R.id.callBridgeTextLayout);
        // The null check lets a layout without callBridgeText skip the editor-action handler
        // instead of crashing.
        if (phoneField != null) {
            phoneField.setOnEditorActionListener(new EditorActionHandler(this));
        }
        {
            // The same view is looked up again as a TextView for the watcher; each lookup is
            // null-guarded on its own.
            final TextView textView = (TextView) source.internalFindViewById(R.id.callBridgeText);
            if (textView != null) {
                textView.addTextChangedListener(new TextFieldWatcher(this, textView));
            }
        }
        // Fields are assigned first so setupViews, setupListeners and populateFields can use them;
        // keep this order.
        lockIfIdle();
        setupToolbar();
        populateFields();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewHelper.notifyViewChanged(this);
    }

    public static class IntentBuilder extends PublicIntentBuilder<IntentBuilder> {

        public Fragment fragment_;

        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, ResponseOptionActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then activity. The
            // support-fragment path drops lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // ignored and no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
