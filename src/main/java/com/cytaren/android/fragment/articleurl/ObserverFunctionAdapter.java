/*
 * Wraps a Kotlin one-argument function so it can be registered as a LiveData Observer, passing
 * each changed value straight to the function.
 */
package com.cytaren.android.fragment.articleurl;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.Function;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Function1 to an Observer. Equality follows the wrapped function.
 */
final class ObserverFunctionAdapter implements Observer, FunctionAdapter {
    private final Function1 function;

    ObserverFunctionAdapter(Function1 clickListener) {
        this.function = clickListener;
        Intrinsics.checkNotNullParameter(clickListener, "function");
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    /**
     * Equality and hashCode both follow the wrapped function. Two adapters around the same
     * function therefore count as one observer in any map or set keyed by observer.
     */
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Observer) || !(other instanceof FunctionAdapter)) {
            return false;
        }
        return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        // Matches equals, so equal adapters hash alike.
        return getFunctionDelegate().hashCode();
    }
}
