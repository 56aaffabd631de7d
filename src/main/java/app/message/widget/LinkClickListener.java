/*
 * Click handler that opens WebViewActivity_ for an EllipsizingTextView, passing the view's stored
 * title and body through its intent builder.
 */
package app.message.widget;

import android.view.View;

import app.util.HtmlDetector;

import com.pelrilio.imxmessages.activities.WebViewActivity_;

public class LinkClickListener implements View.OnClickListener {
    public final EllipsizingTextView view;

    public LinkClickListener(EllipsizingTextView view) {
        this.view = view;

    }

    @Override
    public void onClick(View v) {
        // Whichever way the HTML check goes, the same title and raw body are passed, with the body
        // given through setHtml.
        if (HtmlDetector.isHtml(EllipsizingTextView.getBody(this.view))) {
            WebViewActivity_.IntentBuilder builder = WebViewActivity_.intent(this.view.getContext());
            builder.setTitle(EllipsizingTextView.getTitle(this.view));
            builder.setHtml(EllipsizingTextView.getBody(this.view));
            builder.start();
        } else {
            WebViewActivity_.IntentBuilder builder = WebViewActivity_.intent(this.view.getContext());
            builder.setTitle(EllipsizingTextView.getTitle(this.view));
            builder.setHtml(EllipsizingTextView.getBody(this.view));
            builder.start();
        }
    }
}
