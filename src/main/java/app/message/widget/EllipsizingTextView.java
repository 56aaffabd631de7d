/*
 * Shows a title and a body that its layout may cut short, with a more label that opens the full
 * body. setContent fills the text views and adds an EllipsisLayoutListener. After the next layout,
 * that listener sets expandable and calls updateExpandState, which shows or hides moreText and
 * sets or clears clickListener. The child views exist only after onFinishInflate, so setContent
 * must be called after it.
 */
package app.message.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.HtmlDetector;

import com.pelrilio.imxmessages.R;

public class EllipsizingTextView extends FrameLayout {
    public String title;
    public String body;

    /**
     * Written by EllipsisLayoutListener after layout; until then it keeps whatever value it had
     * before.
     */
    public boolean expandable;

    public final View.OnClickListener clickListener = new LinkClickListener(this);

    public TextView titleText;
    public TextView bodyText;
    public TextView moreText;


    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are added only here, so titleText, bodyText and moreText are null until
        // this runs.
        inflate(getContext(), R.layout.view_ellipsizing_text, this);
        titleText = findViewById(R.id.primaryNameText);
        bodyText = findViewById(R.id.bodyText);
        moreText = findViewById(R.id.showAllText);
    }

    public void setContent(String title, String body) {
        this.title = title;
        this.body = body;

        // A null or empty body hides the whole view and leaves the title, the text views and the
        // listeners untouched.
        if (TextUtils.isEmpty(body)) {
            this.setVisibility(View.GONE);
        } else {
            if (HtmlDetector.isHtml(body)) {
                // HTML is turned into plain text, losing its markup, before newlines are
                // normalized.
                bodyText.setText(normalizeNewlines(Html.fromHtml(body).toString()));
            } else {
                bodyText.setText(normalizeNewlines(body));
            }
            titleText.setText(title);
            // An earlier empty body may have hidden the view.
            this.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            bodyText.setVisibility(View.VISIBLE);
            // moreText starts visible and is hidden later by updateExpandState if nothing was cut.
            moreText.setVisibility(View.VISIBLE);

            // Each call adds a new listener, and each listener removes itself after its first
            // layout.
            getViewTreeObserver().addOnGlobalLayoutListener(new EllipsisLayoutListener(this));
        }
    }

    /**
     * Collapses runs of newlines and drops trailing ones: "a", three newlines, "b", two newlines
     * becomes "a", newline, "b" after two replace passes and one trim.
     */
    public final String normalizeNewlines(String text) {
        while(text.contains("\n\n")) {
            text = text.replace("\n\n", "\n");
        }

        while(text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }

        return text;
    }

    /**
     * When expandable, "more" is shown and the whole view is clickable. Otherwise the click listener
     * is cleared.
     */
    public static void updateExpandState(EllipsizingTextView view) {
        if (view.expandable) {
            view.moreText.setVisibility(View.VISIBLE);
            view.setOnClickListener(view.clickListener);
        } else {
            view.moreText.setVisibility(View.GONE);
            view.setOnClickListener(null);
        }
    }

    /**
     * Returns the value it stores, so the call can be used inside an expression.
     */
    public static boolean setExpandable(EllipsizingTextView view, boolean expandable) {
        return view.expandable = expandable;
    }

    public static String getBody(EllipsizingTextView view) {
        return view.body;
    }

    public static String getTitle(EllipsizingTextView view) {
        return view.title;
    }
}
