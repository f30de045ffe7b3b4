/*
 * Callback for refresh and clear events and for a new array of ids.
 */
package app.util;

public interface ActionListener {

    void onRefresh();

    void onCleared();

    void onIdsChanged(int[] ids);
}
