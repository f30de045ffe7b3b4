package app.dialogs

import app.theme.ThemeSettings
import javax.inject.Inject

/**
 * Fragment dialog that uses the current theme.
 */
abstract class ThemedDialogFragment : HiltFragment() {
    /**
     * The theme comes from the injected settings each time the framework asks.
     */
    override fun getTheme(): Int {
        return themes.getThemeVariant()
    }

    @Inject
    lateinit var themes: ThemeSettings
}
