/*
 * Single-method callback that is handed a ThemedActivity through onEvent.
 */
package app.injection;

import com.cytaren.android.ThemedActivity;

public interface ActivityCallback {
   void onEvent(ThemedActivity activity);
}
