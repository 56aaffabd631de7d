/*
 * Handles a click on a support contact button by choosing a branch from the action code given at
 * construction. Both branches read strings from the target activity, build an implicit intent,
 * wrap it in a system chooser, and start that chooser from the application instance rather than
 * from the activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.message.di.UserPreferences;

import com.pelrilio.imxmessages.MessagesApplication_;
import com.pelrilio.imxmessages.R;

/**
 * Opens the dialer (action 0) or an e-mail chooser (action 1) for contacting support.
 */
public final class ContactClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor; 0 selects dialing and 1 selects e-mail.
     */
    public final int action;
    /**
     * Both branches cast this to SupportActivity, so any other type fails with ClassCastException
     * on click.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                String phoneNumber = ((SupportActivity) target).getString(R.string.phone2);
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent chooser = Intent.createChooser(intent, "Call");
                // The chooser is started from the application context, which Android only allows
                // with FLAG_ACTIVITY_NEW_TASK set.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MessagesApplication_.instance.startActivity(chooser);
                return;
            }
            case 1: {
                Activity activity = (SupportActivity) target;
                // Fills the template's placeholders in this positional order: stored user name,
                // device model, OS release, two fixed values, then the stored login URL.
                String body = activity.getString(R.string.email_body_template,
                        new UserPreferences(activity).getUserNamePref().get(), Build.MODEL,
                        Build.VERSION.RELEASE, "3.2.1", 200,
                        new UserPreferences(activity).getLoginSystemUrlPref().get());
                String emailAddress = activity.getString(R.string.email2);
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_EMAIL, emailAddress);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Issue with CORES Messages Android Mobile App");
                intent.putExtra(Intent.EXTRA_TEXT, body);
                Intent chooser = Intent.createChooser(intent, "Send Email");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MessagesApplication_.instance.startActivity(chooser);
                return;
            }
            default: {
                // Throwing null raises a NullPointerException for any unknown action code.
                throw null;
            }
        }
    }

    public ContactClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
