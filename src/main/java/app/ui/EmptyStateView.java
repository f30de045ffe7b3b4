/*
 * Fills a shared empty-state layout for a folder list: it makes the view and its header, label and
 * image children visible, then picks their text and icon from the folder id. An integration flag
 * then replaces the two texts with a fixed filter message. The icon stays the one chosen for the
 * folder. Colors come last from the theme, so every branch gets the same styling.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ThemeSettings;

import com.cytaren.android.R;

public abstract class EmptyStateView {
  public static void bindEmptyState(View view, Resources resources, ThemeSettings theme, long folderId, boolean integration) {
    view.setVisibility(View.VISIBLE);
    TextView headerView = view.findViewById(R.id.no_content_header);
    TextView labelView = view.findViewById(R.id.no_content_label);
    ImageView imageView = view.findViewById(R.id.no_content_image);
    headerView.setVisibility(View.VISIBLE);
    labelView.setVisibility(View.VISIBLE);
    imageView.setVisibility(View.VISIBLE);
    // The ids are matched exactly, in this order: -2 archived, -1 liked, -4 no videos, 0 home, -10
    // and -20 tag strings. Any other id, including every positive id, falls to the generic folder
    // texts.
    if (folderId == -2L) {
      headerView.setText(resources.getString(R.string.empty_folder_archived));
      labelView.setText(resources.getString(R.string.empty_folder_archived_msg));
      imageView.setImageResource(R.drawable.ic_archive);
    }
    else if (folderId == -1L) {
      headerView.setText(resources.getString(R.string.empty_folder_liked));
      labelView.setText(resources.getString(R.string.empty_folder_liked_msg));
      imageView.setImageResource(R.drawable.ic_like);
    }
    else if (folderId == -4L) {
      headerView.setText(resources.getString(R.string.empty_folder_no_videos));
      labelView.setText(resources.getString(R.string.empty_folder_videos_msg));
      imageView.setImageResource(R.drawable.ic_video);
    }
    else if (folderId == 0L) {
      headerView.setText(resources.getString(R.string.new_read_later_folder));
      labelView.setText(resources.getString(R.string.empty_folder_home_msg));
      imageView.setImageResource(R.drawable.ic_home);
    }
    else if (folderId == -10L) {
      headerView.setText(resources.getString(R.string.empty_tags));
      labelView.setText(resources.getString(R.string.empty_tags_msg));
      imageView.setImageResource(R.drawable.ic_tag);
    }
    else if (folderId == -20L) {
      headerView.setText(resources.getString(R.string.empty_folder_tags));
      labelView.setText(resources.getString(R.string.empty_folder_tags_msg));
      imageView.setImageResource(R.drawable.ic_tag);
    }
    else {
      headerView.setText(resources.getString(R.string.empty_folder));
      labelView.setText(resources.getString(R.string.empty_folder_msg));
      imageView.setImageResource(R.drawable.ic_folder);
    }
    // This override runs after the folder branch, so with integration set a liked-folder row shows
    // the like icon under the filter message.
    if (integration) {
      headerView.setVisibility(View.VISIBLE);
      headerView.setText("No Results");
      labelView.setText("You have no articles that fit within the filter option you have selected");
    }
    // Both texts take the article title color. The icon is tinted with the accent of the default
    // theme id, whatever the folder.
    headerView.setTextColor(theme.getArticleTitleColor());
    labelView.setTextColor(theme.getArticleTitleColor());
    imageView.setColorFilter(theme.getAccentColorValue(theme.getDefaultThemeId()));
  }
}
