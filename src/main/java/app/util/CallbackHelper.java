/*
 * Holds one static notifyChanged hook whose body ignores both arguments.
 */
package app.util;

public abstract class CallbackHelper {
    // No-op default.
    public static void notifyChanged(ResultCallback resultCallback, int position) {
    }
}
