/*
 * Listener for item selections at an int position that can also be given an ActionCallbacks.
 */
package app.support;

public interface SelectionListener {
    /**
     * Does nothing unless overridden (NoOpKt.onEvent).
     */
    default void onItemSelected(int position) {
        NoOpKt.onEvent(this, position);
    }

    void setCallbacks(ActionCallbacks actionCallbacks);
}
