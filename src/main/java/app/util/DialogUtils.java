/*
 * Builds Material alert dialogs from plain strings or from string resource ids, with
 * createConfirmDialog as a fixed yes/no delete confirmation. createDialog and createConfirmDialog
 * resolve their texts and hand off to buildDialog, which decides which parts appear. Every builder
 * returns null when the Context is null, so callers must handle a missing dialog. The dialog is
 * created but not shown.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.cytaren.android.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public abstract class DialogUtils {
    public static final AlertDialog buildDialog(Context context, String title, String positiveText, DialogInterface.OnClickListener onPositive, String message, String negativeText, DialogInterface.OnClickListener onNegative) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(positiveText, "positiveText");
        if (context == null) {
            return null;
        }
        // The positive button is always added. A null onPositive is replaced by a listener that
        // does nothing, and pressing the button still closes the dialog.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context).setTitle(title).setPositiveButton(positiveText, onPositive == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        } : onPositive);
        Intrinsics.checkNotNullExpressionValue(builder, "setPositiveButton(...)");
        // A null or blank message is left out. A negative button appears only when its text is
        // non-blank, and onNegative may be null.
        if (message != null && !StringsKt.isBlank(message)) {
            builder.setMessage(message);
        }
        if (negativeText != null && !StringsKt.isBlank(negativeText)) {
            builder.setNegativeButton(negativeText, onNegative);
        }
        return builder.create();
    }

    public static final AlertDialog createConfirmDialog(Context context, String message, final Function0 onPositive) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(onPositive, "onPositive");
        if (context == null) {
            return null;
        }
        // The title and button texts are fixed resources; only the message varies per call.
        String string = context.getString(R.string.common_confirm_delete);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = context.getString(R.string.common_yes);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        return buildDialog(context, string, string2, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Yes runs onPositive, and the dialog closes as well.
                DialogUtils.createConfirmDialog$lambda$2(onPositive, dialogInterface, which);
            }
        }, message, context.getString(R.string.common_no), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // No does nothing beyond the default close.
                DialogUtils.createConfirmDialog$lambda$3(dialogInterface, which);
            }
        });
    }

    private static final void createConfirmDialog$lambda$2(Function0 onPositive, DialogInterface dialogInterface, int which) {
        onPositive.invoke();
    }

    private static final void createConfirmDialog$lambda$3(DialogInterface dialogInterface, int which) {
    }

    public static final AlertDialog createDialog(Context context, int title, int positiveText, DialogInterface.OnClickListener onPositive, Integer message, Integer negativeText, DialogInterface.OnClickListener onNegative) {
        if (context == null) {
            return null;
        }
        String string = context.getString(title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = context.getString(positiveText);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        // A null message or negativeText id means no message or no negative button.
        return buildDialog(context, string, string2, onPositive, message != null ? context.getString(message.intValue()) : null, negativeText != null ? context.getString(negativeText.intValue()) : null, onNegative);
    }

    public static /* synthetic */ AlertDialog createDialog$default(Context context, int title, int positiveText, DialogInterface.OnClickListener onPositive, Integer message, Integer negativeText, DialogInterface.OnClickListener onNegative, int mask, Object ignored) {
        // Each mask bit marks one omitted argument: 4 for onPositive, 8 for message, 16 for
        // negativeText and 32 for onNegative, and each omitted one becomes null. For example, mask
        // 24 drops message and negativeText, giving a dialog with a title and one button.
        if ((mask & 4) != 0) {
            onPositive = null;
        }
        DialogInterface.OnClickListener positiveListener = onPositive;
        if ((mask & 8) != 0) {
            message = null;
        }
        Integer messageId = message;
        if ((mask & 16) != 0) {
            negativeText = null;
        }
        Integer negativeTextId = negativeText;
        if ((mask & 32) != 0) {
            onNegative = null;
        }
        return createDialog(context, title, positiveText, positiveListener, messageId, negativeTextId, onNegative);
    }
}
