/*
 * Interface for a receiver that is handed a raw List of items through setItems.
 */
package app.dialogs;

import java.util.List;

public interface ListReceiver {
    void setItems(List items);
}
