/*
 * Exposes the reader's appearance settings as read-only LiveData for the UI and passes the UI's
 * changes on to the theme, style and font objects. The init block registers this object as a
 * preference-change listener with the style repository and posts each current value. After that,
 * onSharedPreferenceChanged reposts only the value whose key changed. Most setters only write
 * through the repositories and rely on that callback to update observers. onCleared removes the
 * listener, so registration lasts exactly as long as the ViewModel.
 */
package app.ui.appearance

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.style.StyleRepository
import app.theme.DarkModeRepository
import app.fontlist.FontOption
import com.cytaren.android.util.fonts.FontManager
import com.cytaren.android.util.fonts.FontStyle

class AppearanceViewModel(
    private val themeRepository: DarkModeRepository,
    private val styleRepository: StyleRepository,
    private val fonts: FontManager
) : ViewModel(), SharedPreferences.OnSharedPreferenceChangeListener {

    private val _darkMode = MutableLiveData<Boolean>()
    val darkMode: LiveData<Boolean> = _darkMode

    private val _pagination =  MutableLiveData<Boolean>()
    val pagination: LiveData<Boolean> = _pagination

    private val _pdfPageNumbers = MutableLiveData<Boolean>()
    val pdfPageNumbers: LiveData<Boolean> = _pdfPageNumbers

    private val _fontListLD = MutableLiveData<List<FontOption>>()
    val fontList: LiveData<List<FontOption>> = _fontListLD

    private val _fontSize = MutableLiveData<Int>()
    val fontSize: LiveData<Int> = _fontSize

    private val _textJustify = MutableLiveData<Boolean>()
    val textJustify: LiveData<Boolean> = _textJustify

    private val _lineHeight = MutableLiveData<Float>()
    val lineHeight: LiveData<Float> = _lineHeight

    private val _margins = MutableLiveData<Int>()
    val margins: LiveData<Int> = _margins


    init {
        styleRepository.registerListener(this)
        // postValue can be called from any thread and delivers on the main thread later, so
        // observers that attach after construction still get these values.
        _darkMode.postValue(themeRepository.isAlwaysDark)
        _pagination.postValue(styleRepository.isPaginationEnabled)
        _fontListLD.postValue(fonts.fontOptions)
        _fontSize.postValue(styleRepository.fontSize)
        _textJustify.postValue(styleRepository.isTextJustifyEnabled)
        _pdfPageNumbers.postValue(styleRepository.isPdfPageNumbersEnabled)
        _lineHeight.postValue(styleRepository.lineHeight)
        _margins.postValue(styleRepository.margins)
    }


    fun setDarkMode(isChecked: Boolean) {
        // A checked box becomes setting 2 and an unchecked one becomes 0. The LiveData gets the
        // boolean directly rather than re-reading isAlwaysDark.
        val darkModeOption = if (isChecked) 2 else 0
        themeRepository.setDarkModeSetting(darkModeOption)
        _darkMode.postValue(isChecked)
    }

    /**
     * Keys not listed here, including a null key, match no branch and are ignored. Each branch
     * re-reads its value from the repository rather than from sharedPreferences.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            "font_name" -> _fontListLD.postValue(fonts.fontOptions)
            "font_size" -> _fontSize.postValue(styleRepository.fontSize)
            "pagination_enabled" -> _pagination.postValue(styleRepository.isPaginationEnabled)
            "pdf_page_numbers_enabled" -> _pdfPageNumbers.postValue(styleRepository.isPdfPageNumbersEnabled)
            "text_justify_enabled" -> _textJustify.postValue(styleRepository.isTextJustifyEnabled)
            "line_height" -> _lineHeight.postValue(styleRepository.lineHeight)
            "margins" -> _margins.postValue(styleRepository.margins)
        }
    }

    /**
     * Observers see no update here; fontList is reposted only when a "font_name" preference change
     * arrives.
     */
    fun setFont(font: FontStyle) {
        fonts.currentFont = font
    }

    /**
     * Unregisters so the repository stops calling back into a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        styleRepository.unregisterListener(this)
    }

    /**
     * Posts the stored style values again, so observers re-apply them (the reader does after a
     * configuration change).
     */
    fun refresh() {
        _fontSize.postValue(styleRepository.fontSize)
        _lineHeight.postValue(styleRepository.lineHeight)
        _margins.postValue(styleRepository.margins)
    }

    /**
     * Plain delegations that return whatever the repository returns; observers learn of any
     * changed values only through the preference callback.
     */
    fun resetStyle() = styleRepository.resetStyle()
    fun clearStyleOverrides() = styleRepository.clearStyleOverrides()
    fun applyPreset() = styleRepository.applyPreset()
    fun refreshStyle() = styleRepository.refreshStyle()

    /**
     * A checked box calls enable and an unchecked one calls disable. Nothing is posted here, so
     * LiveData updates depend on the preference callback.
     */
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
