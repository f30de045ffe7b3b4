/*
 * Lets a caller obtain an Activity from whatever implements this interface.
 */
package app.support;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}
