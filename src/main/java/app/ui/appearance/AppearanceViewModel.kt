package app.ui.appearance

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.u_2
import app.style.StyleRepository
import app.theme.DarkModeRepository
import com.cytaren.android.util.fonts.FontOption
import com.cytaren.android.util.fonts.FontSelector

class AppearanceViewModel(
    private val themeRepository: DarkModeRepository,
    private val styleRepository: StyleRepository,
    private val fonts: FontSelector
) : ViewModel(), SharedPreferences.OnSharedPreferenceChangeListener {

    private val _darkMode = u_2<Boolean>()
    val darkMode: LiveData<Boolean> = _darkMode

    private val _pagination =  u_2<Boolean>()
    val pagination: LiveData<Boolean> = _pagination

    private val _pdfPageNumbers = u_2<Boolean>()
    val pdfPageNumbers: LiveData<Boolean> = _pdfPageNumbers

    private val _fontListLD = u_2<List<FontOption>>()
    val fontList: LiveData<List<FontOption>> = _fontListLD

    private val _fontSize = u_2<Int>()
    val fontSize: LiveData<Int> = _fontSize

    private val _textJustify = u_2<Boolean>()
    val textJustify: LiveData<Boolean> = _textJustify

    private val _lineHeight = u_2<Float>()
    val lineHeight: LiveData<Float> = _lineHeight

    private val _margins = u_2<Int>()
    val margins: LiveData<Int> = _margins


    init {
        // Registered before the initial reads, so a change made after any read still reaches the
        // listener.
        styleRepository.registerListener(this)
        _darkMode.p(themeRepository.isAlwaysDark)
        _pagination.p(styleRepository.isPaginationEnabled)
        _fontListLD.p(fonts.fontItems)
        _fontSize.p(styleRepository.fontSize)
        _textJustify.p(styleRepository.isTextJustifyEnabled)
        _pdfPageNumbers.p(styleRepository.isPdfPageNumbersEnabled)
        _lineHeight.p(styleRepository.lineHeight)
        _margins.p(styleRepository.margins)
    }


    fun setDarkMode(isChecked: Boolean) {
        // Checked maps to setting 2 and unchecked to 0; this method never writes any other value.
        val darkModeOption = if (isChecked) 2 else 0
        themeRepository.setDarkModeSetting(darkModeOption)
        // Posted here directly because dark mode has no key handled in onSharedPreferenceChanged.
        _darkMode.p(isChecked)
    }

    /**
     * Keys not listed, including a null key, leave every value as it is.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            "font_name" -> _fontListLD.p(fonts.fontItems)
            "font_size" -> _fontSize.p(styleRepository.fontSize)
            "pagination_enabled" -> _pagination.p(styleRepository.isPaginationEnabled)
            "pdf_page_numbers_enabled" -> _pdfPageNumbers.p(styleRepository.isPdfPageNumbersEnabled)
            "text_justify_enabled" -> _textJustify.p(styleRepository.isTextJustifyEnabled)
            "line_height" -> _lineHeight.p(styleRepository.lineHeight)
            "margins" -> _margins.p(styleRepository.margins)
        }
    }

    /**
     * Posts nothing itself; fontList is refreshed only when a "font_name" change reaches
     * onSharedPreferenceChanged.
     */
    fun setFont(font: FontOption) {
        fonts.currentFont = font
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the repository keeps calling back into a cleared view model.
        styleRepository.unregisterListener(this)
    }

    fun resetStyle() = styleRepository.resetStyle()
    fun clearStyleOverrides() = styleRepository.clearStyleOverrides()
    fun applyPreset() = styleRepository.applyPreset()
    fun refreshStyle() = styleRepository.refreshStyle()

    fun setFirstOption(isChecked: Boolean) {
        if (isChecked) styleRepository.enableFirstOption()
        else styleRepository.disableFirstOption()
    }

    fun setSecondOption(isChecked: Boolean) {
        if (isChecked) styleRepository.enableSecondOption()
        else styleRepository.disableSecondOption()
    }

    fun setThirdOption(isChecked: Boolean) {
        if (isChecked) styleRepository.enableThirdOption()
        else styleRepository.disableThirdOption()
    }

    fun resetTheme() = styleRepository.resetTheme()
    fun showStyleSheet() = styleRepository.showStyleSheet()
}
