package com.pelrilio.imxmessages.network;

import android.content.Context;

import app.message.di.UserPreferences;

import f.a.a.c.c_2;

public final class NetworkManager_ extends NetworkManager {

  public static NetworkManager_ instance_;

  public Context context_;

  /**
   * There is one instance per process, holding the application context so a passed Activity is not
   * kept. c_2.a is cleared while it is built and then restored.
   */
  public static NetworkManager_ getInstance_(Context context) {
    if (instance_ == null) {
      c_2 previousNotifier = c_2.a;
      c_2.a = null;
      instance_ = new NetworkManager_(context.getApplicationContext());
      instance_.init_();
      c_2.a = previousNotifier;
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
