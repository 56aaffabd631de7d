/*
 * Application subclass that publishes itself in the static instance field before the parent's
 * onCreate runs.
 */
package com.pelrilio.imxmessages;

import app.bootstrap.AppApplication;

public final class MessagesApplication_ extends AppApplication {

  public static AppApplication instance;

  @Override
  public void onCreate() {
    instance = this;
    super.onCreate();
  }
}
