/*
 * Gives one random UUID per installation, read from or saved to a private SharedPreferences file
 * and cached in a static field. The method is synchronized, so concurrent first calls create only
 * one id. It needs MessagesApplication_.instance to be set.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrilio.imxmessages.MessagesApplication_;

import java.util.UUID;

public class DeviceIdentifier {
    public synchronized static String getUniqueId() {
        if (uniqueId == null) {
            SharedPreferences sharedPrefs = MessagesApplication_.instance.getSharedPreferences(
                    "PREF_UNIQUE_ID", Context.MODE_PRIVATE);
            uniqueId = sharedPrefs.getString("PREF_UNIQUE_ID", null);
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("PREF_UNIQUE_ID", uniqueId);
                // apply writes asynchronously; the cached field already holds the value, so later
                // calls in this process don't wait for the write.
                editor.apply();
            }
        }
        return uniqueId;
    }

    public static String uniqueId;
}
