/*
 * Hides the owning web view activity's loading indicator once a page reports more than 95 percent
 * progress. It may do so more than once for the same page, on each later progress update.
 */
package app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.messages.core.ui.WebViewBaseActivity;

public class ProgressWebChromeClient extends WebChromeClient {

    public final WebViewBaseActivity owner;

    public ProgressWebChromeClient(WebViewBaseActivity owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Progress runs from 0 to 100, so only 96 through 100 hide the indicator.
        if (newProgress > 95) {
            WebViewBaseActivity.hideLoading(owner);
        }
    }

}
