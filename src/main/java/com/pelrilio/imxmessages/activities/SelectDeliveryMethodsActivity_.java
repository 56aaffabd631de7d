/*
 * Runs the delivery-method picker, which has switch rows for each method and two settings for
 * sending separately. The available methods, the selected ids and the two flags arrive as extras.
 * Saved state restores the same four values plus the orientation, using the same key names, so a
 * recreated screen gets back what onSaveInstanceState wrote. onCreate runs the superclass onCreate
 * while this activity's notifier is current and then inflates activity_delivery_methods.
 * onViewChanged binds eight switch rows, four header or divider views and the scroll view, then
 * runs lockIfIdle and setupToolbar.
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
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.DeliveryMethodsActivity;
import app.message.widget.SwitchItemBase;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class SelectDeliveryMethodsActivity_ extends DeliveryMethodsActivity implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Registering here, while this activity's notifier is current, is what makes onViewChanged
        // run on the later setContentView.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        logoutHelper = ContextLogoutHelper.getInstance(this);
        // Extras are read first and the saved state below overwrites all four fields, so after a
        // recreation the saved values replace those from the launching intent.
        injectExtras();
        if (savedInstanceState != null) {
            savedOrientation = (Integer) savedInstanceState.getSerializable("orientation");
            // This is an unchecked cast of the serialized list, read under the same key the intent
            // uses.
            availableMethods = (ArrayList) savedInstanceState.getSerializable("availableMethods");
            // getIntegerArrayList returns null when the key is missing.
            selectedMethodIds = savedInstanceState.getIntegerArrayList("selectedMethods");
            // getBoolean gives false for a missing key, so a restored bundle without these keys
            // sets both flags to false.
            separateShort = savedInstanceState.getBoolean("sendShortMessageSeparate");
            separateVoice = savedInstanceState.getBoolean("sendVoiceMessageSeparate");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, which binds every row before lockIfIdle and
        // setupToolbar run.
        setContentView(R.layout.activity_delivery_methods);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is handled and consumed here; every other id goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                close();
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
        bundle.putSerializable("availableMethods", availableMethods);
        // The saved keys are the same names the launching intent uses, so one set of names serves
        // both sources.
        bundle.putIntegerArrayList("selectedMethods", selectedMethodIds);
        bundle.putBoolean("sendShortMessageSeparate", separateShort);
        bundle.putBoolean("sendVoiceMessageSeparate", separateVoice);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Each key is copied only when present. This matters for the booleans, because getBoolean
     * would otherwise give false: an intent that carries only availableMethods leaves
     * separateShort and separateVoice as they were.
     */
    public final void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("availableMethods")) {
                availableMethods = (ArrayList) extras.getSerializable("availableMethods");
            }
            if (extras.containsKey("selectedMethods")) {
                selectedMethodIds = extras.getIntegerArrayList("selectedMethods");
            }
            if (extras.containsKey("sendShortMessageSeparate")) {
                separateShort = extras.getBoolean("sendShortMessageSeparate");
            }
            if (extras.containsKey("sendVoiceMessageSeparate")) {
                separateVoice = extras.getBoolean("sendVoiceMessageSeparate");
            }
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The headers and dividers are bound as plain Views, while the rows below are cast to
        // SwitchItemBase.
        voiceHeader = hasViews.internalFindViewById(R.id.voiceContent);
        voiceDivider = hasViews.internalFindViewById(R.id.voiceSeparateDivider);
        separateHeader = hasViews.internalFindViewById(R.id.shortContent);
        separateDivider = hasViews.internalFindViewById(R.id.shortSeparateDivider);
        // Each cast assumes the view with that id is a SwitchItemBase. A view of another type
        // throws ClassCastException, and a missing id leaves the field null.
        inAppRow = (SwitchItemBase) hasViews.internalFindViewById(R.id.internalSwitch);
        emailRow = (SwitchItemBase) hasViews.internalFindViewById(R.id.emailSwitch);
        faxRow = (SwitchItemBase) hasViews.internalFindViewById(R.id.faxSwitch);
        phoneRow = (SwitchItemBase) hasViews.internalFindViewById(R.id.voiceSwitch);
        voiceRow = (SwitchItemBase) hasViews.internalFindViewById(R.id.voiceSeparateSwitch);
        smsRow = (SwitchItemBase) hasViews.internalFindViewById(R.id.smsSwitch);
        pagerRow = (SwitchItemBase) hasViews.internalFindViewById(R.id.pagerSwitch);
        separateRow = (SwitchItemBase) hasViews.internalFindViewById(R.id.shortSeparateSwitch);
        // The scroll view is bound last, along with the rows, before the setup calls that follow.
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        lockIfIdle();
        setupToolbar();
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
         * If set, startForResult launches from this fragment; supportFragment is checked before
         * it.
         */
        public Fragment fragment;

        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SelectDeliveryMethodsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment (without options), then platform fragment, then
            // Activity context, then plain context.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context starts the screen without a result, so
                        // requestCode has no effect on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
