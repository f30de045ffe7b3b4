package typography;

import android.content.SharedPreferences;

import com.cytaren.android.util.fonts.FontDefaults;

/**
 * The stored font choice: the reader font's value name under "font_name" (Lyon until one is
 * chosen) and the font family under "font_family".
 */
public final class FontRepository {
    private final SharedPreferences preferences;

    public FontRepository(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getSelectedFontName() {
        return preferences.getString("font_name", FontDefaults.getDefaultResource().getValueName());
    }

    public void setSelectedFontName(final String valueName) {
        preferences.edit().putString("font_name", valueName).apply();
    }

    public String getFontFamily() {
        return preferences.getString("font_family", null);
    }
}
