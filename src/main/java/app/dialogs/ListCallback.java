/*
 * Callback handed a raw, untyped List through onListReady.
 */
package app.dialogs;

import java.util.List;

public interface ListCallback {

    void onListReady(List list);
}
