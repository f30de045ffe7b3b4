package com.cytaren.android.fragment.paywall.browser;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

// Adapts a Kotlin function to an observer; equality follows the wrapped function.
final class FunctionObserver implements Observer, FunctionAdapter {
  private final Function1 function;

  FunctionObserver(final Function1 function) {
    Intrinsics.checkNotNullParameter(function, "function");
    this.function = function;
  }

  @Override
  public final void onChanged(final Object value) {
    function.invoke(value);
  }

  @Override
  public final kotlin.Function getFunctionDelegate() {
    return function;
  }

  @Override
  public final boolean equals(final Object other) {
    // Any object that is both an Observer and a FunctionAdapter can match, whatever its class;
    // only the getFunctionDelegate() results are compared.
    if (!(other instanceof Observer) || !(other instanceof FunctionAdapter)) {
      return false;
    }
    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
  }

  @Override
  public final int hashCode() {
    // Hashes the wrapped function, the same value equality compares.
    return getFunctionDelegate().hashCode();
  }
}
