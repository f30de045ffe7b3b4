/*
 * Shows saved highlights from a cursor, one row each with a title, a source line and the
 * highlighted text. newView builds each row once and applies typefaces and text paint flags.
 * bindView fills in the text and sets theme colors on every bind, based on the background
 * preference. In edit mode, a set of highlight hashes tracks the selection, and selected rows get
 * a theme-specific solid background. The four static title color lists are shared with
 * FolderCursorAdapter, which may also load them.
 */
package com.cytaren.android.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.cytaren.android.CytarenApplication;
import com.cytaren.android.R;
import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.util.ColorHelper;
import com.cytaren.android.util.Preferences;
import com.cytaren.android.util.TimeUtil;

import java.util.HashSet;
import java.util.Set;

public class HighlightsAdapter extends CursorAdapter {
    
    Context mContext;
    LayoutInflater mInflater;
    CytarenApplication mApplication;
    Preferences mPreferences;
    Resources mResources;
    Set<String> mSelectedHighlights;
    boolean mEditMode;
    
    /**
     * Shared title color lists, one per theme, loaded from resources either by this constructor or
     * by FolderCursorAdapter's theme methods.
     */
    public static ColorStateList titleColors               = null;
    public static ColorStateList titleColorsDark           = null;
    public static ColorStateList titleColorsSepia          = null;
    public static ColorStateList titleColorsStorm          = null;

    public HighlightsAdapter(Context context, CytarenApplication application, Preferences preferences) {
        // Starts with no cursor; the true argument enables CursorAdapter's auto-requery.
        super(context,null,true);
        mContext = context;
        mResources = context.getResources();
        mInflater = LayoutInflater.from(context);
        mApplication = application;
        mPreferences = preferences;
        
        // The check looks only at titleColors, so if FolderCursorAdapter has already loaded that
        // one, the other three are not loaded here.
        if (titleColors == null) {
            titleColors = context.getResources().getColorStateList(R.color.bookmark_row_title_color);
            titleColorsDark = context.getResources().getColorStateList(R.color.bookmark_row_title_color_dark);
            titleColorsSepia = context.getResources().getColorStateList(R.color.bookmark_row_title_color_sepia);
            titleColorsStorm = context.getResources().getColorStateList(R.color.bookmark_row_title_color_storm);
        }
    }

    public void setEditMode(boolean editMode) {
        // Entering edit mode always starts a new, empty selection. Leaving it keeps the old set,
        // but bindView checks isEditMode before reading it.
        mEditMode = editMode;
        if(editMode) {
            mSelectedHighlights = new HashSet<String>();
        }
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * Returns the live set, not a copy, and returns null until edit mode has been entered once.
     */
    public Set<String> getSelectedHighlights() {
        return mSelectedHighlights;
    }

    /**
     * Requires setEditMode(true) to have run at least once, since that is the only place the set
     * is created; adding the same hash twice keeps a single entry.
     */
    public void setSelectedHighlight(String hash, boolean selected) {
        if(selected) {
            mSelectedHighlights.add(hash);
        } else {
            mSelectedHighlights.remove(hash);
        }
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View row = mInflater.inflate(R.layout.highlight_row, viewGroup, false);

        row.setBackgroundResource(R.drawable.bookmark_row_background);
        
        TextView rowTitle = (TextView)row.findViewById(R.id.row_title);
        // Paint flags and typefaces are set only when a row is created, and recycled rows keep
        // them across binds.
        rowTitle.setPaintFlags(rowTitle.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        rowTitle.setTypeface(mApplication.getCurrentTypeface(true));
        
        TextView source = (TextView)row.findViewById(R.id.source_label);
        // The source label is built from the title's paint flags plus the same three flags, not
        // from its own flags.
        source.setPaintFlags(rowTitle.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        source.setTypeface(mApplication.getCurrentTypeface(false));
        
        TextView snippet = (TextView)row.findViewById(R.id.snippet);
        snippet.setPaintFlags(snippet.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        snippet.setTypeface(mApplication.getCurrentTypeface(false));

        return row;
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        Highlight highlight = HighlightProvider.fromCursor(cursor, true);

        TextView rowTitle = (TextView)row.findViewById(R.id.row_title);
        TextView source = (TextView)row.findViewById(R.id.source_label);
        TextView snippet = (TextView)row.findViewById(R.id.snippet);
        View rowDivider = row.findViewById(R.id.bookmark_row_divider);
        
        rowTitle.setText(highlight.title);
        
        // getTime() is multiplied by 1000 to get milliseconds; for example, 1,000 becomes
        // 1,000,000 before TimeUtil compares it with the current clock.
        String timeAgo = " \u2022 " + TimeUtil.getRelativeTimeString(highlight.getTime() * 1000L, System.currentTimeMillis());

        String author = "";
        // A null or empty author leaves this segment out. For example, source "S" with author "A"
        // gives "S • by A • " followed by the relative time.
        if(highlight.author != null && !TextUtils.isEmpty(highlight.author)) {
            author = " \u2022 by " + highlight.author;
        }

        // A highlight without a source title gets a blank source line and the downloading
        // placeholder in place of its text.
        if(highlight.sourceTitle != null) {
            source.setText(highlight.sourceTitle + author + timeAgo);   
            snippet.setText(highlight.getText());
        } else {
            source.setText("");
            snippet.setText(R.string.bookmarks_downloading_placeholder);
        }
        // Storing the bound Highlight as the tag lets code that holds the row read it back.
        row.setTag(highlight);

        // Same mapping as FolderCursorAdapter: 2 is dark, 1 is sepia, 3 is storm, and anything
        // else is light.
        int background = mPreferences.getBackground();
        
        if(background == 2) {
            row.setBackgroundResource(R.drawable.bookmark_row_background_dark);
            snippet.setTextColor(ColorHelper.getColorFromResource(context, R.color.ar_description_dark));
            rowDivider.setBackgroundColor(ColorHelper.getColorFromResource(context, R.color.g_border_dark));
            rowTitle.setTextColor(titleColorsDark);
        } else if(background == 1) {
            row.setBackgroundResource(R.drawable.bookmark_row_background_sepia);
            snippet.setTextColor(ColorHelper.getColorFromResource(context, R.color.ar_description_sepia));
            rowDivider.setBackgroundColor(ColorHelper.getColorFromResource(context, R.color.g_border_sepia));
            rowTitle.setTextColor(titleColorsSepia);
        } else if(background == 3) {
                row.setBackgroundResource(R.drawable.bookmark_row_background_storm);
                snippet.setTextColor(ColorHelper.getColorFromResource(context, R.color.ar_description_storm));
                rowDivider.setBackgroundColor(ColorHelper.getColorFromResource(context, R.color.g_border_storm));
                rowTitle.setTextColor(titleColorsStorm);
        } else {
            row.setBackgroundResource(R.drawable.bookmark_row_background);
            snippet.setTextColor(ColorHelper.getColorFromResource(context, R.color.ar_description));
            rowDivider.setBackgroundColor(ColorHelper.getColorFromResource(context, R.color.g_border));
            rowTitle.setTextColor(titleColors);
        }
        
        // Runs after the theme block, so the selected color replaces the drawable set just above.
        // A row that is later deselected gets its theme drawable back on the next bind.
        if(isEditMode() && mSelectedHighlights.contains(highlight.getHighlightHash())) {
            int color = R.color.ar_selected_row_background;
            if(background == 2) {
                color = R.color.ar_selected_row_background_dark;
            } else if(background == 1) {
                color = R.color.ar_selected_row_background_sepia;
            } else if(background == 3) {
                color = R.color.ar_selected_row_background_storm;
            }
            row.setBackgroundColor(ColorHelper.getColorFromResource(mContext, color));
        }
    }
}
