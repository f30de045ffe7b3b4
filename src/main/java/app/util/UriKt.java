package app.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.Objects;

import java.io.File;
import java.util.List;

public abstract class UriKt {
    /**
     * isBlocked matches these against the host, either exactly or as a parent domain; they are
     * used when isBlocked$default has mask bit 1 set.
     */
    private static final String[] blockedHosts = {"doubleclick.net", "datadoghq-browser-agent.com", "googletagmanager.com", "geoedge.be", "privacymanager.io", "chartbeat.com", "casalmedia.com", "pubmatic.com", "3lift.com", "media.net", "openx.net", "rubiconproject.com", "adnxs.com", "amazon-adsystem.com", "scorecardresearch.com", "iteratehq.com", "criteo.com"};
    /**
     * Compared case-sensitively with the end of the URI path; used when mask bit 2 is set.
     */
    private static final String[] blockedExtensions = {".css", ".png", ".jpeg", ".jpg", ".mp3", ".woff2", ".ttf", ".otf", ".ico"};

    public static String getDisplayHost$default(Uri uri, String fallback, int mask, Object unused) {
        // Mask bit 1 drops the caller's fallback, so the full uri.toString() is used instead.
        if ((mask & 1) != 0) {
            fallback = null;
        }
        return getDisplayHost(uri, fallback);
    }

    public static final String getDisplayHost(Uri uri, String fallback) {
        if (fallback == null) {
            String string = uri.toString();
            fallback = string;
        }
        try {
            String host = uri.getHost();
            if (host != null) {
                String strippedHost = kotlin.text.StringsKt.replace(host, "www.", "", false);
                if (strippedHost != null) {
                    return strippedHost;
                }
            }
            // A URI without a host, such as a bare file path, returns the fallback.
            return fallback;
        } catch (Exception e) {
            e.toString();
            Objects.toString(uri);
            return fallback;
        }
    }

    public static final String getDisplayName(Uri uri, ContentResolver contentResolver) {
        String displayName = queryDisplayName(uri, contentResolver);
        // Resolution order: the provider's display name, then the name derived from the path, then
        // an empty string, which is replaced by the URI text below.
        if (displayName == null && (displayName = getNameFromPath(uri)) == null) {
            displayName = "";
        }
        if (displayName.length() != 0) {
            return displayName;
        }
        String string = uri.toString();
        return string;
    }

    private static final String queryDisplayName(Uri uri, ContentResolver contentResolver) {
        // A null resolver skips the query, and a non-null cursor is closed whether or not it had a
        // row.
        Cursor cursor = contentResolver != null ? contentResolver.query(uri, new String[]{"_display_name"}, null, null, null) : null;
        boolean hasRow = false;
        if (cursor != null) {
            hasRow = cursor.moveToFirst();
        }
        // moveToFirst is false for an empty cursor, giving null, so getDisplayName moves on to the
        // path.
        String string = hasRow ? cursor.getString(0) : null;
        if (cursor != null) {
            cursor.close();
        }
        return string;
    }

    // Last path segment after the last ':' and '/'.
    private static final String getNameFromPath(Uri uri) {
        List segments;
        String path = uri.getPath();
        if (path != null) {
            File file = new File(path);
            CharSequence name = file.getName();
            // An empty file name, as for the path "/", returns null.
            CharSequence charSequence = name.length() > 0 ? name : null;
            if (charSequence != null) {
                String path2 = file.getPath();
                // Example: the path /document/primary:Download/report.pdf splits on ':' to
                // Download/report.pdf, then on '/' to report.pdf.
                String str = (String) kotlin.collections.CollectionsKt.lastOrNull(kotlin.text.StringsKt.split(path2, new String[]{":"}, false, 0));
                return (str == null || (segments = kotlin.text.StringsKt.split(str, new String[]{"/"}, false, 0)) == null) ? null : (String) kotlin.collections.CollectionsKt.lastOrNull(segments);
            }
        }
        return null;
    }

    public static final boolean isBlocked(Uri uri, String[] invalidHosts, String[] invalidExtensions) {
        for (String invalidHost : invalidHosts) {
            String host = uri.getHost();
            // A host matches an entry exactly or as a subdomain: with the entry example.net,
            // cdn.example.net matches but myexample.net does not.
            if (host != null && (host.equals(invalidHost) || kotlin.text.StringsKt.endsWith(host, "." + invalidHost, false))) {
                return true;
            }
        }
        // Extensions are compared case-sensitively with the end of the path only, so /a.png?x=1
        // matches .png because the query is not part of the path, while /a.PNG does not.
        for (String invalidExtension : invalidExtensions) {
            String path = uri.getPath();
            if (path != null && kotlin.text.StringsKt.endsWith(path, invalidExtension, false)) {
                return true;
            }
        }
        // Empty lists, or a URI with neither a host nor a path, give false.
        return false;
    }

    public static boolean isBlocked$default(Uri uri, String[] invalidHosts, String[] invalidExtensions, int mask, Object unused) {
        if ((mask & 1) != 0) {
            invalidHosts = blockedHosts;
        }
        if ((mask & 2) != 0) {
            invalidExtensions = blockedExtensions;
        }
        return isBlocked(uri, invalidHosts, invalidExtensions);
    }
}
