package com.cytaren.android.fragment.norbelor;

import androidx.lifecycle.Observer;

import callbacks.InkProvider;

import functions.BaseFunction;

import runtime.Checks;
import runtime.FunctionWrapper;

/**
 * Adapts an InkProvider to a LiveData Observer. Equality and hash follow the wrapped function, so
 * two wrappers of one function count as the same observer.
 */
final class FunctionObserver implements Observer, FunctionWrapper {

    private final InkProvider function;

    FunctionObserver(InkProvider function) {
        Checks.checkParameterNotNull(function, "function");
        this.function = function;
    }

    @Override
    public final BaseFunction getFunction() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof FunctionWrapper)) {
            return Checks.areEqual(getFunction(), ((FunctionWrapper) obj).getFunction());
        }
        return false;
    }

    public final int hashCode() {
        return getFunction().hashCode();
    }
}
