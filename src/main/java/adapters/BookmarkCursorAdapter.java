package adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import app.support.PreferenceStore;
import app.theme.ThemeSettings;

import com.cytaren.android.util.fonts.FontManager;

/**
 * Lists bookmark rows from a BookmarkProvider cursor: each row shows the title over its source, in
 * the reading font and the theme's colours.
 */
public class BookmarkCursorAdapter extends CursorAdapter {

    private final FontManager fonts;
    private final ThemeSettings themes;
    /**
     * Whether rows may be picked for a selection; the browse lists turn it off.
     */
    private boolean selectable = true;

    public BookmarkCursorAdapter(Context context, FontManager fonts, PreferenceStore account, ThemeSettings themes, long folderId, boolean autoRequery) {
        super(context, null, autoRequery);
        this.fonts = fonts;
        this.themes = themes;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        TextView title = row.findViewById(android.R.id.text1);
        TextView source = row.findViewById(android.R.id.text2);
        title.setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        source.setText(cursor.getString(cursor.getColumnIndexOrThrow("source_title")));
        title.setTypeface(fonts.getCurrentFont().getBoldTypeface());
        source.setTypeface(fonts.getCurrentFont().getDefaultTypeface());
        title.setTextColor(themes.getArticleTitleColor());
        source.setTextColor(themes.getArticleBylineColor());
    }
}
