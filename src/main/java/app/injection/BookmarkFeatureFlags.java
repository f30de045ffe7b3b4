/*
 * Holds a parameterless flag check whose isEnabled always returns true.
 */
package app.injection;

public abstract class BookmarkFeatureFlags {
   public static boolean isEnabled() {
      return true;
   }
}
