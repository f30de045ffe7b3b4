/*
 * Callback that receives the style of a font row the user clicks.
 */
package fonts;

import com.cytaren.android.util.fonts.FontStyle;

public interface FontSelectionListener {
    void onFontSelected(FontStyle fontStyle);
}
