package com.cytaren.android.feature.languagedetection;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import r6.g_2;

/**
 * Each value passed to a goes straight to the wrapped function, and the function's result is
 * discarded.
 */
final class FunctionConsumer implements g_2 {
	private final Function1 function;

	FunctionConsumer(@NonNull Function1 function) {
		Intrinsics.e(function, "function");
		this.function = function;
	}

	@Override
	public final void a(Object p) {
		this.function.invoke(p);
	}
}
