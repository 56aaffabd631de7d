/*
 * Lets a ViewModelProvider create a MessageListViewModel, which needs the Application and a folder
 * type and has no no-argument constructor.
 */
package com.pelrilio.imxmessages.model.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import android.app.Application;

public class MessageListViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public Application application;
    public int folderType;

    public MessageListViewModelFactory(Application application, int folderType) {
        this.application = application;
        this.folderType = folderType;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass and always builds a MessageListViewModel for the stored folder type.
        return (T) new MessageListViewModel(application, folderType);
    }
}
