package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.LoginActivity_;

/**
 * Click handler that opens the login form on the login activity.
 */
public class LoginClickListener implements View.OnClickListener {

    public final LoginActivity_ activity;

    public LoginClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLoginForm();
    }

}
