/*
 * Callback through which a font row reports the font option the user tapped.
 */
package app.fonts;

import com.cytaren.android.util.fonts.FontOption;

public interface FontClickListener {
    void onFontSelected(FontOption fontOption);
}
