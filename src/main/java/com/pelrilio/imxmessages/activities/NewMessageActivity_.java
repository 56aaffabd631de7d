/*
 * Fills the fields that NewMessageActivityBase declares with services, intent extras, saved state
 * and views, and passes the results of child screens back into that class's callbacks. onCreate
 * sets the services, reads the extras and the saved limits and flags, calls initRequest and
 * super.onCreate, and then sets the layout. Setting the layout notifies this activity, so
 * onViewChanged looks up the views, attaches click listeners and fills every field from the
 * current state. onSaveInstanceState writes the same keys that onCreate reads, so the two must
 * change together. onActivityResult matches the request code, unpacks that screen's result bundle
 * and passes the values to the matching callback.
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
import app.session.SenderCache;
import app.ui.DeliveryMethodsClickListener;
import app.ui.DeliveryTypeClickListener;
import app.ui.MessageClickListener;
import app.ui.NewMessageActivityBase;
import app.ui.RecipientsClickListener;
import app.ui.ResponseOptionsClickListener;
import app.ui.SenderClickListener;
import app.ui.ShortMessageClickListener;
import app.ui.SubjectClickListener;
import app.ui.VoiceMessageClickListener;
import app.message.widget.RecipientsSummaryView;
import app.message.widget.TextItemView;
import app.message.widget.ValueDetailView;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.network.NetworkManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class NewMessageActivity_
    extends NewMessageActivityBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView overload fires this notifier. This activity becomes its listener because
     * it registers in onCreate while this notifier is the current one.
     */
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Returns a builder bound to the given context. Extras put on it are the ones injectExtras
     * reads when the activity starts.
     */
    public static NewMessageActivity_ .IntentBuilder intent(Context context) {
        return new NewMessageActivity_ .IntentBuilder(context);
    }

    /**
     * Runs from onCreate and again from setIntent. If the intent has no extras bundle, or the
     * bundle has no "users" key, nothing is read.
     */
    public final void injectExtras() {
        Bundle args = getIntent().getExtras();
        if (args!= null) {
            if (args.containsKey("users")) {
                ArrayList users = ((ArrayList) args.getSerializable("users"));
            }
        }
    }

    /**
     * Finds views for onViewChanged through findViewById, which returns null when the current
     * layout lacks the id. That is why every listener below is attached only after a null check.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first. The switch then handles only the request codes
        // listed, and any other code passes through untouched.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10001:
                // A child that returns no intent, or one without extras, gets an empty Bundle in
                // its place, so missing values come out as null, 0 or false. For example, a result
                // with data null reaches onSenderSelected(resultCode, null, null, 0).
                Bundle senderResult = ((data!= null)&&(data.getExtras()!= null))?(data.getExtras()):(new Bundle());
                onSenderSelected(resultCode, ((Integer) senderResult.getSerializable("RESULT_ORG_ID")), senderResult.getString("RESULT_ORG_NAME"), senderResult.getInt("RESULT_SENDER_ID"));
                break;
            case  10002:
                Bundle subjectResult = ((data!= null)&&(data.getExtras()!= null))?(data.getExtras()):(new Bundle());
                onSubjectEdited(resultCode, subjectResult.getString("RESULT_STRING"));
                break;
            case  10003:
                Bundle deliveryMethodsResult = ((data!= null)&&(data.getExtras()!= null))?(data.getExtras()):(new Bundle());
                // When "RESULT_METHODS" is absent the list is null, and both separate flags are
                // false.
                onDeliveryMethodsSelected(resultCode, deliveryMethodsResult.getIntegerArrayList("RESULT_METHODS"), deliveryMethodsResult.getBoolean("RESULT_SHORT_SEPARATE"), deliveryMethodsResult.getBoolean("RESULT_VOICE_SEPARATE"));
                break;
            case  10004:
                Bundle longMessageResult = ((data!= null)&&(data.getExtras()!= null))?(data.getExtras()):(new Bundle());
                onLongMessageEdited(resultCode, longMessageResult.getString("RESULT_STRING"));
                break;
            case  10005:
                Bundle shortMessageResult = ((data!= null)&&(data.getExtras()!= null))?(data.getExtras()):(new Bundle());
                onShortMessageEdited(resultCode, shortMessageResult.getString("RESULT_STRING"));
                break;
            case  10006:
                Bundle voiceMessageResult = ((data!= null)&&(data.getExtras()!= null))?(data.getExtras()):(new Bundle());
                onVoiceMessageEdited(resultCode, voiceMessageResult.getString("RESULT_STRING"));
                break;
            case  10007:
                // These two codes pass only the result code on. Any extras the child returned are
                // not read.
                onRecipientsDialogResult(resultCode);
                break;
            case  10008:
                onMessageWebViewResult(resultCode);
                break;
            case  10009:
                Bundle responseOptionsResult = ((data!= null)&&(data.getExtras()!= null))?(data.getExtras()):(new Bundle());
                // The value is cast to a raw ArrayList. It is null when the key is absent.
                onResponseOptionsSelected(resultCode, ((ArrayList) responseOptionsResult.getSerializable("RESULT_RESPONSE_OPTIONS")));
                break;
            case  10010:
                Bundle deliveryTypeResult = ((data!= null)&&(data.getExtras()!= null))?(data.getExtras()):(new Bundle());
                onDeliveryTypeSelected(resultCode, deliveryTypeResult.getString("RESULT_ITEM"));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier the current one while the superclass is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Registering while this activity's notifier is current ties this listener to it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        logoutHelper = ContextLogoutHelper.getInstance(this);
        // These assignments happen before super.onCreate, so the superclass's creation code can
        // already use them.
        senderCache = SenderCache.getInstance(this);
        networkManager = NetworkManager_.getInstance_(this);
        // Extras are read before initRequest and super.onCreate so that both run with the intent's
        // data in place.
        injectExtras();
        // On a first launch there is no saved bundle, and these fields keep their initial values.
        if (savedInstanceState!= null) {
            savedOrientation = ((Integer) savedInstanceState.getSerializable("orientation"));
            // The keys differ from the field names, for example "longMessageLength" for
            // longMessageLimit. getInt returns 0 when a key is missing.
            longMessageLimit = savedInstanceState.getInt("longMessageLength");
            shortMessageLimit = savedInstanceState.getInt("shortMessageLength");
            voiceMessageLimit = savedInstanceState.getInt("voiceMessageLength");
            hasChanges = savedInstanceState.getBoolean("modified");
            sending = savedInstanceState.getBoolean("isSending");
        }
        // Runs once the extras and any restored values are assigned.
        initRequest();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The int overload below installs the layout and then notifies the listeners, so
        // onViewChanged runs before this call returns.
        setContentView(R.layout.activity_new_message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item closes the screen and the send item calls sendMessage. Returning true
        // marks the item as handled, and every other item goes to the superclass.
        switch (menuItem.getItemId()) {
            case  android.R.id.home:
                close();
                return true;
            case  R.id.send:
                sendMessage();
                return true;
            default :
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key here must match the key onCreate reads back. Renaming one side alone loses that
        // value on recreation.
        super.onSaveInstanceState(outState);
        outState.putSerializable("orientation", savedOrientation);
        outState.putInt("longMessageLength", longMessageLimit);
        outState.putInt("shortMessageLength", shortMessageLimit);
        outState.putInt("voiceMessageLength", voiceMessageLimit);
        outState.putBoolean("modified", hasChanges);
        outState.putBoolean("isSending", sending);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can be null if the layout lacks that id. loadingView is kept as a plain
        // View.
        senderView = ((TextItemView) hasViews.internalFindViewById(R.id.senderView));
        deliveryMethodView = ((TextItemView) hasViews.internalFindViewById(R.id.deliveryMethodView));
        subjectView = ((TextItemView) hasViews.internalFindViewById(R.id.subjectView));
        responseOptionsView = ((TextItemView) hasViews.internalFindViewById(R.id.responseOptionsView));
        deliveryTypeView = ((TextItemView) hasViews.internalFindViewById(R.id.deliveryTypeView));
        recipientsView = ((RecipientsSummaryView) hasViews.internalFindViewById(R.id.recipientsView));
        longMessageView = ((ValueDetailView) hasViews.internalFindViewById(R.id.messageBodyView));
        shortMessageView = ((ValueDetailView) hasViews.internalFindViewById(R.id.shortMessageBodyView));
        voiceMessageView = ((ValueDetailView) hasViews.internalFindViewById(R.id.voiceMessageBodyView));
        loadingView = hasViews.internalFindViewById(R.id.progressBarLayout);
        // Each listener gets this activity and is attached only to a view that was found.
        if (subjectView!= null) {
            subjectView.setOnClickListener(new SubjectClickListener(this));
        }
        if (senderView!= null) {
            senderView.setOnClickListener(new SenderClickListener(this));
        }
        if (deliveryTypeView!= null) {
            deliveryTypeView.setOnClickListener(new DeliveryTypeClickListener(this));
        }
        if (responseOptionsView!= null) {
            responseOptionsView.setOnClickListener(new ResponseOptionsClickListener(this));
        }
        if (deliveryMethodView!= null) {
            deliveryMethodView.setOnClickListener(new DeliveryMethodsClickListener(this));
        }
        if (longMessageView!= null) {
            longMessageView.setOnClickListener(new MessageClickListener(this));
        }
        if (shortMessageView!= null) {
            shortMessageView.setOnClickListener(new ShortMessageClickListener(this));
        }
        if (voiceMessageView!= null) {
            voiceMessageView.setOnClickListener(new VoiceMessageClickListener(this));
        }
        if (recipientsView!= null) {
            recipientsView.setOnClickListener(new RecipientsClickListener(this));
        }
        // The field updates run after every view reference above is assigned, so they can write
        // into the views. The whole method runs again on every setContentView call.
        lockIfIdle();
        setupToolbar();
        loadDeliveryMethods();
        updateSenderField();
        updateRecipientsField();
        updateSubjectField();
        updateDeliveryTypeField();
        updateResponseOptionsField();
        updateMessageFields();
    }

    @Override
    public void setIntent(Intent intent) {
        // super.setIntent runs first so that getIntent inside injectExtras returns the new
        // intent.
        super.setIntent(intent);
        injectExtras();
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
        // The layout is installed before the listeners are notified, so view lookups succeed.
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
     * The only constructor takes a Context, so both fragment fields stay null unless a caller
     * assigns them directly.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<NewMessageActivity_ .IntentBuilder>
    {

        public androidx.fragment.app.Fragment supportFragment;
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, NewMessageActivity_ .class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the support fragment if one is set, then the platform fragment, then
            // the context when it is an Activity. The first non-null path wins.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot get a result back, so the
                        // request code goes unused here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
