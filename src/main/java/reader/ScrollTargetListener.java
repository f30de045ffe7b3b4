package reader;

import com.cytaren.android.util.fonts.FontStyle;

/**
 * Host of the reader style sheets. The style pages and the font list call it when the reader's
 * appearance changes, so the host can apply the change to what it shows. Hosts that do not show
 * the page options (speed reading) only take the font.
 */
public interface ScrollTargetListener {

    void onFontChanged(FontStyle font);

    default void onPaginationChanged(boolean paginated) {
    }

    default void onTextJustifyChanged(boolean justified) {
    }

    default void onPageNumbersChanged(boolean enabled) {
    }
}
