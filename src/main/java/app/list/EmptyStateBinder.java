/*
 * Fills an empty-list placeholder row with a header, a message and an icon chosen by folder id,
 * then tints them with the current theme. The row and its three child views are made visible
 * first. The children are found by their no_content ids, and a missing one makes the following
 * setVisibility call throw. A filtered list replaces the header and message with fixed English
 * text but keeps the icon picked for the folder.
 */
package app.list;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme2.ThemeResources;

import com.cytaren.android.R;

public abstract class EmptyStateBinder {
  public static void bindEmptyState(View row, Resources res, ThemeResources themes, long folderId, boolean isFiltered) {
    row.setVisibility(View.VISIBLE);
    TextView header = row.findViewById(R.id.no_content_header);
    TextView label = row.findViewById(R.id.no_content_label);
    ImageView img = row.findViewById(R.id.no_content_image);
    
    header.setVisibility(View.VISIBLE);
    label.setVisibility(View.VISIBLE);
    img.setVisibility(View.VISIBLE);
    
    // Ids -1, 0, -2, -4, -10 and -20 each pick their own string pair and icon. Any other id,
    // including every positive one, gets the generic texts; for example, folderId 7 shows
    // empty_folder, empty_folder_msg and ic_folder.
    if (folderId == -1) {
      header.setText(res.getString(R.string.empty_folder_liked));
      label.setText(res.getString(R.string.empty_folder_liked_msg));
      img.setImageResource(R.drawable.ic_like);
    }
    else if (folderId == 0) {
      header.setText(res.getString(R.string.new_read_later_folder));
      label.setText(res.getString(R.string.empty_folder_home_msg));
      img.setImageResource(R.drawable.ic_home);
    }
    else if (folderId == -2) {
      header.setText(res.getString(R.string.empty_folder_archived));
      label.setText(res.getString(R.string.empty_folder_archived_msg));
      img.setImageResource(R.drawable.ic_archive);
    }
    else if (folderId == -4) {
      header.setText(res.getString(R.string.empty_folder_no_videos));
      label.setText(res.getString(R.string.empty_folder_videos_msg));
      img.setImageResource(R.drawable.ic_video);
    }
    else if (folderId == -10) {
      header.setText(res.getString(R.string.empty_tags));
      label.setText(res.getString(R.string.empty_tags_msg));
      img.setImageResource(R.drawable.ic_tag);
    }
    else if (folderId == -20) {
      header.setText(res.getString(R.string.empty_folder_tags));
      label.setText(res.getString(R.string.empty_folder_tags_msg));
      img.setImageResource(R.drawable.ic_tag);
    }
    else {
      header.setText(res.getString(R.string.empty_folder));
      label.setText(res.getString(R.string.empty_folder_msg));
      img.setImageResource(R.drawable.ic_folder);
    }

    // Filtering overrides only the header and label texts, so the folder icon chosen above stays.
    if (isFiltered) {
      header.setVisibility(View.VISIBLE); 
      header.setText("No Results");
      label.setText("You have no articles that fit within the filter option you have selected");
    }

    // Header and label share the current secondary text color, while the icon is tinted with the
    // current scrim color.
    header.setTextColor(themes.getSecondaryTextColorCurrent());
    label.setTextColor(themes.getSecondaryTextColorCurrent());
    img.setColorFilter(themes.getScrimColorCurrent());
  }
}
