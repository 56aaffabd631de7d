/*
 * Static helpers with no shared state: hiding the soft keyboard, encrypting text to Base64 with a
 * ready cipher, and a comparator that defers to UserNameFormatter.
 */
package app.util;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import common.text.format.UserNameFormatter;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;

import javax.crypto.Cipher;

/**
 * Small helpers used across the screens: hide the keyboard, encrypt the password with the device
 * key, and order accounts by their shown names.
 */
public final class AppHelpers {

    /**
     * No instances; every member is static.
     */
    private AppHelpers() {
    }

    /** Hides the soft keyboard that the view has open. */
    public static void hideKeyboard(Context context, View view) {
        // Either null makes the call do nothing.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 asks for no special hide behaviour.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Encrypts the text with an initialised cipher; the result is Base64 text. */
    public static String encrypt(Cipher cipher, String text) {
        try {
            // UTF-8 gives the same bytes on every device.
            byte[] bytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP leaves out line breaks, so the output is a single line that can be stored as
            // a preference.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher failure becomes an unchecked exception that carries the cause.
            throw new IllegalStateException(e);
        }
    }

    /** Orders users, orgs and groups by the names shown for them. */
    public static Comparator<Object> displayNameComparator(Context context) {
        return (first, second) -> UserNameFormatter.compare(context, first, second);
    }
}
