/*
 * Holds a parameterless flag check whose isEnabled always returns true.
 */
package app.injection;

public abstract class FeatureFlags {
   public static boolean isEnabled() {
      return true;
   }
}
