/*
 * Adapts a Kotlin Function1 to a LiveData Observer: each value passed to onChanged goes to the
 * function, and the function's result is dropped. It also implements FunctionAdapter, so equality
 * and hashing go by the wrapped function. Two wrappers around the same function therefore compare
 * equal and hash alike.
 */
package com.cytaren.android.fragment.articleurl;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/*package*/ final class LiveDataObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    LiveDataObserver(@NonNull Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @NonNull
    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object p) {
        this.function.invoke(p);
    }

    @Override
    public final boolean equals(Object other) {
        // Only another Observer that is also a FunctionAdapter can be equal to this one. The
        // comparison is by the wrapped functions, not by the wrappers themselves.
        if (other instanceof Observer && other instanceof FunctionAdapter) {
            return Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the function's hash, keeping hashCode consistent with equals.
        return this.getFunctionDelegate().hashCode();
    }
}
