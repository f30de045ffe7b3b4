/*
 * Provides one static enabled check whose answer is hard-coded and unconditional.
 */
package app.bookmarks.tag;

public abstract class NorbeLorFlags {
    /**
     * Always returns true.
     */
    public static boolean isEnabled() {
        return true;
    }
}
