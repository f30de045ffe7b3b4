/*
 * Declares a single hook through which a caller can obtain the current Activity.
 */
package app.util;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}
