/*
 * Copies plain text to the system clipboard and reads text back from it. Each path tolerates a
 * null Context, a missing clipboard service and thrown exceptions by doing nothing or returning
 * null. getClipText reads through getPrimaryClip, which reads through getClipboardManager.
 */
package app.support;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cytaren.android.R;

public final class ClipboardHelper {
    public static final ClipboardHelper INSTANCE = new ClipboardHelper();

    private ClipboardHelper() {
    }

    private final ClipboardManager getClipboardManager(Context context) {
        // Anything other than a ClipboardManager, including null, makes this method return null.
        Object service = context.getSystemService("clipboard");
        ClipboardManager manager = null;

        if (service instanceof ClipboardManager) {
            manager = (ClipboardManager) service;
        }

        if (manager == null) {
            return null;
        }

        return manager;
    }

    public static final void copyToClipboard(Context context, String text) {
        if (context != null) {
            try {
                // The clip's label comes from a string resource; only the text varies per call.
                String clipboardLabel = context.getString(R.string.clipboard_add_selection_text_prefix);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(clipboardLabel, "getString(...)");

                ClipData clip = ClipData.newPlainText(clipboardLabel, text);
                ClipboardManager clipboard = INSTANCE.getClipboardManager(context);

                if (clipboard != null) {
                    // Replaces whatever clip was there before; any exception here or in the
                    // resource lookup is swallowed, and no clip is set.
                    clipboard.setPrimaryClip(clip);

                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
            } catch (Exception ignored) {

            }
        }
    }

    public final ClipData getPrimaryClip(Context context) {
        ClipData clip;

        if (context != null) {
            try {
                ClipboardManager clipboard = getClipboardManager(context);

                if (clipboard == null) {
                    clip = null;
                } else {
                    clip = clipboard.getPrimaryClip();
                }

                return clip;
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    public final CharSequence getClipText(Context context) {
        try {
            ClipData clip = getPrimaryClip(context);
            if (clip == null) {
                return null;
            }

            // Only the first item is read; any exception while reading it is swallowed and gives
            // null.
            ClipData.Item item = clip.getItemAt(0);
            if (item == null) {
                return null;
            }

            // getText is null when the item holds a URI or an Intent rather than text.
            return item.getText();
        } catch (Exception ignored) {
        }

        return null;
    }
}
