/*
 * Builds the rows of a folder list from a folder cursor. The cursor rows can be preceded by static
 * folders taken from Folder.STATIC_FOLDERS. When neither static rows nor cursor rows exist, the
 * list shows a single "no folders" placeholder row instead. getCount, getView and getItemId share
 * one position mapping, driven by showRLStatic and showStaticFolders: static rows come first, and
 * cursor positions are shifted past them. Static and placeholder rows are inflated inside getView,
 * while cursor rows go through CursorAdapter to newView and bindView. Static and cursor rows are
 * then styled by one of four FolderRowWrapper theme methods, chosen from the background value, the
 * selected list and the highlighted id.
 */
package com.cytaren.android.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaren.android.R;
import com.cytaren.android.api.model.Folder;
import com.cytaren.android.provider.FolderProvider;
import com.cytaren.android.util.ColorHelper;
import com.cytaren.android.util.Themes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderCursorAdapter extends CursorAdapter {

    /**
     * Theme selector read by the is...Mode checks: 1 is sepia, 2 is dark, 3 is storm, and any
     * other value falls through to the light styling.
     */
    private int                       background;
    private long                      currentFolderId;
    private boolean                   editMode                = false;
    /**
     * Per-folder progress counts keyed by folder id, filled in by setFolderStatus.
     */
    private Map<Long, Status>         folderStats             = new HashMap<Long, Status>();
    /**
     * Compared against each row's folder id to pick the highlighted styling; if a folder is also
     * selected, the selected styling wins.
     */
    private long                      mHighlightedFolderId;
    private LayoutInflater            layoutInflater;
    /**
     * Ids of selected folders; null counts as nothing selected. Only the reference is stored, so
     * changes the caller makes to the list appear at the next bind.
     */
    private List<Long>                selectedItems;
    /**
     * When true, the list is one static row followed by all cursor rows. setShowStaticRL(true)
     * also forces showStaticFolders on, so this flag is never true while showStaticFolders is
     * false.
     */
    private boolean                   showRLStatic;
    private boolean                   showStaticFolders;

    public FolderCursorAdapter(Context context, LayoutInflater layoutInflater, boolean showStaticFolders) {
        // Starts with no cursor, so the cursor part counts zero rows until a cursor is set; the
        // true argument is CursorAdapter's auto-requery flag.
        super(context, null, true);
        this.layoutInflater = layoutInflater;
        this.currentFolderId = -1;
        this.showStaticFolders = showStaticFolders;
    }

    public void setHighlightedFolder(long folderId) {
        mHighlightedFolderId = folderId;
    }

    public void setSelectedItems(List<Long> items) {
        selectedItems = items;
    }

    /**
     * Creates the folder's entry on the first call and overwrites both counts on later calls, then
     * notifies the list so visible rows are rebound.
     */
    public void setFolderStatus(long folderId, int current, int total) {
        Status status = folderStats.get(folderId);
        if(status == null) {
            status = new Status();
            folderStats.put(folderId, status);
        }
        status.current = current;
        status.total = total;
        
        notifyDataSetChanged();
    }

    /**
     * Reuses the three-argument constructor for shared setup, then replaces its -1 with the given
     * folder id.
     */
    public FolderCursorAdapter(Context context, LayoutInflater layoutInflater, long currentFolderId, boolean showStaticFolders) {
        this(context, layoutInflater, showStaticFolders);
        this.layoutInflater = layoutInflater;
        this.currentFolderId = currentFolderId;
    }

    /**
     * Turning this off does not clear showStaticFolders. For example, calling it with true and
     * then false leaves the list as N static rows plus the cursor rows.
     */
    public void setShowStaticRL(boolean show) {
        if (show) {
            showStaticFolders = true;
        }
        showRLStatic = show;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getBackground() {
        return background;
    }

    public boolean isDarkMode() {
        return background == 2;
    }

    public boolean isSepiaMode() {
        return background == 1;
    }

    public boolean isStormMode() {
        return background == 3;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * True only when no static rows are configured and the cursor is empty; the list then shows
     * one placeholder row rather than nothing.
     */
    public boolean hasNoRows() {
        return !showRLStatic && !showStaticFolders && super.getCount() == 0;
    }

    @Override
    public int getCount() {
        // Example with 5 cursor rows: showRLStatic gives 6, static folders alone give 5 + N where
        // N is STATIC_FOLDERS.length, and neither gives 5. An empty cursor with neither option
        // gives 1 for the placeholder.
        int count;
        if (hasNoRows()) {
            count = 1;
        } else if (showRLStatic) {
            count = super.getCount() + 1;
        } else {
            count = super.getCount() + (showStaticFolders ? Folder.STATIC_FOLDERS.length : 0);
        }
        return count;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View row = layoutInflater.inflate(R.layout.folder_row, parent, false);
        FolderRowWrapper wrapper = new FolderRowWrapper(row);
        row.setTag(wrapper);
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;

        if (hasNoRows()) {
            // The placeholder is inflated fresh and ignores convertView; its no_folders view is
            // shown, and the border is hidden only if the layout has one.
            row = layoutInflater.inflate(R.layout.folder_row, parent, false);
            FolderRowWrapper wrapper = new FolderRowWrapper(row);
            row.setTag(wrapper);
            row.findViewById(R.id.no_folders).setVisibility(View.VISIBLE);

            if (row.findViewById(R.id.border) != null) {
                row.findViewById(R.id.border).setVisibility(View.GONE);
            }
        } else if (showRLStatic && position > 0) {
            // Position 0 is the single static row, so cursor rows start at 1 and are read at
            // position - 1; for example, position 3 binds cursor row 2.
            row = super.getView(position - 1, convertView, parent);
        } else if (!showStaticFolders || (!showRLStatic && showStaticFolders && position >= Folder.STATIC_FOLDERS.length)) {
            // With static folders, the first N positions are static, so the cursor position is
            // shifted down by N (for example, N = 4 and position 6 give cursor row 2); without
            // them, positions map directly.
            row = super.getView(showStaticFolders ? position - Folder.STATIC_FOLDERS.length : position, convertView, parent);
        } else {
            // Static rows are built by position from Folder.STATIC_FOLDERS, which in showRLStatic
            // mode means position 0 shows STATIC_FOLDERS[0]. They are inflated fresh but tagged
            // like cursor rows, so bindView can still reuse them if they are recycled.
            row = layoutInflater.inflate(R.layout.folder_row, parent, false);
            FolderRowWrapper wrapper = new FolderRowWrapper(row);
            row.setTag(wrapper);

            Folder currentFolder = Folder.STATIC_FOLDERS[position];
            wrapper.folderNameTextView.setText(currentFolder.getLocalizedTitle(mContext));
            wrapper.folderIconImageView.setImageResource(currentFolder.getIcon());

            // A null selectedItems list means no row is selected; the theme method checks selected
            // before highlighted.
            boolean selected = selectedItems != null && selectedItems.contains(currentFolder.getFolderId());
            boolean highlighted = currentFolder.getFolderId() == mHighlightedFolderId;
            
            if (isDarkMode()) {
                wrapper.darkMode(mContext, selected, highlighted);
            } else if (isSepiaMode()) {
                wrapper.sepiaMode(mContext, selected, highlighted);
            } else if(isStormMode()) {
                wrapper.stormMode(mContext, selected, highlighted);
            } else {
                wrapper.lightMode(mContext, selected, highlighted);
            }
        }

        return row;
    }

    @Override
    public long getItemId(int position) {
        long itemId;
        if (showRLStatic) {
            // Position 0 reports id 0; from 1 on the id is the cursor's at position -
            // 1.
            if (position > 0) {
                // Mirrors the getView shift, so the id at each position belongs to the row shown
                // there.
                itemId = super.getItemId(position - 1);
            } else {
                itemId = 0;
            }
        } else if (showStaticFolders && (!showStaticFolders || position < Folder.STATIC_FOLDERS.length)) {
            itemId = Folder.STATIC_FOLDERS[position].getFolderId();
        } else {
            // Cursor rows return the cursor's id at the same shifted position that getView binds.
            return super.getItemId(showStaticFolders ? position - Folder.STATIC_FOLDERS.length : position);
        }
        return itemId;
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        // Reached through CursorAdapter.getView with the cursor already moved to the row. Every
        // view this adapter creates carries a FolderRowWrapper tag, so the cast holds for recycled
        // static and placeholder rows too.
        Folder currentFolder = FolderProvider.folderFromCursor(cursor);
        FolderRowWrapper wrapper = (FolderRowWrapper) row.getTag();
        wrapper.folderNameTextView.setText(currentFolder.getLocalizedTitle(context));
        // A recycled placeholder row still has no_folders visible, so it is hidden again on every
        // bind.
        row.findViewById(R.id.no_folders).setVisibility(View.GONE);
        // Every cursor folder gets the generic icon; only static folders get their own icon, in
        // getView.
        wrapper.folderIconImageView.setImageResource(R.drawable.folder_generic);

        boolean selected = selectedItems != null && selectedItems.contains(currentFolder.getFolderId());
        boolean highlighted = currentFolder.getFolderId() == mHighlightedFolderId;
        
        if (isDarkMode()) {
            wrapper.darkMode(mContext, selected, highlighted);
        } else if (isSepiaMode()) {
            wrapper.sepiaMode(mContext, selected, highlighted);
        } else if(isStormMode()) {
            wrapper.stormMode(mContext, selected, highlighted);
        } else {
            wrapper.lightMode(mContext, selected, highlighted);
        }
    }

    /**
     * Caches one row's title and icon views so binds skip repeated lookups, and applies one of
     * four theme stylings to the row.
     */
    public static class FolderRowWrapper {

        public View row;
        public TextView folderNameTextView;
        public ImageView folderIconImageView;

        public FolderRowWrapper(View row) {
            this.row = row;
            folderNameTextView = (TextView) row.findViewById(R.id.folder_title_text_view);
            folderIconImageView = (ImageView) row.findViewById(R.id.folder_icon);
            // New rows start with the no-folders message hidden; only getView's placeholder branch
            // shows it.
            row.findViewById(R.id.no_folders).setVisibility(View.GONE);
        }

        /**
         * Sets the base icon tint and title color first, then the background. A selected row gets
         * the selected color; a highlighted row gets the highlight color plus icon and title
         * overrides; any other row gets the theme's row drawable. The border is recolored in every
         * case, so the row layout needs an R.id.border view.
         */
        public void darkMode(Context pContext, boolean selected, boolean highlighted) {
            
            // Fills a shared list in HighlightsAdapter on first use. The folder row itself
            // takes its title color from R.color.ar_title_dark below.
            if (HighlightsAdapter.titleColorsDark == null) {
                HighlightsAdapter.titleColorsDark = pContext.getResources().getColorStateList(R.color.bookmark_row_title_color_dark);
            }
            
            folderNameTextView.setTextColor(ColorHelper.getColorFromResource(pContext, R.color.ar_title_dark));
            // The 2 passed to Themes matches the background value that isDarkMode tests.
            folderIconImageView.setColorFilter(Themes.getIconColor(pContext, 2));
            
            if(selected) {
                row.setBackgroundColor(ColorHelper.getColorFromResource(pContext, R.color.ar_selected_row_background_dark));
            } else if(highlighted) {
                row.setBackgroundColor(ColorHelper.getColorFromResource(pContext, R.color.g_background_dark));
                folderIconImageView.setColorFilter(Themes.getHighlightColor(pContext, 2));
                folderNameTextView.setTextColor(ColorHelper.getColorFromResource(pContext, R.color.ar_title_highlighted_dark));
            } else {
                row.setBackgroundResource(R.drawable.folder_row_background_dark);
            }
                
            row.findViewById(R.id.border).setBackgroundColor(ColorHelper.getColorFromResource(pContext, R.color.g_border_dark));
        }

        public void stormMode(Context pContext, boolean selected, boolean highlighted) {
            
            // Like darkMode, this loads the shared storm title colors only while they are still
            // null.
            if (HighlightsAdapter.titleColorsStorm == null) {
                HighlightsAdapter.titleColorsStorm = pContext.getResources().getColorStateList(R.color.bookmark_row_title_color_storm);
            }
            
            folderIconImageView.setColorFilter(Themes.getIconColor(pContext, 3));
            folderNameTextView.setTextColor(ColorHelper.getColorFromResource(pContext, R.color.ar_title_storm));
            
            if(selected) {
                row.setBackgroundColor(ColorHelper.getColorFromResource(pContext, R.color.ar_selected_row_background_storm));
            } else if(highlighted) {
                row.setBackgroundColor(ColorHelper.getColorFromResource(pContext, R.color.g_background_storm));
                folderIconImageView.setColorFilter(Themes.getHighlightColor(pContext, 3));
                folderNameTextView.setTextColor(ColorHelper.getColorFromResource(pContext, R.color.ar_title_highlighted_storm));
            } else {
                row.setBackgroundResource(R.drawable.folder_row_background_storm);
            }
            row.findViewById(R.id.border).setBackgroundColor(ColorHelper.getColorFromResource(pContext, R.color.g_border_storm));
        }
        
        public void sepiaMode(Context pContext, boolean selected, boolean highlighted) {
            
            if (HighlightsAdapter.titleColorsSepia == null) {
                HighlightsAdapter.titleColorsSepia = pContext.getResources().getColorStateList(R.color.bookmark_row_title_color_sepia);
            }
            
            folderIconImageView.setColorFilter(Themes.getIconColor(pContext, 1));
            folderNameTextView.setTextColor(ColorHelper.getColorFromResource(pContext, R.color.ar_title_sepia));
            
            if(selected) {
                row.setBackgroundColor(ColorHelper.getColorFromResource(pContext, R.color.ar_selected_row_background_sepia));
            } else if(highlighted) {
                row.setBackgroundColor(ColorHelper.getColorFromResource(pContext, R.color.g_background_sepia));
                folderIconImageView.setColorFilter(Themes.getHighlightColor(pContext, 1));
                folderNameTextView.setTextColor(ColorHelper.getColorFromResource(pContext, R.color.ar_title_highlighted_sepia));
            } else {
                row.setBackgroundResource(R.drawable.folder_row_background_sepia);
            }
            
            row.findViewById(R.id.border).setBackgroundColor(ColorHelper.getColorFromResource(pContext, R.color.g_border_sepia));
        }

        public void lightMode(Context pContext, boolean selected, boolean highlighted) {
            
            folderIconImageView.setColorFilter(Themes.getIconColor(pContext, 0));
            
            // Only titleColors is checked here; this is also the field HighlightsAdapter's
            // constructor tests before loading all four lists.
            if (HighlightsAdapter.titleColors == null) {
                HighlightsAdapter.titleColors = pContext.getResources().getColorStateList(R.color.bookmark_row_title_color);
            }
            
            folderNameTextView.setTextColor(ColorHelper.getColorFromResource(pContext, R.color.ar_title));
            
            if(selected) {
                row.setBackgroundColor(ColorHelper.getColorFromResource(pContext, R.color.ar_selected_row_background));
            } else if(highlighted) {
                row.setBackgroundColor(ColorHelper.getColorFromResource(pContext, R.color.g_background));
                folderIconImageView.setColorFilter(Themes.getHighlightColor(pContext, 0));
                folderNameTextView.setTextColor(ColorHelper.getColorFromResource(pContext, R.color.ar_title_highlighted));
            } else {
                row.setBackgroundResource(R.drawable.folder_row_background);
            }
            
            row.findViewById(R.id.border).setBackgroundColor(ColorHelper.getColorFromResource(pContext, R.color.g_border));
        }
    }
    
    /**
     * Progress pair stored per folder by setFolderStatus; both counts start at zero.
     */
    private static class Status {
        
        int current = 0;
        int total = 0;
    }
}
