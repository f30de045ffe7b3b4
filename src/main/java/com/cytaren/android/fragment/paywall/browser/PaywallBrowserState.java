/*
 * Models the paywall browser screen's state as either the Initial singleton or a Success value
 * holding an optional page URL, a required shortcut list and an optional notice. Success behaves
 * as a Kotlin data class: value-based equals and hashCode over all three fields, a readable
 * toString, and copy plus default-argument helpers that fill in omitted arguments.
 */
package com.cytaren.android.fragment.paywall.browser;

import java.util.List;

import notice.Notice;
import shortcut.PaywallSiteShortcutInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface PaywallBrowserState {

  final class Initial implements PaywallBrowserState {
    public static final Initial INSTANCE = new Initial();

    private Initial() {
    }

    @Override
    public String toString() {
      return "Initial";
    }

    @Override
    public int hashCode() {
      // Fixed value; every Initial is equal, so one constant keeps hashing consistent.
      return -969545307;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof Initial)) {
        return false;
      }
      return true;
    }
  }

  final class Success implements PaywallBrowserState {
    private final String loadUrl;

    private final List<PaywallSiteShortcutInfo> shortcuts;

    private final Notice notice;

    public Success(final String loadUrl, final List<PaywallSiteShortcutInfo> shortcuts,
        final Notice notice) {
      // Only shortcuts is checked; loadUrl and notice may be null.
      Intrinsics.checkNotNullParameter(shortcuts, "shortcuts");
      this.loadUrl = loadUrl;
      this.shortcuts = shortcuts;
      this.notice = notice;
    }

    // Kotlin default-argument constructor: bit 4 leaves the notice null.
    public Success(String loadUrl, List list, Notice notice, int i, DefaultConstructorMarker defaultConstructorMarker) {
      // Example: a mask of 4 builds a Success with a null notice whatever was passed; other bits
      // are ignored here.
      this(loadUrl, list, (i & 4) != 0 ? null : notice);
    }

    // Kotlin default-argument copy: each set bit keeps the current value.
    public static final Success copy$default(Success success, String loadUrl, List shortcuts, Notice notice, int mask, Object marker) {
      // Example: mask 5 keeps loadUrl and notice from success and takes only the new shortcuts.
      return success.copy((mask & 1) != 0 ? success.loadUrl : loadUrl, (mask & 2) != 0 ? success.shortcuts : shortcuts,
          (mask & 4) != 0 ? success.notice : notice);
    }

    public final String getLoadUrl() {
      return this.loadUrl;
    }

    public final List<PaywallSiteShortcutInfo> getShortcuts() {
      return this.shortcuts;
    }

    public final Notice getNotice() {
      return this.notice;
    }

    public final Success copy(String str, List list, Notice notice) {
      Intrinsics.checkNotNullParameter(list, "shortcuts");
      return new Success(str, list, notice);
    }

    @Override
    public String toString() {
      return "Success(loadUrl=" + this.loadUrl + ", shortcuts=" + this.shortcuts + ", notice=" + this.notice + ")";
    }

    @Override
    public int hashCode() {
      String str = this.loadUrl;
      // Nulls count as 0. Example: a null loadUrl, an empty shortcut list (hash 1) and a null
      // notice give (0*31 + 1)*31 + 0 = 31.
      int iHashCode = (((str == null ? 0 : str.hashCode()) * 31) + this.shortcuts.hashCode()) * 31;
      Notice notice = this.notice;
      return iHashCode + (notice != null ? notice.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof Success)) {
        return false;
      }
      Success success = (Success) obj;
      // Fields compare by value with null-tolerant checks, matching the fields that hashCode
      // combines.
      if (!Intrinsics.areEqual(this.loadUrl, success.loadUrl) || !Intrinsics.areEqual(this.shortcuts, success.shortcuts) || !Intrinsics.areEqual(this.notice, success.notice)) {
        return false;
      }
      return true;
    }
  }

}
