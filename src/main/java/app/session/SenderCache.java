/*
 * Builds the sender type list on first use from the JSON stored under "sendersJson" and keeps it
 * in memory, so later calls skip the preferences. If parsing throws an IOException, the trace is
 * printed and null is returned. Because the field then stays null, the next call reads and parses
 * again. getInstance creates a single instance on the application context and ignores the context
 * passed to later calls.
 */
package app.session;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelrilio.imxmessages.model.MethodList;
import com.pelrilio.imxmessages.model.SenderTypeList;

import app.message.di.UserPreferences;

import java.io.IOException;

/** Singleton cache of the sender types stored in the preferences */
public final class SenderCache {

    public UserPreferences storage;

    public static SenderCache instance;
    public Context context;
    public MethodList methods;
    public SenderTypeList senderTypes;

    public SenderCache(Context context) {
        this.context = context;
    }

    public static SenderCache getInstance(Context context) {
        if (instance == null) {
            org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            instance = new SenderCache(context.getApplicationContext());
            instance.initStorage();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    public final void initStorage() {
        storage = new UserPreferences(context);
    }

    public SenderTypeList getSenderTypeList() {

        if (senderTypes == null) {

            String jsonSenderTypeList = storage.getPreference("sendersJson", "").get();

            senderTypes = null;

            ObjectMapper mapper = new ObjectMapper();
            try {
                senderTypes = mapper.readValue(jsonSenderTypeList, SenderTypeList.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return senderTypes;
    }
}
