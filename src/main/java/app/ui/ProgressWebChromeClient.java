package app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {

    public final WebPageActivity owner;

    public ProgressWebChromeClient(WebPageActivity owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Hides the loading view once progress passes 95, without waiting for 100. Later progress
        // updates call it again.
        if (newProgress > 95) {
            WebPageActivity.hideLoading(owner);
        }
    }

}
