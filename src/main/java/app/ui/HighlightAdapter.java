/*
 * Binds highlight rows from a cursor into a list. newView inflates a row and sets fonts once;
 * bindView reads a Highlight from the cursor and fills the title, source line, snippet and
 * optional note. It then colors the row for the current theme id and paints a selection background
 * over it when the highlight's key is in the multi-select set. Selection state lives in the
 * adapter. setSelectionMode(true) must run before setItemSelected, since it creates the key set.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import app.theme.ThemeSettings;
import app.theme.ThemeViewStylesKt;
import app.support.AppResources;
import app.util.RelativeTime;

import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;
import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.util.fonts.FontSelector;

import java.util.HashSet;
import java.util.Set;

public class HighlightAdapter extends CursorAdapter {
	/**
	 * Static, so the four color lists are loaded by the first instance and shared by every later
	 * one.
	 */
	public static ColorStateList titleColorDefault;
	public static ColorStateList titleColorSepia;
	public static ColorStateList titleColorDark;
	public static ColorStateList titleColorStorm;
	private final Context context;
	private final LayoutInflater inflater;
	private final FontSelector fontManager;
	private boolean multiSelect;
	/**
	 * Null until selection mode is first enabled. Each enabling replaces it with a new empty set,
	 * which drops earlier selections.
	 */
	private Set multiSelectIds;
	private final ThemeSettings theme;

	public HighlightAdapter(final Context context, final FontSelector fontManager, final ThemeSettings theme) {
		super(context, null, true);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fontManager = fontManager;
		this.theme = theme;
    if (titleColorDefault == null) {
      titleColorDefault = AppCompatResources.getColorStateList(context, R.color.bookmark_row_title_color);
      titleColorDark = AppCompatResources.getColorStateList(context, R.color.bookmark_row_title_color_dark);
      titleColorSepia = AppCompatResources.getColorStateList(context, R.color.bookmark_row_title_color_sepia);
      titleColorStorm = AppCompatResources.getColorStateList(context, R.color.bookmark_row_title_color_storm);
    }
	}

	/**
	 * Returns the live set rather than a copy, and null if selection mode was never enabled.
	 */
	public Set<String> getSelectedKeys() {
		return multiSelectIds;
	}

	public boolean isSelectionMode() {
		return multiSelect;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		Highlight highlight = HighlightProvider.fromCursor(cursor, true);
		TextView titleLabel;
		TextView sourceLabel;
		TextView snippetLabel;
		TextView noteLabel;
    View noteIcon;
		MaterialDivider divider = view.findViewById(R.id.bookmark_row_divider);
		final String byline;
		final String relative;

    titleLabel = (TextView)view.findViewById(R.id.row_title);
    sourceLabel = view.findViewById(R.id.source_label);
    snippetLabel = view.findViewById(R.id.snippet);
    noteLabel = view.findViewById(R.id.note_text);
    noteIcon = view.findViewById(R.id.note_icon);

		final long updatedTime = highlight.getTimeMillis();

		titleLabel.setText(highlight.selectionStart);

		// The byline is added only for a non-empty selectionPath. With selectionEnd "Site" and
		// selectionPath "Author", the source line reads "Site • by Author • " followed by the
		// time_ago text.
		if (highlight.selectionPath != null && !TextUtils.isEmpty(highlight.selectionPath)) {
			byline = " • " + "by " + highlight.selectionPath;
		} else {
			byline = "";
		}

		relative = " • " + context.getString(R.string.time_ago, RelativeTime.format(updatedTime));

		// When selectionEnd is null, the snippet gets the placeholder and the source label is
		// cleared.
		if (highlight.selectionEnd != null) {
			sourceLabel.setText(highlight.selectionEnd + byline + relative);
			snippetLabel.setText(highlight.getText());
		} else {
			sourceLabel.setText("");
			snippetLabel.setText(R.string.bookmarks_downloading_placeholder);
		}

		// Both branches set the bottom padding, since a recycled row would otherwise keep the
		// padding of whichever state it last showed.
		if (highlight.getNote() != null) {
			noteIcon.setVisibility(View.VISIBLE);
      noteLabel.setVisibility(View.VISIBLE);
			noteLabel.setText(highlight.getNote());
      snippetLabel.setPadding(snippetLabel.getPaddingLeft(), snippetLabel.getPaddingTop(), snippetLabel.getPaddingRight(), 0);
		} else {
			noteIcon.setVisibility(View.GONE);
			noteLabel.setVisibility(View.GONE);
			snippetLabel.setPadding(snippetLabel.getPaddingLeft(), snippetLabel.getPaddingTop(), snippetLabel.getPaddingRight(), this.context.getResources().getDimensionPixelSize(R.dimen.highlight_section_snippet_bottom_padding));
		}

		// Stores the bound Highlight on the row, so code holding the row can read it from the tag.
		view.setTag(highlight);
    ThemeViewStylesKt.styleDivider(divider, theme, theme.getDefaultThemeId(), false);
		// From here on theme is the int id; the ThemeSettings field is reached only through
		// this.theme. Ids 2, 1 and 3 pick the dark, sepia and storm resources, and any other id
		// the default ones.
		final int theme = this.theme.getDefaultThemeId();
		if (theme == 2) {
			view.setBackgroundResource(R.drawable.bookmark_row_background_dark);
			snippetLabel.setTextColor(AppResources.getColor(R.color.ar_description_dark));
			noteLabel.setTextColor(AppResources.getColor(R.color.ar_description_dark));
			titleLabel.setTextColor(titleColorDark);
		} else if (theme == 1) {
			view.setBackgroundResource(R.drawable.bookmark_row_background_sepia);
			snippetLabel.setTextColor(AppResources.getColor(R.color.ar_description_sepia));
			noteLabel.setTextColor(AppResources.getColor(R.color.ar_description_sepia));
			titleLabel.setTextColor(titleColorSepia);
		} else if (theme == 3) {
			view.setBackgroundResource(R.drawable.bookmark_row_background_storm);
			snippetLabel.setTextColor(AppResources.getColor(R.color.ar_description_storm));
			noteLabel.setTextColor(AppResources.getColor(R.color.ar_description_storm));
			titleLabel.setTextColor(titleColorStorm);
		} else {
			view.setBackgroundResource(R.drawable.bookmark_row_background);
			snippetLabel.setTextColor(AppResources.getColor(R.color.ar_description));
			noteLabel.setTextColor(AppResources.getColor(R.color.ar_description));
			titleLabel.setTextColor(titleColorDefault);
		}
		// A selected row's solid color replaces the background resource set just above, keyed by
		// the same theme id. Outside selection mode the set is not read.
		if (isSelectionMode() && this.multiSelectIds.contains(highlight.getKey())) {
			view.setBackgroundColor(AppResources.getColor(theme == 2 ? R.color.ar_selected_row_background_dark : theme == 1 ? R.color.ar_selected_row_background_sepia : theme == 3 ? R.color.ar_selected_row_background_storm : R.color.ar_selected_row_background));
		}
	}

	/**
	 * Turning selection off keeps the old set but hides it, because bindView checks
	 * isSelectionMode first.
	 */
	public void setSelectionMode(boolean selectionMode) {
		this.multiSelect = selectionMode;
		if (selectionMode) {
			multiSelectIds = new HashSet();
		}
	}
	
	/**
	 * Requires selection mode to have been enabled at least once; before that the set is null.
	 */
	public void setItemSelected(String key, boolean checked) {
		if (checked) {
			this.multiSelectIds.add(key);
		} else {
			this.multiSelectIds.remove(key);
		}
	}
	
	/**
	 * Typefaces are set only here, not in bindView, so a recycled row keeps the font it was
	 * inflated with.
	 */
	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		final View v = inflater.inflate(R.layout.row_highlight_old, parent, false);
		v.setBackgroundResource(R.drawable.bookmark_row_background);
		TextView titleLabel = (TextView) v.findViewById(R.id.row_title);
		titleLabel.setPaintFlags(titleLabel.getPaintFlags() | Paint.DEV_KERN_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		titleLabel.setTypeface(fontManager.getCurrentFont().getBoldTypeface());
		TextView sourceLabel = v.findViewById(R.id.source_label);
		sourceLabel.setPaintFlags(titleLabel.getPaintFlags() | Paint.DEV_KERN_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		sourceLabel.setTypeface(fontManager.getCurrentFont().getDefaultTypeface());
		final TextView snippetLabel = v.findViewById(R.id.snippet);
		snippetLabel.setPaintFlags(snippetLabel.getPaintFlags() | Paint.DEV_KERN_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		snippetLabel.setTypeface(fontManager.getCurrentFont().getDefaultTypeface());
		return v;
	}
}
