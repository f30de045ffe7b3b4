/*
 * Parses an Android view or share Intent in two stages: parse normalizes the MIME type once, then
 * dispatchIntentAction picks a result by action. VIEW data and SEND stream URIs become file
 * entries when ShareInputChecker accepts the type, and SEND text falls through to parseText, which
 * chooses a URL or plain-text entry. The parser keeps no state, so the single INSTANCE can be
 * shared.
 */
package com.cytaren.android.fragment.lormetec;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import sharing.ShareInputChecker;

/**
 * Turns an incoming view or share Intent into a LormeTecEntry, or returns null when the
 * intent holds nothing usable.
 */
public final class ShareIntentParser {
    public static final ShareIntentParser INSTANCE = new ShareIntentParser();

    private ShareIntentParser() {
    }

    public final LormeTecEntry parse(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");

        // MIME type without parameters such as charset, trimmed and lower-cased
        String type = intent.getType();
        String resolvedType;
        if (type != null) {
            // Example: "Text/HTML; charset=UTF-8" is cut at the semicolon, trimmed and lower-cased
            // to "text/html". Locale.ROOT keeps lower-casing independent of the device language.
            String mimeType = StringsKt.substringBefore(type, ';', type);
            if (mimeType != null) {
                String normalizedMimeType = StringsKt.trim(mimeType).toString();
                if (normalizedMimeType != null) {
                    Locale locale = Locale.ROOT;
                    String lowerCased = normalizedMimeType.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerCased, "toLowerCase(...)");
                    resolvedType = lowerCased;
                    return this.dispatchIntentAction(intent, resolvedType);
                }
            }
        }

        resolvedType = null;
        // A missing type still reaches dispatch as null; whether it is accepted is left to
        // ShareInputChecker.
        return this.dispatchIntentAction(intent, resolvedType);
    }

    private final LormeTecEntry dispatchIntentAction(Intent intent, String type) {
        String action = intent.getAction();
        if (action == null) {
            return null;
        }

        // Any other action string gives null.
        switch (action) {
            case "android.intent.action.VIEW": {
                Uri uri = intent.getData();
                if (uri == null) {
                    return null;
                }
                if (!ShareInputChecker.isSupportedType(type)) {
                    return null;
                }

                return new LormeTecEntry.File(uri, type);
            }
            case "android.intent.action.SEND": {
                Uri streamUri = null;
                // The stream extra is used only when it is a Uri; any other Parcelable is ignored.
                Parcelable streamExtra = intent.getParcelableExtra("android.intent.extra.STREAM");
                if (streamExtra instanceof Uri) {
                    streamUri = (Uri) streamExtra;
                }

                if (streamUri != null && ShareInputChecker.isSupportedType(type)) {
                    return new LormeTecEntry.File(streamUri, type);
                }

                // Reached when there is no stream Uri or its type is rejected, so a SEND can still
                // yield text despite carrying a stream.
                CharSequence text = intent.getCharSequenceExtra("android.intent.extra.TEXT");
                if (text == null) {
                    return null;
                }

                String raw = text.toString();
                if (raw == null) {
                    return null;
                }
                return this.parseText(raw, type);
            }
        }

        return null;
    }

    private final LormeTecEntry parseText(String rawText, String type) {
        String url = ShareInputChecker.extractUrl(rawText);
        if (url != null) {
            // The entry keeps the whole shared text, not only the part extractUrl found.
            return new LormeTecEntry.Url(rawText);
        } else {
            String mimeType = (ShareInputChecker.isPlainTextType(type) ? type : null);

            if (mimeType == null) {
                // Falls back to text/plain whenever the checker rejects type, including a null
                // type.
                mimeType = "text/plain";
            }

            return new LormeTecEntry.Text(rawText, mimeType);
        }
    }
}
