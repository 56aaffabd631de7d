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
     * Selects the branch in onClick: 0 dials, 1 composes an e-mail. For either code, target must
     * be a SupportActivity or the cast fails.
     */
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                String string = ((SupportActivity) target).getString(R.string.phone2);
                Intent intent = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", (String)string, null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent intent2 = Intent.createChooser(intent, "Call");
                // The chooser is started from the application instance, not an activity, so it
                // needs FLAG_ACTIVITY_NEW_TASK to launch.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MessagesApplication_.instance.startActivity(intent2);
                return;
            }
            case 1: {
                Activity activity = (SupportActivity) target;
                // Order matters: these fill email_body_template's placeholders as user name,
                // device model, OS release, the fixed "3.2.1", the number 200, then the login
                // system URL.
                Object[] objectArray = new Object[]{new UserPreferences(activity).getUserNamePref().get(), Build.MODEL,
                        Build.VERSION.RELEASE, "3.2.1", Integer.valueOf(200),
                        new UserPreferences((SupportActivity) target).getLoginSystemUrlPref().get()};
                String string2 = activity.getString(R.string.email_body_template, objectArray);
                String string3 = ((SupportActivity) target).getString(R.string.email2);
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", (String)string3, null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("android.intent.extra.EMAIL", string3);
                intent.putExtra("android.intent.extra.SUBJECT", "Issue with CORES Messages Android Mobile App");
                intent.putExtra("android.intent.extra.TEXT", string2);
                Intent intent2 = Intent.createChooser(intent, "Send Email");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MessagesApplication_.instance.startActivity(intent2);
                return;
            }
            default: {
                // Any other action code throws NullPointerException, because throwing null does
                // so.
                throw null;
            }
        }
    }

    public ContactClickListener(int n, Object object) {
        this.action = n;
        this.target = object;
    }
}
