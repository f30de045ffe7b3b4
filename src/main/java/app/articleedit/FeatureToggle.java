/*
 * Reports the feature as enabled; isEnabled returns true unconditionally.
 */
package app.articleedit;

public abstract class FeatureToggle {

	public static boolean isEnabled() {
		return true;
	}

}
