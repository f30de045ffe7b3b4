/*
 * Helpers for posting bottom-sheet results and for applying fragment transaction animations.
 * sendResult builds a Bundle, lets the caller fill it, and posts it under requestKey through the
 * Fragment Result API, and dismissWithResult chains that with dismiss(). The $default variants
 * fill omitted arguments from a bit mask before delegating. The animation helpers skip
 * setCustomAnimations entirely when AppResources reports that animations are disabled, so the
 * transaction keeps whatever animations it already had.
 */
package app.util;

import app.support.AppResources;
import android.os.Bundle;

public abstract class FragmentExtKt {
    /**
     * Nothing is sent when sheet is null or its isAdded() check fails. A null bundleBuilder sends an
     * empty Bundle.
     */
    public static final void sendResult(com.google.android.material.bottomsheet.BottomSheetDialogFragment sheet, String requestKey, kotlin.jvm.functions.Function1 bundleBuilder) {
        if (sheet == null || !sheet.isAdded()) {
            return;
        }
        Bundle bundle = new Bundle();
        if (bundleBuilder != null) {
            bundleBuilder.invoke(bundle);
        }
        // The Bundle goes to the sheet's parent FragmentManager under requestKey, where a listener
        // registered for that key receives it.
        androidx.fragment.app.FragmentKt.setFragmentResult(sheet, requestKey, bundle);
    }

    /**
     * sendResult runs first, so any result is posted before dismiss(). dismiss() runs even when sendResult
     * sent nothing.
     */
    public static final void dismissWithResult(com.google.android.material.bottomsheet.BottomSheetDialogFragment sheet, String requestKey, kotlin.jvm.functions.Function1 bundleBuilder) {
        sendResult(sheet, requestKey, bundleBuilder);
        sheet.dismiss();
    }

    public static void sendResult$default(com.google.android.material.bottomsheet.BottomSheetDialogFragment sheet, String requestKey, kotlin.jvm.functions.Function1 bundleBuilder, int mask, Object unused) {
        // Mask bit 2 replaces bundleBuilder with null, so the posted result is an empty Bundle.
        if ((mask & 2) != 0) {
            bundleBuilder = null;
        }
        sendResult(sheet, requestKey, bundleBuilder);
    }

    public static final void setAnimationsIfEnabled(androidx.fragment.app.FragmentTransaction transaction, int enter, int exit, int popEnter, int popExit) {
        if (AppResources.areAnimationsDisabled()) {
            return;
        }
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
    }

    public static final void setDefaultAnimations(androidx.fragment.app.FragmentTransaction transaction, int enter, int exit) {
        // Mask 12 sets bits 4 and 8, so setDefaultAnimations(t, a, b) ends in
        // setCustomAnimations(a, b, 0, 0) unless animations are disabled.
        setAnimationsIfEnabled$default(transaction, enter, exit, 0, 0, 12, null);
    }

    public static void setAnimationsIfEnabled$default(androidx.fragment.app.FragmentTransaction transaction, int enter, int exit, int popEnter, int popExit, int mask, Object unused) {
        // Bit 4 clears popEnter and bit 8 clears popExit, while enter and exit always pass through
        // unchanged.
        if ((mask & 4) != 0) {
            popEnter = 0;
        }
        if ((mask & 8) != 0) {
            popExit = 0;
        }
        setAnimationsIfEnabled(transaction, enter, exit, popEnter, popExit);
    }
}
