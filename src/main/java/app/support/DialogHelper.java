/*
 * Builds Material alert dialogs from strings or string resource ids and returns them unshown, so
 * callers must call show themselves. createDialogFromResources resolves ids to strings and hands
 * them to createDialog. createConfirmDeleteDialog fills in a fixed title and yes/no buttons the
 * same way. A null Context gives a null dialog, while a null title or positive text passed to
 * createDialog throws.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;

import com.cytaren.android.R;

public abstract class DialogHelper {
    public static final androidx.appcompat.app.AlertDialog createDialogFromResources(Context context,
                                                              int title,
                                                              int positiveText,
                                                              DialogInterface.OnClickListener onPositive,
                                                              Integer message,
                                                              Integer negativeText,
                                                              DialogInterface.OnClickListener onNegative) {
        // Checked before any resource lookup, so a null context returns null without resolving the
        // ids.
        if (context == null) return null;

        String string = context.getString(title);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");

        String string2 = context.getString(positiveText);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");

        // Absent message or negative-button ids become null strings, which createDialog treats as
        // leaving those parts out.
        return createDialog(
                context,
                string,
                string2,
                onPositive,
                message != null ? context.getString(message.intValue()) : null,
                negativeText != null ? context.getString(negativeText.intValue()) : null,
                onNegative
        );
    }

    public static /* synthetic */ androidx.appcompat.app.AlertDialog createDialogFromResources$default(Context context, int title, int positiveText, DialogInterface.OnClickListener onPositive, Integer message, Integer negativeText, DialogInterface.OnClickListener onNegative, int mask, Object marker) {
        // Each set mask bit marks a parameter the caller omitted: 4 for onPositive, 8 for message,
        // 16 for negativeText and 32 for onNegative. For example, mask 56 (8 + 16 + 32) yields a
        // dialog with only a title and a positive button wired to onPositive.
        if ((mask & 4) != 0) {
            onPositive = null;
        }
        if ((mask & 8) != 0) {
            message = null;
        }
        if ((mask & 16) != 0) {
            negativeText = null;
        }
        if ((mask & 32) != 0) {
            onNegative = null;
        }
        return createDialogFromResources(context, title, positiveText, onPositive, message, negativeText, onNegative);
    }

    public static final androidx.appcompat.app.AlertDialog createDialog(Context context, String title, String positiveText, DialogInterface.OnClickListener onPositive, String message, String negativeText, DialogInterface.OnClickListener onNegative) {
        // These checks run before the context check, so a null title throws even when the context
        // is null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(positiveText, "positiveText");
        if (context == null) {
            return null;
        }

        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
        // A null onPositive is swapped for an empty listener, so the positive button is always
        // added.
        com.google.android.material.dialog.MaterialAlertDialogBuilder positiveButton = builder.setTitle(title)
                .setPositiveButton(
                        positiveText,
                        onPositive == null ? new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // no-op
                            }
                        } : onPositive
                );
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(positiveButton, "setPositiveButton(...)");

        // Blank text counts as absent: a message made only of spaces adds no message.
        if (message != null && !kotlin.text.StringsKt.isBlank(message)) {
            positiveButton.setMessage(message);
        }

        // The negative button appears only with non-blank text; onNegative may be null and is
        // passed on as is.
        if (negativeText != null && !kotlin.text.StringsKt.isBlank(negativeText)) {
            positiveButton.setNegativeButton(negativeText, onNegative);
        }

        // create builds the dialog without displaying it.
        return positiveButton.create();
    }

    public static final androidx.appcompat.app.AlertDialog createConfirmDeleteDialog(Context context, String message, kotlin.jvm.functions.Function0 onPositive) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onPositive, "onPositive");
        if (context == null) {
            return null;
        }

        String string = context.getString(R.string.common_confirm_delete);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");

        String string2 = context.getString(R.string.common_yes);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");

        // Yes runs onPositive; No has an empty listener, so it only closes the dialog.
        return createDialog(
                context,
                string,
                string2,
                (dialogInterface, i) -> onPositive.invoke(),
                message,
                context.getString(R.string.common_no),
                (dialogInterface, i) -> {
                }
        );
    }
}
