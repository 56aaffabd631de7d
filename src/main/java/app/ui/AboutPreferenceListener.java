/*
 * One listener class serves several about-screen preferences, and each instance is fixed to an
 * action code and a target when it is built. onPreferenceClick switches on the code. Codes 0 to 2
 * read a URL string resource from the fragment and pass it, with the fragment's context, to
 * openLinkFor. Code 3 starts the feedback activity from the fragment.
 */
package app.ui;

import android.content.Context;

import androidx.preference.Preference;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.activities.FeedbackActivity_;

/**
 * Handles clicks on the about screen's preferences: about (0), privacy policy (1),
 * terms (2) open a link, feedback (3) starts the feedback screen.
 */
public final class AboutPreferenceListener implements Preference.OnPreferenceClickListener {

    /**
     * Codes 0 to 2 differ only in the URL resource opened. For every code, target must be an
     * AboutFragment.
     */
    public final int action;
    /**
     * Declared as Object and cast in each branch, so a target of any other type fails with
     * ClassCastException when clicked.
     */
    public final Object target;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AboutActivity.AboutFragment fragment;
        String url;
        Context context;
        switch (this.action) {
            case 0:
                fragment = (AboutActivity.AboutFragment) target;
                context = fragment.getContext();
                // A fragment detached from its activity has no context. Here the click fails with
                // NullPointerException instead of opening the link.
                if (context == null) {
                    throw new NullPointerException();
                }
                url = fragment.getString(R.string.url_about);

                fragment.openLinkFor(context, url);
                // Returning true tells the preference framework the click was handled.
                return true;
            case 1:
                fragment = (AboutActivity.AboutFragment) target;
                context = fragment.getContext();
                if (context == null) {
                    throw new NullPointerException();
                }
                url = fragment.getString(R.string.url_privacy_policy);

                fragment.openLinkFor(context, url);
                return true;

            case 2:
                fragment = (AboutActivity.AboutFragment) target;
                context = fragment.getContext();
                if (context == null) {
                    throw new NullPointerException();
                }
                url = fragment.getString(R.string.url_terms);

                fragment.openLinkFor(context, url);
                return true;

            case 3:
                // This branch has no context check, because the intent builder takes the fragment
                // directly.
                FeedbackActivity_.intent((AboutActivity.AboutFragment) target).start();
                return true;
            default:
                // An unknown action code throws NullPointerException.
                throw null;
        }
    }

    /**
     * Example: new AboutPreferenceListener(1, fragment) makes a click open the privacy policy URL
     * resource.
     */
    public AboutPreferenceListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
