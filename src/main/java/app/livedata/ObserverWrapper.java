/*
 * Wraps a Function1 so it can be registered as an androidx Observer, passing each onChanged value
 * straight to the function. Equality and hashing follow the wrapped function, so a second wrapper
 * around the same function matches the first in hash-based lookups.
 */
package app.livedata;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

// Adapts a Function1 to an Observer.
final class ObserverWrapper implements Observer, FunctionAdapter {
   private final Function1 function;

   ObserverWrapper(Function1 function) {
      Intrinsics.checkNotNullParameter(function, "function");
      this.function = function;
   }

   @Override
   public final void onChanged(Object value) {
      this.function.invoke(value);
   }

   @Override
   public final Function getFunctionDelegate() {
      return function;
   }

   public final boolean equals(Object other) {
      boolean result;
      // Any object that is both an Observer and a FunctionAdapter can compare equal, not only
      // another ObserverWrapper.
      if (other instanceof Observer && other instanceof FunctionAdapter) {
         result = Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
      } else {
         result = false;
      }

      return result;
   }

   public final int hashCode() {
      return getFunctionDelegate().hashCode();
   }
}
