package com.cytaren.android.feature.languagedetection;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each value passed to onSuccess goes straight to the wrapped function, and the function's
 * result is discarded.
 */
final class FunctionConsumer implements OnSuccessListener {
	private final Function1 function;

	FunctionConsumer(@NonNull Function1 function) {
		Intrinsics.checkNotNullParameter(function, "function");
		this.function = function;
	}

	@Override
	public final void onSuccess(Object p) {
		this.function.invoke(p);
	}
}
