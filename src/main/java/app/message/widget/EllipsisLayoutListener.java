/*
 * Runs after a global layout of an EllipsizingTextView to decide whether its body can be expanded,
 * then removes itself and updates the more label and click handling.
 */
package app.message.widget;

import android.text.Layout;
import android.view.ViewTreeObserver;

import app.util.HtmlDetector;

public class EllipsisLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EllipsizingTextView view;

    public EllipsisLayoutListener(EllipsizingTextView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        final Layout layout = view.bodyText.getLayout();
        if (layout != null) {
            final int lines = layout.getLineCount();
            // An ellipsis on the last line means the body was cut short, so the view is
            // expandable.
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                EllipsizingTextView.setExpandable(view, true);
                observer.removeGlobalOnLayoutListener(this);
                EllipsizingTextView.updateExpandState(view);
                return;
            }
        }

        // With no layout yet, or nothing cut, the view is still expandable when the body is HTML.
        EllipsizingTextView.setExpandable(view, HtmlDetector.isHtml(EllipsizingTextView.getBody(view)));
        observer.removeGlobalOnLayoutListener(this);
        EllipsizingTextView.updateExpandState(view);
    }
}
