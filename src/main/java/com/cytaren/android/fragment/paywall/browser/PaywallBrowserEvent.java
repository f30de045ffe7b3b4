/*
 * Declares navigation events for the paywall browser; Close is the one event shown, held as a
 * single shared instance.
 */
package com.cytaren.android.fragment.paywall.browser;

import app.livedata.NavigationEvent;

public interface PaywallBrowserEvent extends NavigationEvent {

  final class Close implements PaywallBrowserEvent {
    public static final Close INSTANCE = new Close();

    private Close() {
    }

    @Override
    public String toString() {
      return "Close";
    }

    @Override
    public int hashCode() {
      // Fixed value, consistent with equals treating every Close as equal.
      return -508122213;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof Close)) {
        return false;
      }
      return true;
    }
  }
}
