/*
 * Formats a message's delivery date in short, relative forms using the device locale. It also
 * holds a shared ISO-style parser and formatter.
 */
package app.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.pelrilio.imxmessages.MessagesApplication_;
import com.pelrilio.imxmessages.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MessageDateFormatter extends DateUtils {
    /**
     * The Z pattern reads and writes a numeric zone offset such as +0100.
     */
    public static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    public static String formatMessageDate(Date deliveryDate) {
        Context context = MessagesApplication_.instance;
        // A null date gives the localized "unknown" string.
        if (deliveryDate == null) {
            return context.getString(R.string.unknown);
        }
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTime(deliveryDate);
        // A delivery today shows only the short time. One from earlier this year shows the month
        // abbreviation and a two-digit day. Any other year gets the locale's short date.
        if (DateUtils.isToday(deliveryDate.getTime())) {
            return SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(deliveryDate);
        }
        if (date.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MMM dd").format(deliveryDate);
        }
        return SimpleDateFormat.getDateInstance(DateFormat.SHORT).format(deliveryDate);
    }
}
