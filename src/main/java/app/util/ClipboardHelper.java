/*
 * Copies text to and reads text from the system clipboard, returning quietly instead of throwing.
 * A null Context, a missing clipboard service or any exception ends in a no-op or a null result.
 * getPrimaryText builds on getPrimaryClip, and both look the service up through
 * getClipboardManager on each call.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cytaren.android.R;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class ClipboardHelper {
    public static final ClipboardHelper INSTANCE = new ClipboardHelper();

    private ClipboardHelper() {
    }

    private final ClipboardManager getClipboardManager(Context context) {
        Object systemService = context.getSystemService("clipboard");
        // A service that is absent or of another type becomes null, which callers treat as no
        // clipboard.
        ClipboardManager clipboardManager = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;
        if (clipboardManager == null) {
            return null;
        }
        return clipboardManager;
    }

    public static final void copyText(Context context, String text) {
        if (context == null) {
            return;
        }
        try {
            // The clip label comes from a string resource; only text is passed as content.
            String string = context.getString(R.string.clipboard_add_selection_text_prefix);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            ClipData clipDataNewPlainText = ClipData.newPlainText(string, text);
            ClipboardManager clipboardManager = INSTANCE.getClipboardManager(context);
            if (clipboardManager == null) {
                return;
            }
            clipboardManager.setPrimaryClip(clipDataNewPlainText);
            Unit unit = Unit.INSTANCE;
        } catch (Exception e) {
        }
    }

    public final ClipData getPrimaryClip(Context context) {
        ClipData primaryClip;
        if (context == null) {
            return null;
        }
        try {
            ClipboardManager clipboardManager = getClipboardManager(context);
            if (clipboardManager != null && (primaryClip = clipboardManager.getPrimaryClip()) != null) {
                return primaryClip;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public final CharSequence getPrimaryText(Context context) {
        ClipData.Item itemAt;
        try {
            ClipData primaryClip = getPrimaryClip(context);
            // Only the first item is read. An empty clip makes getItemAt throw, which the catch
            // turns into null, and an item holding no text also gives null.
            if (primaryClip != null && (itemAt = primaryClip.getItemAt(0)) != null) {
                return itemAt.getText();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
