package app.pager;

import android.content.Context;

import com.cytaren.android.util.SupernoteDevice;

public final class DarkModeHelper {
   public static final DarkModeHelper INSTANCE = new DarkModeHelper();

   private DarkModeHelper() {
   }

   // 2 when the system night mode is on and the check reports false, otherwise 0.
   public static final int getDarkModeState(Context context) {
      // 48 and 32 are Configuration.UI_MODE_NIGHT_MASK and UI_MODE_NIGHT_YES.
      return (context.getResources().getConfiguration().uiMode & 48) == 32 && !SupernoteDevice.isSupernoteDevice() ? 2 : 0;
   }
}
