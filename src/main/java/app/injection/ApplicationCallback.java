/*
 * Single-method callback that is handed the application object through onApplication.
 */
package app.injection;

import com.cytaren.android.CytarenApplication;

public interface ApplicationCallback {
   void onApplication(CytarenApplication application);
}
