package fontlist;

import java.util.ArrayList;
import java.util.List;

import app.fontlist.FontOption;
import app.fontlist.FontRow;

/**
 * Turns the reader fonts into the rows of the font list: one row per font, in the given order,
 * with a divider wherever the font category (serif, sans-serif, accessibility) changes.
 */
public final class FontItemMapper {

    private FontItemMapper() {
    }

    public static List<FontRow> map(List<FontOption> fonts) {
        List<FontRow> rows = new ArrayList<>();
        Object lastCategory = null;
        for (FontOption font : fonts) {
            Object category = font.getStyle().getCategory();
            if (lastCategory != null && category != lastCategory) {
                rows.add(new FontRow.Divider(rows.size()));
            }
            rows.add(new FontRow.Font(font));
            lastCategory = category;
        }
        return rows;
    }
}
