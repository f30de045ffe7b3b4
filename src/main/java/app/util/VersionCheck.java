/*
 * Static shortcut to AndroidVersion.INSTANCE.isMarshmallowOrLater, which is true on API 23 and
 * newer.
 */
package app.util;

public final class VersionCheck {
    public static final VersionCheck INSTANCE = new VersionCheck();

    private VersionCheck() {
    }

    public static final boolean isMarshmallowOrLater() {
        return AndroidVersion.INSTANCE.isMarshmallowOrLater();
    }
}
