/*
 * Toast helpers for a string resource, a Notice, or plain text. A null context skips the toast
 * without error. The $default variants treat bit 2 as an omitted duration and use 0, which is
 * Toast.LENGTH_SHORT.
 */
package app.support;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import notice.Notice;

public abstract class ToastsKt {
    public static final void showToast(Context context, int resId) {
        // Mask 2 leaves duration at its default, so showToast always shows a short toast.
        showToastResource$default(context, resId, 0, 2, null);
    }

    public static final void showToastResource(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // getString runs only after the null check, and an unknown resId throws
        // Resources.NotFoundException.
        Toast.makeText(context, context.getString(resId), duration).show();
    }

    public static void showToastResource$default(Context context, int resId, int duration, int mask, Object marker) {
        if ((mask & 2) != 0) {
            duration = 0;
        }
        showToastResource(context, resId, duration);
    }

    public static final void showToastStringResource(Context context, Notice notice, int duration) {
        // Notice is checked before context, so a null notice throws even when context is null; the
        // error names it "stringResource".
        Intrinsics.checkNotNullParameter(notice, "stringResource");
        if (context == null) {
            return;
        }
        Toast.makeText(context, notice.toText(), duration).show();
    }

    public static void showToastStringResource$default(Context context, Notice notice, int duration, int mask, Object marker) {
        if ((mask & 2) != 0) {
            duration = 0;
        }
        showToastStringResource(context, notice, duration);
    }

    public static final void showToastText(Context context, String text, int duration) {
        // Text is checked before context, so a null text throws even when context is null.
        Intrinsics.checkNotNullParameter(text, "text");
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    public static void showToastText$default(Context context, String text, int duration, int mask, Object marker) {
        if ((mask & 2) != 0) {
            duration = 0;
        }
        showToastText(context, text, duration);
    }
}
