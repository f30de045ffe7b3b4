/*
 * Feature flag for voices; isAvailable returns true in every case.
 */
package app.voices;

public abstract class VoicesFeature {
    public static boolean isAvailable() {
        return true;
    }
}
