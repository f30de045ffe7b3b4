/*
 * Backs a bookmark list or grid with a Cursor: each row becomes a Bookmark, its tags come from a
 * separate content-resolver query, and it is drawn through a BookmarkRow stored as the row view's
 * tag. When a cursor is set but holds no rows, the adapter reports one item and serves an inflated
 * empty-state view instead of a row. Multi-select state is kept in two parallel lists, ids and
 * Bookmark objects, which toggleSelection updates and setSelectionMode clears. bindView reads the
 * id list to mark rows as selected.
 */
package com.cytaren.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.cytaren.android.R;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.TagProvider;
import com.cytaren.android.util.fonts.FontManager;
import com.cytaren.android.widget.TagsGroupView;

import app.dialogs.ListReceiver;
import app.list.EmptyStateBinder;
import app.logging.ExceptionLogger;
import app.support.PreferenceStore;
import app.theme2.ThemeResources;

import java.util.ArrayList;
import java.util.List;

public class ArticleListCursorAdapter extends CursorAdapter {
    private final String logTag = "ArticleListCursorAdapter";

    private final boolean gridMode;
    private final ThemeResources themes;
    private final PreferenceStore preferences;
    private final LayoutInflater inflater;
    private final FontManager typefaces;
    private long folderId;
    private final TagsGroupView.NotesClickListener tagClickListener;
    private final TagsGroupView.TagClickListener tagLongClickListener;

    private final ListReceiver selectionListener;
    /**
     * Holds boxed Long ids, kept in step with selectedBookmarks; bindView checks membership here
     * to draw the selected state.
     */
    private final List selectedIds = new ArrayList<>();
    private final List selectedBookmarks = new ArrayList<>();
    private boolean selectionMode;
    private boolean showImages;

    public ArticleListCursorAdapter(Context context, FontManager fontManager, ThemeResources themes, PreferenceStore preferenceStore, long folderId, boolean gridMode, ListReceiver selectionListener, TagsGroupView.NotesClickListener tagClickListener, TagsGroupView.TagClickListener tagLongClickListener) {
        // The cursor starts null, so isEmptyState is false and getCount is 0 until a cursor is
        // swapped in; the true flag asks CursorAdapter to requery on content changes.
        super(context, null, true);
        this.gridMode = gridMode;
        this.themes = themes;
        this.preferences = preferenceStore;
        this.inflater = LayoutInflater.from(context);
        this.typefaces = fontManager;
        this.folderId = folderId;
        this.selectionListener = selectionListener;
        this.tagClickListener = tagClickListener;
        this.tagLongClickListener = tagLongClickListener;
    }

    /**
     * A present id is removed and an absent id added, each together with its bookmark. The
     * listener receives the full id list after every toggle, including when it becomes empty.
     */
    public void toggleSelection(Bookmark bookmark) {
        // The boxed Long makes this List.remove(Object), so its boolean result tells whether the
        // id was already selected.
        if (!selectedIds.remove(Long.valueOf(bookmark.getId()))) {
            selectedIds.add(Long.valueOf(bookmark.getId()));
            selectedBookmarks.add(bookmark);
        } else {
            selectedBookmarks.remove(bookmark);
        }
        selectionListener.setItems(selectedIds);
    }

    public int getCursorCount() {
        // Bypasses the overridden getCount, which adds a fake empty-state row, so this is the true
        // number of cursor rows.
        return super.getCount();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final Bookmark b = BookmarkProvider.fromCursor(cursor);
        BookmarkRow wrapper = (BookmarkRow) view.getTag();
        
        // Load the tags of this bookmark
        List tags = null;
        // Runs one tag query per bound row; try-with-resources closes the tag cursor even if
        // reading it throws.
        try (Cursor tagCursor = context.getContentResolver().query(
                TagProvider.Companion.getByBookmarkUriFor(b.getId()),
                TagProvider.Companion.getTagColumns(),
                null, null, null)) {
            // A null cursor from the resolver is treated as no tags.
            while (tagCursor != null && tagCursor.moveToNext()) {
                if (tags == null) {
                    tags = new ArrayList<>();
                }
                tags.add(TagProvider.Companion.tagFromCursorById(tagCursor));
            }
        }
        // Bookmarks without tags get null rather than an empty list.
        b.setTags(tags);
        
        if (wrapper == null) {
            ExceptionLogger.logUnreachable(logTag, "wrapper is null");
        }

        // Example in grid mode with 3 columns: positions 0 and 1 get a divider, position 2 (the
        // last column) does not, and the pattern repeats. In list mode no row gets one.
        int columns = view.getResources().getInteger(R.integer.bookmarks_columns);
        boolean divider = gridMode && cursor.getPosition() % columns != (columns - 1);
        boolean selected = selectedIds.contains(b.getId());
        wrapper.bind(
                b,
                new BookmarkRow.Customization(selected, divider, gridMode, false, BookmarkRow.Customization.Type.ROW, !gridMode && preferences.isCondensedArticleList()),
                tagClickListener,
                tagLongClickListener,
                null
        );
    }

    /**
     * Returns the live list, so callers see later toggles and clearing.
     */
    public List getSelectedBookmarks() {
        return selectedBookmarks;
    }

    public List getSelectedIds() {
        return selectedIds;
    }

    public boolean isEmptyState() {
        // A null cursor does not count as empty, so no empty-state view is shown before a cursor
        // arrives.
        return getCursor() != null && getCursorCount() == 0;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setShowImages(boolean showImages) {
        this.showImages = showImages;
    }

    @Override
    public int getCount() {
        // One extra item stands in for the empty-state view.
        if (isEmptyState()) {
            return 1;
        } else {
            return getCursorCount();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isEmptyState()) {
            // The "EMPTY" tag marks a recycled view as the empty-state layout; any other view is
            // replaced by a fresh inflation.
            if (convertView == null || (!"EMPTY".equals(convertView.getTag()))) {
                convertView = inflater.inflate(R.layout.view_no_content, parent, false);
                convertView.setTag("EMPTY");
            }
            EmptyStateBinder.bindEmptyState(convertView, convertView.getResources(), themes, folderId, showImages);
            return convertView;
        } else {
            // Real rows carry a BookmarkRow tag, so a recycled view with no tag or with the
            // "EMPTY" tag is dropped and CursorAdapter inflates a new row through newView.
            if (convertView != null && (convertView.getTag() == null || "EMPTY".equals(convertView.getTag()))) {
                convertView = null;
            }
            return super.getView(position, convertView, parent);
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Both lists are emptied whichever way the mode switches; the selection listener is not
        // called here.
        this.selectedIds.clear();
        this.selectedBookmarks.clear();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        int id = gridMode ? R.layout.row_article_grid : R.layout.row_article;
        View row = inflater.inflate(id, parent, false);
        // bindView retrieves this BookmarkRow through getTag instead of looking up the child views
        // again.
        row.setTag(new BookmarkRow(row, typefaces, themes));

        return row;
    }
}
