/*
 * Displays either an HTML string or a URL in a WebView, switching between a progress view and an
 * error view through loadingController. setupWebView builds the controller once, installs a chrome
 * client and a client that reports load errors, then starts the load. The error view's retry calls
 * setupWebView again. hideLoading needs setupWebView to have run first, because until then
 * loadingController is null.
 */
package app.messages.core.ui;

import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.BaseActivity;
import app.ui.ProgressWebChromeClient;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.R;

/**
 * Shows a page or an HTML text. The extras url, title, html and allowEditing are read by the
 * subclass; the edit action answers RESULT_OK, so the caller can go on to its own editor.
 */
public class WebViewBaseActivity extends BaseActivity {
    public WebView webView;
    public TextView errorTextView;
    public View progressBarLayout;
    public SwipeRefreshLayout errorLayout;

    public String url;
    public String title;
    public String html;
    public boolean allowEditing;

    public VisibilityController loadingController;

    public static void hideLoading(WebViewBaseActivity activity) {
        activity.loadingController.setVisibleViews();
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        // A null title keeps the action bar's default title.
        if (title != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The edit item is offered only when the caller allows editing.
        if (allowEditing) {
            getMenuInflater().inflate(R.menu.menu_webview, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * An html extra is shown as a page of its own; otherwise url is loaded.
     */
    public void setupWebView() {
        // Built once. A retry reuses it, so the two views are not added a second time.
        if (loadingController == null) {
            loadingController = new VisibilityController();
            loadingController.views.add(progressBarLayout);
            loadingController.views.add(errorLayout);
        }
        loadingController.setVisibleView(progressBarLayout);
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This overload reports the error description, which becomes the text of the error
                // view.
                errorTextView.setText(description);
                loadingController.setVisibleView(errorLayout);
            }
        });
        if (html != null) {
            // No base URL or history URL is given, and the string is loaded as UTF-8 text/html.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else if (url != null) {
            // With neither html nor url set, nothing loads and the progress view stays up.
            webView.loadUrl(url);
        }
    }

    /**
     * The retry button of the error view loads the page again.
     */
    public void onErrorButtonClicked() {
        setupWebView();
    }

    public void openEditor() {
        // RESULT_OK with no data tells the caller that editing was chosen.
        setResult(RESULT_OK);
        finish();
    }
}
