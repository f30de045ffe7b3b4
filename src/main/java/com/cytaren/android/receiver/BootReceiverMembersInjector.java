package com.cytaren.android.receiver;

import app.util.AppPreferences;

public abstract class BootReceiverMembersInjector {

  /**
   * Must be called before onReceive reads syncSettings.
   */
  public static void injectSyncSettings(BootReceiver instance, AppPreferences syncSettings) {
    instance.syncSettings = syncSettings;
  }

}
