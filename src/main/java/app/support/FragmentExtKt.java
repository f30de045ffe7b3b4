/*
 * Fragment helpers that set transaction animations only while AppResources reports animations
 * enabled, and deliver a fragment result from a bottom sheet, optionally dismissing it afterwards.
 * Each $default method takes a bit mask marking which trailing arguments were omitted and
 * substitutes 0 or null for them before calling the full method.
 */
package app.support;

import android.os.Bundle;

import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class FragmentExtKt {
    public static final void setCustomAnimations(FragmentTransaction transaction, int resId, int exitResId) {
        Intrinsics.checkNotNullParameter(transaction, "<this>");
        // Mask 12 sets both bit 4 and bit 8, so both pop animations become 0 and only the enter
        // and exit animations are applied.
        setAnimationsIfEnabled$default(transaction, resId, exitResId, 0, 0, 12, null);
    }

    public static final void setAnimationsIfEnabled(FragmentTransaction transaction, int resId, int exitResId, int popEnterResId, int popExitResId) {
        Intrinsics.checkNotNullParameter(transaction, "<this>");
        // When animations are disabled, setCustomAnimations isn't called, so the transaction keeps
        // whatever animations it already had.
        if (!AppResources.areAnimationsDisabled()) {
            transaction.setCustomAnimations(resId, exitResId, popEnterResId, popExitResId);
        }
    }

    public static void setAnimationsIfEnabled$default(FragmentTransaction transaction, int resId, int exitResId, int popEnterResId, int popExitResId, int mask, Object marker) {
        // Bit 4 replaces popEnterResId with 0, and bit 8 below does the same for popExitResId.
        if ((mask & 4) != 0) {
            popEnterResId = 0;
        }
        int enter = popEnterResId;
        if ((mask & 8) != 0) {
            popExitResId = 0;
        }
        setAnimationsIfEnabled(transaction, resId, exitResId, enter, popExitResId);
    }

    public static final void sendResult(BottomSheetDialogFragment sheet, String requestKey, Function1<? super Bundle, kotlin.Unit> fillBundle) {
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        // Nothing is sent, and fillBundle isn't run, for a null sheet or when isAdded() is false.
        if (sheet == null || !sheet.isAdded()) {
            return;
        }
        // An empty bundle is still sent when fillBundle is null.
        Bundle bundle = new Bundle();
        if (fillBundle != null) {
            fillBundle.invoke(bundle);
        }
        FragmentKt.setFragmentResult(sheet, requestKey, bundle);
    }

    public static void sendResult$default(BottomSheetDialogFragment sheet, String requestKey, Function1 fillBundle, int mask, Object marker) {
        // Bit 2 marks fillBundle as omitted, so the result is an empty bundle.
        if ((mask & 2) != 0) {
            fillBundle = null;
        }
        sendResult(sheet, requestKey, fillBundle);
    }

    public static final void dismissWithResult(BottomSheetDialogFragment sheet, String requestKey, Function1 fillBundle) {
        Intrinsics.checkNotNullParameter(sheet, "<this>");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        // The result goes out before dismissing, and dismiss() still runs when sendResult returned
        // early because the sheet wasn't added.
        sendResult(sheet, requestKey, fillBundle);
        sheet.dismiss();
    }
}
