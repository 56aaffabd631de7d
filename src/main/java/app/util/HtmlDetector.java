/*
 * A single regular expression decides whether text contains anything shaped like a tag.
 */
package app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Tells whether a message text holds HTML markup, such as a tag like p, br, a or div.
 */
public class HtmlDetector {
    /**
     * Example: "<br/>" and "<a href=x>" match; "a < b" does not, because '<' must be followed by a
     * letter or '/'.
     */
    public static final Pattern HTML_TAG =
            Pattern.compile("</?[a-z][a-z0-9]*(\\s[^<>]*)?/?>", Pattern.CASE_INSENSITIVE);

    /**
     * False for null or empty text, and for plain text with a stray '<'.
     */
    public static boolean isHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // find is used, so one tag anywhere in the text is enough.
        return HTML_TAG.matcher(text).find();
    }
}
