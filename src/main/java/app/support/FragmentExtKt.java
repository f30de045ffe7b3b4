package app.support;

import android.os.Bundle;

import androidx.fragment.app.o0_2;
import androidx.fragment.app.x_2;

import com.google.android.material.bottomsheet.b_2;

import ke.l_2;
import le.j_2;

public abstract class FragmentExtKt {
    public static final void setCustomAnimations(o0_2 transaction, int resId, int exitResId) {
        j_2.e(transaction, "<this>");
        // Mask 12 sets bits 4 and 8, so both pop animations default to 0.
        setAnimationsIfEnabled$default(transaction, resId, exitResId, 0, 0, 12, null);
    }

    public static final void setAnimationsIfEnabled(o0_2 transaction, int resId, int exitResId, int popEnterResId, int popExitResId) {
        j_2.e(transaction, "<this>");
        // When animations are off, the transaction is left unchanged.
        if (!AppResources.areAnimationsDisabled()) {
            transaction.s(resId, exitResId, popEnterResId, popExitResId);
        }
    }

    public static void setAnimationsIfEnabled$default(o0_2 transaction, int resId, int exitResId, int popEnterResId, int popExitResId, int mask, Object marker) {
        if ((mask & 4) != 0) {
            popEnterResId = 0;
        }
        int enter = popEnterResId;
        if ((mask & 8) != 0) {
            popExitResId = 0;
        }
        setAnimationsIfEnabled(transaction, resId, exitResId, enter, popExitResId);
    }

    public static final void sendResult(b_2 sheet, String requestKey, l_2 fillBundle) {
        j_2.e(requestKey, "requestKey");
        // Nothing is sent, and fillBundle isn't run, for a null sheet or when s0() is false.
        if (sheet == null || !sheet.s0()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Without fillBundle, an empty Bundle is still sent under requestKey.
        if (fillBundle != null) {
            fillBundle.invoke(bundle);
        }
        x_2.a(sheet, requestKey, bundle);
    }

    public static void sendResult$default(b_2 sheet, String requestKey, l_2 fillBundle, int mask, Object marker) {
        if ((mask & 2) != 0) {
            fillBundle = null;
        }
        sendResult(sheet, requestKey, fillBundle);
    }

    public static final void dismissWithResult(b_2 sheet, String requestKey, l_2 fillBundle) {
        // Here sheet must be non-null, unlike in sendResult.
        j_2.e(sheet, "<this>");
        j_2.e(requestKey, "requestKey");
        sendResult(sheet, requestKey, fillBundle);
        sheet.k2();
    }
}
