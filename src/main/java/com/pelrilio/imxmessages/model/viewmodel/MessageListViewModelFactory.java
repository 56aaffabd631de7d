package com.pelrilio.imxmessages.model.viewmodel;

import a.o.B;
import a.o.y;

import android.app.Application;

/**
 * Supplies the application and folder type that MessageListViewModel needs in its constructor.
 */
public class MessageListViewModelFactory extends B {
    public Application application;
    public int folderType;

    public MessageListViewModelFactory(Application application, int folderType) {
        this.application = application;
        this.folderType = folderType;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends y> T create(Class<T> modelClass) {
        // modelClass is ignored. Requesting any other type fails with a ClassCastException where
        // the result is used.
        return (T) new MessageListViewModel(application, folderType);
    }
}
