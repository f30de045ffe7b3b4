/*
 * Singleton that compares Build.VERSION.SDK_INT against a fixed level: isMarshmallowOrLater is
 * true when SDK_INT exceeds 22, that is, on API 23 and newer.
 */
package app.util;

import android.os.Build;

public final class AndroidVersion {
    public static final AndroidVersion INSTANCE = new AndroidVersion();

    private AndroidVersion() {
    }

    private final boolean isSdkVersionAbove(int version) {
        return Build.VERSION.SDK_INT > version;
    }

    public final boolean isMarshmallowOrLater() {
        return isSdkVersionAbove(22);
    }
}
