/*
 * Static setter that writes a ThemeResources into a ThemedFragment's themes field.
 */
package app.dialogs;

import app.theme2.ThemeResources;

public abstract class FragmentFieldInjector {
  public static void injectThemeResources(ThemedFragment fragment, ThemeResources res) {
    fragment.themes = res;
  }
}
