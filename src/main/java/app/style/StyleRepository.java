package app.style;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.cytaren.android.R;

import app.support.PreferenceStore;

/**
 * The reader's text style settings for the style sheet: font size, line height, margins,
 * pagination, justified text and PDF page numbers. Each step moves by the integer resources'
 * step and stays within their minimum and maximum; line height resources are in tenths.
 */
public final class StyleRepository {

    private final Resources resources;
    private final PreferenceStore preferences;

    public StyleRepository(Resources resources, PreferenceStore preferences) {
        this.resources = resources;
        this.preferences = preferences;
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterListener(listener);
    }

    public int getFontSize() {
        return preferences.getFontSize(resources);
    }

    public float getLineHeight() {
        return preferences.getLineHeight();
    }

    public int getMargins() {
        return preferences.getMargins();
    }

    public boolean isPaginationEnabled() {
        return preferences.getPaginationEnabled() != 0;
    }

    public boolean isTextJustifyEnabled() {
        return preferences.isTextJustifyEnabled();
    }

    public boolean isPdfPageNumbersEnabled() {
        return preferences.isPdfPageNumbersEnabled();
    }

    /**
     * Font size one step larger.
     */
    public void clearStyleOverrides() {
        stepFontSize(1);
    }

    /**
     * Font size one step smaller.
     */
    public void resetStyle() {
        stepFontSize(-1);
    }

    /**
     * Line height one step larger.
     */
    public void refreshStyle() {
        stepLineHeight(1);
    }

    /**
     * Line height one step smaller.
     */
    public void applyPreset() {
        stepLineHeight(-1);
    }

    /**
     * Margins one step wider.
     */
    public void resetTheme() {
        stepMargins(1);
    }

    /**
     * Margins one step narrower.
     */
    public void showStyleSheet() {
        stepMargins(-1);
    }

    /**
     * The first option is the PDF page numbers, the second pagination, the third justified text.
     */
    public void enableFirstOption() {
        preferences.setPdfPageNumbersEnabled(true);
    }

    public void disableFirstOption() {
        preferences.setPdfPageNumbersEnabled(false);
    }

    public void enableSecondOption() {
        preferences.setPaginationEnabled(1);
    }

    public void disableSecondOption() {
        preferences.setPaginationEnabled(0);
    }

    public void enableThirdOption() {
        preferences.setTextJustifyEnabled(true);
    }

    public void disableThirdOption() {
        preferences.setTextJustifyEnabled(false);
    }

    private void stepFontSize(int direction) {
        int step = resources.getInteger(R.integer.bookmark_style_font_step);
        int min = resources.getInteger(R.integer.bookmark_style_font_min);
        int max = resources.getInteger(R.integer.bookmark_style_font_max);
        int fontSize = Math.max(min, Math.min(max, getFontSize() + direction * step));
        preferences.setFontSize(fontSize);
    }

    private void stepLineHeight(int direction) {
        float step = resources.getInteger(R.integer.bookmark_style_line_height_step) / 10f;
        float min = resources.getInteger(R.integer.bookmark_style_line_height_min) / 10f;
        float max = resources.getInteger(R.integer.bookmark_style_line_height_max) / 10f;
        float lineHeight = Math.max(min, Math.min(max, getLineHeight() + direction * step));
        preferences.setLineHeight(lineHeight);
    }

    private void stepMargins(int direction) {
        int step = resources.getInteger(R.integer.bookmark_style_margin_step);
        int min = resources.getInteger(R.integer.bookmark_style_margin_min);
        int max = resources.getInteger(R.integer.bookmark_style_margin_max);
        int margins = Math.max(min, Math.min(max, getMargins() + direction * step));
        preferences.getEditor().putInt("margins", margins).apply();
    }
}
