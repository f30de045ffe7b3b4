/*
 * Feature switch whose isEnabled check returns true on every call.
 */
package app.norbelor;

public abstract class NorbeLorFeatureFlag {
    
    public static boolean isEnabled() {
        return true;
    }
}
