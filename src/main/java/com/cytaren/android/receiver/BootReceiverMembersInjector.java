/*
 * Static helper that assigns the given PreferenceStore to a BootReceiver's syncSettings field.
 */
package com.cytaren.android.receiver;

import app.support.PreferenceStore;

public abstract class BootReceiverMembersInjector {

  public static void injectSyncSettings(BootReceiver instance, PreferenceStore syncSettings) {
    instance.syncSettings = syncSettings;
  }

}
