/*
 * Reformats a phone number in place in an Editable and reports whether the result is acceptable.
 */
package app.util;

import android.text.Editable;

public class PhoneNumberFormatter {
    /**
     * Strips every character except digits and '#'. It then inserts '-' at index 3, '-' at 7 and a
     * space at 12. It returns false if the text is shorter than 12, has more than one '#', or has
     * a '#' that is not last or sits before index 14. For example, "1234567890" becomes
     * "123-456-7890", length 12, valid. "12345678901#" becomes "123-456-7890 1#", with the '#' at
     * 14 as the last character, valid.
     */
    public static boolean formatPhoneNumber(Editable input) {
        int i;
        char ch;
        int hashIndex;
        int hashCount;
        int length = input.length();
        boolean result = true;
        // Walking backwards means a deletion never shifts characters the loop has still to visit.
        for (i = length - 1; i >= 0; i--) {
            ch = input.charAt(i);
            if (!Character.isDigit(ch) && ch != '#') {
                input.replace(i, i + 1, "");
            }
        }
        if (input.length() > 3) {
            input.insert(3, "-");
        }
        if (input.length() > 7) {
            input.insert(7, "-");
        }
        // The separators are inserted in index order, so each check sees the length left by the
        // earlier inserts.
        if (input.length() > 12) {
            input.insert(12, " ");
        }
        hashCount = 0;
        hashIndex = 0;
        for (i = input.length() - 1; i >= 0; i--) {
            ch = input.charAt(i);
            if (ch == '#') {
                hashCount++;
                hashIndex = i;
            }
        }
        if (hashCount > 1) {
            result = false;
        } else if (hashCount == 1 && (hashIndex != input.length() - 1 || hashIndex < 14)) {
            result = false;
        }
        if (input.length() < 12) {
            result = false;
        }
        return result;
    }
}
