/*
 * A URLSpan variant that keeps the link colour and click handling but draws no underline.
 */
package app.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link that opens its URL like URLSpan but draws without the span's own underline; the text's
 * markup decides the underline.
 */
public class LinkSpan extends URLSpan {

    public LinkSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The superclass sets the link colour and the underline first; clearing the underline
        // afterwards is what removes it.
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
    }
}
