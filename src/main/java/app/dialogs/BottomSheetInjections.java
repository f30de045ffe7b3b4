/*
 * Static setters that write an injected PreferenceStore and ThemeResources into a
 * BaseBottomSheetFragment's public fields, which its getters need before use.
 */
package app.dialogs;

import app.support.PreferenceStore;
import app.theme2.ThemeResources;

public abstract class BottomSheetInjections {
  public static void injectPreferenceStore(BaseBottomSheetFragment fragment, PreferenceStore store) {
    fragment.preferences = store;
  }

  public static void injectThemeResources(BaseBottomSheetFragment fragment, ThemeResources resources) {
    fragment.themes = resources;
  }
}
