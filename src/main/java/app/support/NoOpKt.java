/*
 * Default target of SelectionListener.onItemSelected; it ignores its arguments and does nothing.
 */
package app.support;

public abstract class NoOpKt {
    public static void onEvent(SelectionListener selectionListener, int position) {
    }
}
