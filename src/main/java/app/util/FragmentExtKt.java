package app.util;

import android.os.Bundle;

public abstract class FragmentExtKt {
    /**
     * Nothing is sent when sheet is null or its q0() check fails. A null bundleBuilder sends an
     * empty Bundle.
     */
    public static final void sendResult(com.google.android.material.bottomsheet.b_2 sheet, String requestKey, yd.l_2 bundleBuilder) {
        if (sheet == null || !sheet.q0()) {
            return;
        }
        Bundle bundle = new Bundle();
        if (bundleBuilder != null) {
            bundleBuilder.invoke(bundle);
        }
        androidx.fragment.app.x_2.a(sheet, requestKey, bundle);
    }

    /**
     * sendResult runs first, so any result is posted before h2(). h2() runs even when sendResult
     * sent nothing.
     */
    public static final void dismissWithResult(com.google.android.material.bottomsheet.b_2 sheet, String requestKey, yd.l_2 bundleBuilder) {
        sendResult(sheet, requestKey, bundleBuilder);
        sheet.h2();
    }

    public static void sendResult$default(com.google.android.material.bottomsheet.b_2 sheet, String requestKey, yd.l_2 bundleBuilder, int mask, Object unused) {
        // Bit 2 marks bundleBuilder as omitted, which gives an empty result bundle.
        if ((mask & 2) != 0) {
            bundleBuilder = null;
        }
        sendResult(sheet, requestKey, bundleBuilder);
    }

    public static final void setAnimationsIfEnabled(androidx.fragment.app.o0_2 transaction, int enter, int exit, int popEnter, int popExit) {
        // When animations are disabled the transaction is left as it was, with no animations set.
        if (AppResources.isAnimationDisabled()) {
            return;
        }
        transaction.s(enter, exit, popEnter, popExit);
    }

    /**
     * The pop-enter and pop-exit animations are 0: mask 12 sets bits 4 and 8.
     */
    public static final void setDefaultAnimations(androidx.fragment.app.o0_2 transaction, int enter, int exit) {
        setAnimationsIfEnabled$default(transaction, enter, exit, 0, 0, 12, null);
    }

    public static void setAnimationsIfEnabled$default(androidx.fragment.app.o0_2 transaction, int enter, int exit, int popEnter, int popExit, int mask, Object unused) {
        if ((mask & 4) != 0) {
            popEnter = 0;
        }
        if ((mask & 8) != 0) {
            popExit = 0;
        }
        setAnimationsIfEnabled(transaction, enter, exit, popEnter, popExit);
    }
}
