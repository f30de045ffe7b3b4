/*
 * Backs a folder list with a cursor, optionally preceded by built-in special folders or a single
 * header row. getCount, getItemId and getView share one position scheme. With N special folders
 * shown, positions below N are the special rows and later ones are cursor rows shifted down by N.
 * In header mode only one position is added. When there is no header, no special rows and an empty
 * cursor, the adapter reports a single placeholder row. Rows are colored through
 * FolderViewHolder.bind from the single selected id and the optional list of multi-selected ids.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import app.model.Folder;
import app.theme.ThemeSettings;
import app.theme.ThemeViewStylesKt;

import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;
import com.cytaren.android.provider.FolderProvider;

import java.util.List;

public class FolderAdapter extends CursorAdapter {
	private final Folder[] specialFolders = Folder.DEFAULT_FOLDERS;
	private final LayoutInflater inflater;

  private final ThemeSettings theme;
	/**
	 * Can be set to true by setHasHeaderRow besides the constructor.
	 */
	private boolean showSpecialFolders;
	private boolean useThemeColors;
	private long selectedFolderId;
	/**
	 * May stay null; bind calls then treat no row as multi-selected.
	 */
	private List selectedFolderIds;
	private boolean hasHeaderRow;

	public static class FolderViewHolder {
		public final TextView titleView;
		public final ImageView iconView;
		private final View rowView;
		private final ThemeSettings theme;
		private final boolean useThemeColors;

		public FolderViewHolder(View row, ThemeSettings theme, boolean useThemeColors) {
			this.rowView = row;
			this.titleView = row.findViewById(R.id.folder_title_text_view);
			this.iconView = row.findViewById(R.id.folder_icon);
			this.theme = theme;
			this.useThemeColors = useThemeColors;
			row.findViewById(R.id.no_folders).setVisibility(View.GONE);
		}

		/**
		 * Multi-selection wins over single selection, so a row in both states gets only the
		 * multi-selected background. Unselected rows get the drawable, which replaces any color
		 * left by an earlier binding of a recycled row.
		 */
		public void bind(boolean multiSelected, boolean selected) {
			// Theme id 0 is used unless useThemeColors is set, in which case the theme's default
			// id applies.
			int themeId = 0;
			if (useThemeColors) {
				themeId = theme.getDefaultThemeId();
			}
			titleView.setTextColor(theme.getBorderColor(themeId));
			iconView.setColorFilter(theme.getAccentColorValue(themeId));

			if (multiSelected) {
				rowView.setBackgroundColor(theme.getMarginStart(themeId));
			} else if (selected) {
				rowView.setBackgroundColor(theme.getBackgroundColorRes(themeId));
				iconView.setColorFilter(theme.getTextAppearance(themeId));
				titleView.setTextColor(theme.getCornerRadius(themeId));
			} else {
        rowView.setBackground(theme.getDrawableRes(themeId));
			}

			MaterialDivider divider = rowView.findViewById(R.id.border);
      // The divider always uses the default theme id, even when useThemeColors leaves the rest of
      // the row on id 0.
      ThemeViewStylesKt.styleDivider(divider, theme, theme.getDefaultThemeId(), false);
		}
	}

	public FolderAdapter(final Context context, final ThemeSettings theme, final boolean showSpecialFolders, final boolean useThemeColors) {
		// Starts with no cursor, so counts come only from special folders or the placeholder until
		// a cursor is swapped in.
		super(context, null, true);
		this.inflater = LayoutInflater.from(context);
		this.theme = theme;
		this.showSpecialFolders = showSpecialFolders;
		this.useThemeColors = useThemeColors;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		final Folder folder = FolderProvider.fromCursor(cursor);
		FolderViewHolder holder = (FolderViewHolder) view.getTag();

		final int folderIconResId = folder.isPublic() ? R.drawable.ic_folder_public : R.drawable.ic_folder;

		view.findViewById(R.id.no_folders).setVisibility(View.GONE);

		holder.titleView.setText(folder.getDisplayName());
		holder.iconView.setImageResource(folderIconResId);
		holder.bind(selectedFolderIds != null && this.selectedFolderIds.contains(folder.getId()), folder.getId() == selectedFolderId);
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		final View row = inflater.inflate(R.layout.row_folder, parent, false);
		row.setTag(new FolderViewHolder(row, theme, useThemeColors));
		return row;
	}

	@Override
	public int getCount() {
		if (isShowingEmptyState()) {
			return 1;
		} else if (hasHeaderRow) {
			return super.getCount() + 1;
		} else {
			// With N special folders shown and a cursor of 5 rows, the count is N + 5. In header
			// mode it is 5 + 1 even though special folders are then on.
			return super.getCount() + (showSpecialFolders ? specialFolders.length : 0);
		}
	}

	@Override
	public long getItemId(int position) {
		// In header mode, position 0 reports id 0, and position p above 0 maps to
		// cursor row p - 1.
		if (hasHeaderRow) {
			return position > 0 ? super.getItemId(position - 1) : 0;
		} else {
			// Outside header mode, position p below N reports specialFolders[p]'s id. Otherwise it
			// maps to cursor row p - N; with N = 3, position 5 reads cursor row 2.
			return showSpecialFolders && position < specialFolders.length ? specialFolders[position].getId() : super.getItemId(showSpecialFolders ? position - specialFolders.length : position);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The placeholder row is inflated anew, ignoring convertView, so its no_folders view can
		// be shown without disturbing recycled folder rows.
		if (isShowingEmptyState()) {
			View row = this.inflater.inflate(R.layout.row_folder, parent, false);
			row.setTag(new FolderViewHolder(row, theme, useThemeColors));
			row.findViewById(R.id.no_folders).setVisibility(View.VISIBLE);
			if (row.findViewById(R.id.border) != null) {
				row.findViewById(R.id.border).setVisibility(View.GONE);
			}
			return row;
		} else if (hasHeaderRow && position > 0) {
			return super.getView(position - 1, convertView, parent);
		} else if (showSpecialFolders && (hasHeaderRow || position < specialFolders.length)) {
			final View row = inflater.inflate(R.layout.row_folder, parent, false);
			final FolderViewHolder holder = new FolderViewHolder(row, theme, useThemeColors);
			row.setTag(holder);

			final Folder folder = specialFolders[position];

			holder.titleView.setText(folder.getDisplayName());
			holder.iconView.setImageResource(folder.getIconRes());
			holder.bind(this.selectedFolderIds != null && this.selectedFolderIds.contains(folder.getId()), folder.getId() == selectedFolderId);
			return row;
		} else {
			// Cursor rows go through CursorAdapter, which reuses convertView and calls newView and
			// bindView as needed.
			return super.getView(showSpecialFolders ? position - specialFolders.length : position, convertView, parent);
		}
	}

	/**
	 * True only with no header, no special folders and an empty cursor; getCount then returns 1
	 * and getView shows the placeholder.
	 */
	public boolean isShowingEmptyState() {
		return !hasHeaderRow && !showSpecialFolders && super.getCount() == 0;
	}

	public void setSelectedFolderId(long folderId) {
		selectedFolderId = folderId;
	}

	public void setSelectedFolderIds(List folderIds) {
		selectedFolderIds = folderIds;
	}

	public void setHasHeaderRow(boolean hasRow) {
		// Turning the header off does not reset showSpecialFolders, so special folders stay on
		// afterwards.
		if (hasRow) {
			showSpecialFolders = true;
		}
		hasHeaderRow = hasRow;
	}
}
