package app.component;

/**
 * Returns the version string, or {@code null} when the version class is missing at runtime.
 */
public abstract class AppVersion {
    /**
     * Callers must handle null, because only NoClassDefFoundError is caught here.
     */
    public static String get() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError ignored) {
            return null;
        }
    }
}
