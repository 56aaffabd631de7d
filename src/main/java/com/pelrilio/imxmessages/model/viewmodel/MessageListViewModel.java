/*
 * Fetches the inbox or sent messages for one folder and keeps the held list in step with
 * deletions. getRequest builds the server call for folderType, limited to messages newer than now
 * minus the user's sync interval for that folder. The constructor registers a receiver for
 * MESSAGE_DELETED broadcasts and onCleared unregisters it. While registered, it removes a deleted
 * message from a successfully loaded list and redelivers the value to observers.
 */
package com.pelrilio.imxmessages.model.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.message.di.UserPreferences;
import app.util.DialogUtils;
import app.util.MessageDateFormatter;

import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.network.NetworkManager;
import com.pelrilio.imxmessages.network.NetworkManager_;
import com.pelrilio.imxmessages.network.model.MessagesResponse;

import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class MessageListViewModel extends RequestViewModel<MessagesResponse> {
    /**
     * 0 selects the inbox and 1 the sent folder; any other value makes getRequest throw.
     */
    public final int folderType;
    public final Application application;

    public MessageListViewModel(Application application, int folderType) {
        super(application);

        this.application = application;
        this.folderType = folderType;

        DialogUtils.broadcastManager.registerReceiver(messageDeletedBroadcastReceiver, new IntentFilter("MESSAGE_DELETED"));
    }

    @Override
    public Call<MessagesResponse> getRequest() {
        NetworkManager networkManager = NetworkManager_.getInstance_(application);
        UserPreferences prefs = new UserPreferences(application);

        // get syncInterval and adjust the date for our api call
        switch (folderType) {
            case 0:
                long inboxSyncInterval = prefs.getInboxSyncInterval().get();
                // Example: an interval of 86,400,000 ms gives a cut-off 24 hours before now, which
                // is sent in ISO format.
                Date inboxDate = new Date(System.currentTimeMillis() - inboxSyncInterval);
                return networkManager.apiService().getInboxMessages(null, null, MessageDateFormatter.isoFormat.format(inboxDate));
            case 1:
                long sentSyncInterval = prefs.getSentSyncInterval().get();
                Date sentDate = new Date(System.currentTimeMillis() - sentSyncInterval);
                return networkManager.apiService().getOutboxMessages(null, null, MessageDateFormatter.isoFormat.format(sentDate), false);
            default:
                throw new RuntimeException("folderType not specified");
        }
    }

    @Override
    protected void onCleared() {
        // Undoes the registration made in the constructor, so deletion broadcasts stop reaching a
        // cleared view model.
        DialogUtils.broadcastManager.unregisterReceiver(messageDeletedBroadcastReceiver);
    }

    /**
     * Receives and handles message delete event
     */
    public final BroadcastReceiver messageDeletedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without EXTRA_ID yields 0.
            int messageId = intent.getIntExtra("EXTRA_ID", 0);

            boolean notify = false;
            // Only a successfully loaded list is edited; while loading or after an error the
            // broadcast is ignored.
            if (getResourceLiveData().getValue() != null && getResourceLiveData().getValue().getStatus() == Status.SUCCESS) {
                MessagesResponse messagesResponse = getResourceLiveData().getValue().getData();
                List<Message> messageList = messagesResponse.getMessages();
                if (messageList != null && !messageList.isEmpty()) {
                    for (Message message : messageList) {
                        if (message.getMessageId() == messageId) {
                            messageList.remove(message);
                            notify = true;
                            // Leaving the for-each loop right after the removal keeps it from
                            // iterating over a list it just changed, which would risk a
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
            }

            // Observers are woken only when a message was actually removed, not for ids outside
            // this folder.
            if (notify) {
                // redeliver the same resource so the live data notifies its observers
                getResourceLiveData().setValue(getResourceLiveData().getValue());
            }
        }
    };
}
