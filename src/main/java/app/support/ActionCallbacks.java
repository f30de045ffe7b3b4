/*
 * Callback contract for completion, reset, and item updates carrying any number of int values.
 */
package app.support;

public interface ActionCallbacks {
    void onComplete();

    void onItemsUpdated(int... values);

    void onReset();
}
