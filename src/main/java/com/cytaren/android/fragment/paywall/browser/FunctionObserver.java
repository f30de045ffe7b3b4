package com.cytaren.android.fragment.paywall.browser;

import androidx.lifecycle.Observer;

import yd.l_2;

import zd.g_2;
import zd.j_2;

// Adapts a Kotlin function to an observer; equality follows the wrapped function.
final class FunctionObserver implements Observer, g_2 {
  private final l_2 function;

  FunctionObserver(final l_2 function) {
    j_2.e(function, "function");
    this.function = function;
  }

  @Override
  public final void onChanged(final Object value) {
    function.invoke(value);
  }

  @Override
  public final md.c_2 b() {
    return function;
  }

  @Override
  public final boolean equals(final Object other) {
    // Any object that is both an Observer and a g_2 can match, whatever its class; only the b()
    // results are compared.
    if (!(other instanceof Observer) || !(other instanceof g_2)) {
      return false;
    }
    return j_2.a(b(), ((g_2) other).b());
  }

  @Override
  public final int hashCode() {
    // Hashes the wrapped function, the same value equality compares.
    return b().hashCode();
  }
}
