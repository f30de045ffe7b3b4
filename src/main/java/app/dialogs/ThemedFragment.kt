/*
 * Gives subclasses an injected ThemeResources and takes their dialog theme from it.
 */
package app.dialogs

import app.theme2.ThemeResources
import javax.inject.Inject

abstract class ThemedFragment : HiltFragmentBase() {

  @Inject lateinit var themes: ThemeResources

  override fun getTheme(): Int {
    return themes.getShadowColor()
  }
}
