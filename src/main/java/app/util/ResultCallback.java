/*
 * Callback receiving a selected page position and selection changes that carry an ActionListener.
 */
package app.util;

public interface ResultCallback {

    void onPageSelected(int position);

    void onSelectionChanged(ActionListener actionListener);
}
