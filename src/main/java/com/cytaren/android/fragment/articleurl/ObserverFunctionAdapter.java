package com.cytaren.android.fragment.articleurl;

import androidx.lifecycle.Observer;

import functions.ClickListener;

import kotlinbase.FunctionType;

import kotlinsupport.FunctionAdapter;
import kotlinsupport.Intrinsics;

/**
 * Adapts a ClickListener to an Observer. Equality follows the wrapped function.
 */
final class ObserverFunctionAdapter implements Observer, FunctionAdapter {
    private final ClickListener function;

    ObserverFunctionAdapter(ClickListener clickListener) {
        this.function = clickListener;
        // A null function is rejected here, so hashCode never dereferences null.
        Intrinsics.checkNotNullParameter(clickListener, "function");
    }

    @Override
    public final FunctionType getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Observer) || !(other instanceof FunctionAdapter)) {
            return false;
        }
        // A new adapter around the same function equals one that is already registered.
        return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
