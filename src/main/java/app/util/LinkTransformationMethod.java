/*
 * Replaces each URLSpan in a TextView's spannable text with a LinkSpan that has the same URL and
 * range, and returns that text as the displayed form.
 */
package app.util;

import android.graphics.Rect;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class LinkTransformationMethod implements TransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence sequence, View view) {
        // A view that is not a TextView, or text that is null or not Spannable, gets the sequence
        // back unchanged.
        if (!(view instanceof TextView)) {
            return sequence;
        }

        final TextView textView = (TextView) view;
        if (textView.getText() == null || !(textView.getText() instanceof Spannable)) {
            return sequence;
        }

        final Spannable text = (Spannable) textView.getText();
        final int spanEnd = textView.length();
        final URLSpan[] spans =  text.getSpans(0, spanEnd, URLSpan.class);
        for (final URLSpan span : spans) {
            final int start = text.getSpanStart(span);
            final int end = text.getSpanEnd(span);
            final String url = span.getURL();
            // The spans are swapped inside the TextView's own text rather than in the passed
            // sequence, and that same text object is what is returned.
            text.removeSpan(span);
            text.setSpan(new LinkSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return text;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

    }
}
