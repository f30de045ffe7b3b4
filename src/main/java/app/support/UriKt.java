package app.support;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.Objects;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class UriKt {
    /**
     * An entry matches the exact host or any subdomain of it. For an entry "x.com", both "x.com"
     * and "ads.x.com" are blocked, but "adsx.com" is not.
     */
    private static final String[] INVALID_HOSTS =
            new String[]{
                    ("doubleclick.net"), ("datadoghq-browser-agent.com"),
                    ("googletagmanager.com"), ("geoedge.be"),
                    ("privacymanager.io"), ("chartbeat.com"),
                    ("casalmedia.com"), ("pubmatic.com"),
                    ("3lift.com"), ("media.net"),
                    ("openx.net"), ("rubiconproject.com"),
                    ("adnxs.com"), ("amazon-adsystem.com"),
                    ("scorecardresearch.com"), ("iteratehq.com"),
                    ("criteo.com")
            };
    /**
     * Each entry is checked as a case-sensitive suffix of the path, so ".PNG" or a path ending
     * "/a.png/" doesn't match. The query string is not part of the path.
     */
    private static final String[] INVALID_EXTENSIONS =
            new String[]{
                    ".css",
                    ".png",
                    ".jpeg",
                    ".jpg",
                    ".mp3",
                    ".woff2",
                    ".ttf",
                    ".otf",
                    ".ico"
            };

    public static final String getDisplayHost(Uri uri, String fallback) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        // Without a fallback, the whole Uri string is returned whenever no host is found.
        if (fallback == null) {
            fallback = uri.toString();
            Intrinsics.checkNotNullExpressionValue(fallback, "toString(...)");
        }
        try {
            String host = uri.getHost();
            String strippedHost = null;
            if (host != null) {
                String replaced = StringsKt.replace(host, "www.", "", false);
                if (replaced != null) {
                    strippedHost = replaced;
                }
            }
            if (strippedHost == null) {
                return fallback;
            }
            return strippedHost;
        } catch (Exception e) {
            e.toString();
            Objects.toString(uri);
            return fallback;
        }
    }

    public static String getDisplayHost$default(Uri uri, String fallback, int mask, Object marker) {
        // Bit 1 marks fallback as omitted, so it becomes the Uri string.
        if ((mask & 1) != 0) {
            fallback = null;
        }
        return getDisplayHost(uri, fallback);
    }

    public static final String getFileName(Uri uri, ContentResolver contentResolver) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        String fileName = queryDisplayName(uri, contentResolver);
        // The order is resolver display name, then the path-derived name, then "". The length
        // check below turns "" into the full Uri string.
        if (fileName == null) {
            fileName = fileNameFromPath(uri);
            if (fileName == null) {
                fileName = "";
            }
        }
        if (fileName.length() == 0) {
            String string = uri.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            return string;
        }
        return fileName;
    }

    private static final String queryDisplayName(Uri uri, ContentResolver contentResolver) {
        String[] projection = {"_display_name"};
        String string = null;
        // A null resolver skips the query. The first column of the first row holds the display
        // name, and an empty cursor leaves null.
        Cursor cursor = contentResolver != null ? contentResolver.query(uri, projection, null, null, null) : null;
        if (cursor != null && cursor.moveToFirst()) {
            string = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return string;
    }

    private static final String fileNameFromPath(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        File file = new File(path);
        CharSequence name = file.getName();
        Intrinsics.checkNotNull(name);
        // An empty file name, as for the path "/", means no name and yields null.
        if (name.length() <= 0) {
            name = null;
        }
        if (name != null) {
            String absolutePath = file.getPath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getPath(...)");
            // Splits at ":" and then at "/", keeping the last piece each time. So
            // "/document/primary:Download/report.pdf" gives "report.pdf", while a path ending in
            // "/" or ":" gives "".
            String lastSegment = (String) CollectionsKt.lastOrNull(StringsKt.split(absolutePath, new String[]{":"}, false, 0));
            if (lastSegment != null) {
                String[] separators = new String[1];
                separators[0] = "/";
                List segments = StringsKt.split(lastSegment, separators, false, 0);
                if (segments != null) {
                    return (String) CollectionsKt.lastOrNull(segments);
                }
                return null;
            }
            return null;
        }
        return null;
    }

    public static final boolean isBlockedUri(Uri uri, String[] invalidHosts, String[] invalidExtensions) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        Intrinsics.checkNotNullParameter(invalidHosts, "invalidHosts");
        Intrinsics.checkNotNullParameter(invalidExtensions, "invalidExtensions");
        for (String invalidHost : invalidHosts) {
            // A Uri without a host never matches a host entry but can still match an extension.
            String host = uri.getHost();
            // The leading dot keeps suffix matches on label boundaries. Comparison is
            // case-sensitive.
            if (host != null && (host.equals(invalidHost) || StringsKt.endsWith(host, "." + invalidHost, false))) {
                return true;
            }
        }
        for (String invalidExtension : invalidExtensions) {
            String path = uri.getPath();
            if (path != null && StringsKt.endsWith(path, invalidExtension, false)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlockedUri$default(Uri uri, String[] invalidHosts, String[] invalidExtensions, int mask, Object marker) {
        // Bit 1 replaces the host list with INVALID_HOSTS, and bit 2 replaces the extension list
        // with INVALID_EXTENSIONS.
        if ((mask & 1) != 0) {
            invalidHosts = INVALID_HOSTS;
        }
        if ((mask & 2) != 0) {
            invalidExtensions = INVALID_EXTENSIONS;
        }
        return isBlockedUri(uri, invalidHosts, invalidExtensions);
    }
}
