/*
 * Toast helpers that take a string resource, plain text or a Notice. Each variant returns without
 * showing anything when context is null. The $default variants, and the short forms that call them
 * with mask 2, replace duration with 0 before delegating.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import notice.Notice;

public abstract class ToastKt {
    public static final void showToastResId(Context context, int resId) {
        // Mask 2 forces duration 0, so showToastResId(ctx, id) behaves like
        // showToastResIdWithDuration(ctx, id, 0).
        showToastResIdWithDuration$default(context, resId, 0, 2, null);
    }

    public static final void showToastResIdWithDuration(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, context.getString(resId), duration).show();
    }

    public static final void showToastText(Context context, String text) {
        showToastTextWithDuration$default(context, text, 0, 2, null);
    }

    public static final void showToastTextWithDuration(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    public static final void showToastStringResource(Context context, Notice stringResource, int duration) {
        if (context == null) {
            return;
        }
        // The message text comes from the Notice's own toText(), so the context is used only to
        // create the Toast.
        Toast.makeText(context, stringResource.toText(), duration).show();
    }

    public static void showToastResIdWithDuration$default(Context context, int resId, int duration, int mask, Object unused) {
        if ((mask & 2) != 0) {
            duration = 0;
        }
        showToastResIdWithDuration(context, resId, duration);
    }

    public static void showToastTextWithDuration$default(Context context, String text, int duration, int mask, Object unused) {
        if ((mask & 2) != 0) {
            duration = 0;
        }
        showToastTextWithDuration(context, text, duration);
    }

    public static void showToastStringResource$default(Context context, Notice stringResource, int duration, int mask, Object unused) {
        if ((mask & 2) != 0) {
            duration = 0;
        }
        showToastStringResource(context, stringResource, duration);
    }
}
