/*
 * Turns a bookmark's optional fields into a flat map of string request parameters. Every field
 * that is null, blank, empty or not positive is left out, so only values the caller actually set
 * are sent. build calls buildBookmarkParams first and then adds the starred flag to the same map.
 */
package app.api;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import org.json.JSONArray;

import kotlin.jvm.internal.Intrinsics;

public abstract class BookmarkParams {
    public static final Map buildBookmarkParams(String url, String title, String selection, long folderId, boolean archived, String privateSource, JSONArray tags, String file, String filename) {
        Intrinsics.checkNotNullParameter(tags, "tags");
        Map params = new HashMap();
        if (url != null && !StringsKt.isBlank(url)) {
            params.put("url", url);
        }
        if (title != null && !StringsKt.isBlank(title)) {
            params.put("title", title);
        }
        // Tags are sent as the array's JSON text, for example ["news","tech"]; an empty array adds
        // no key at all.
        if (tags.length() > 0) {
            params.put("tags", tags.toString());
        }
        if (selection != null && !StringsKt.isBlank(selection)) {
            params.put("selection", selection);
        }
        // A folderId of 0 or below adds nothing; 42 becomes "42".
        if (folderId > 0) {
            params.put("folder", String.valueOf(folderId));
        }
        if (archived) {
            params.put("archived", "1");
        }
        if (privateSource != null && !StringsKt.isBlank(privateSource)) {
            params.put("is_private_from_source", privateSource);
        }
        // A file is always sent with a PDF content type. A filename is added only alongside a
        // file, so a filename given without a file is dropped.
        if (file != null && !StringsKt.isBlank(file)) {
            params.put("file", file);
            params.put("file_content_type", "application/pdf");
            if (filename != null && !StringsKt.isBlank(filename)) {
                params.put("filename", filename);
            }
        }
        return params;
    }

    /**
     * The same fields, plus starred=1 for a bookmark saved as liked.
     */
    public static final Map build(String url, String title, String selection, long folderId, boolean archived, String privateSource, JSONArray tags, String file, String filename, boolean starred) {
        Map params = buildBookmarkParams(url, title, selection, folderId, archived, privateSource, tags, file, filename);
        if (starred) {
            params.put("starred", "1");
        }
        return params;
    }
}
