package com.pelrilio.imxmessages.network;

import android.content.Context;

import app.message.di.UserPreferences;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetworkManager_ extends NetworkManager {

  public static NetworkManager_ instance_;

  public Context context_;

  /**
   * There is one instance per process, holding the application context so a passed Activity is not
   * kept. The view-change notifier is cleared while it is built and then restored.
   */
  public static NetworkManager_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new NetworkManager_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  public NetworkManager_(Context context) {
    context_ = context;
  }

  private void init_() {
    userPrefs = new UserPreferences(context_);
  }
}
