/*
 * Single-method callback that is handed a MainActivity through onMainActivity.
 */
package app.injection;

import com.cytaren.android.MainActivity;

public interface MainActivityCallback {
   void onMainActivity(MainActivity activity);
}
