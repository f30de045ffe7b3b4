/*
 * Builds the list-based settings screen: a BaseAdapter turns a fixed order of row-type codes into
 * header, footer and setting rows, and the values it shows are read straight from appSettings each
 * time a row is bound. A tap on a row is mapped by its row type to a managed dialog id or to
 * another activity. Each single-choice dialog writes the chosen option back to appSettings and
 * then calls resetList, or restarts the app for the background, background-update and theme
 * settings. The redownload and logout confirmations run ClearDataTask. It stops the service, wipes
 * stored content on a worker thread, and then either restarts the app or clears the account and
 * returns to login.
 */
package com.cytaren.android;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.FolderProvider;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.service.AppSettings;
import com.cytaren.android.service.CytarenService;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;

public final class OldSettingsActivity extends ToolbarActivity {

  /**
   * Dialog ids passed to showDialog and matched in onCreateDialog; only their distinctness
   * matters, not their order or value.
   */
  private final static int DIALOG_SCROLL_MODE = 10;
  private final static int DIALOG_FULLSCREEN = 11;
  private final static int DIALOG_ACCOUNT = 12;
  private final static int DIALOG_BACKGROUND = 25;
  private final static int DIALOG_BACKGROUND_UPDATE = 26;
  private final static int DIALOG_REDOWNLOAD = 13;
  private final static int DIALOG_LOGOUT = 14;
  private final static int DIALOG_DOWNLOAD_LIMITS_READ_LATER = 15;
  private final static int DIALOG_DOWNLOAD_LIMITS_LIKED = 16;
  private final static int DIALOG_DOWNLOAD_LIMITS_ARCHIVE = 17;
  private final static int DIALOG_UPDATE_MODE = 18;
  private final static int DIALOG_THEME = 19;
  private final static int DIALOG_SORT_ARTICLES = 20;
  private final static int DIALOG_FLIP_PAGES = 21;
  private final static int DIALOG_TILT_SCROLLING_DIRECTION = 22;
  private final static int DIALOG_LOGOUT_PROGRESS = 23;
  private final static int DIALOG_PROMPTING = 24;
  private final static int DIALOG_VOLUME_SCROLL = 27;

  /**
   * Row-type codes: the adapter stores these per position, and getView, the click listener and the
   * checkbox listener all branch on them, so each code must stay unique across all the row
   * constants.
   */
  private final static int ROW_TYPE_BACKGROUND = 0;
  private final static int ROW_TYPE_ROTATION = 1;
  private final static int ROW_TYPE_SCROLL_SWAP = 2;
  private final static int ROW_TYPE_VOLUME_SCROLL = 3;
  private final static int ROW_TYPE_FULLSCREEN = 4;
  private final static int ROW_TYPE_HEADER_ACCOUNT = 5;
  private final static int ROW_TYPE_NAME = 6;
  private final static int ROW_TYPE_REDOWNLOAD = 7;
  private final static int ROW_TYPE_LOGOUT = 8;
  private final static int ROW_TYPE_HEADER_DOWNLOAD_LIMITS = 9;
  private final static int ROW_TYPE_DOWNLOAD_LIMITS_READ_LATER = 10;
  private final static int ROW_TYPE_DOWNLOAD_LIMITS_LIKED = 11;
  private final static int ROW_TYPE_DOWNLOAD_LIMITS_ARCHIVE = 12;
  private final static int ROW_TYPE_DOWNLOAD_LIMITS_FOOTER = 13;
  private final static int ROW_TYPE_HEADER_ADVANCED = 14;
  private final static int ROW_TYPE_UPDATE_MODE = 15;
  private final static int ROW_TYPE_THEME = 16;
  private final static int ROW_TYPE_SORT_ARTICLES = 17;
  private final static int ROW_TYPE_FLIP_PAGES = 18;
  private final static int ROW_TYPE_TILT_SCROLLING_DIRECTION = 19;
  private final static int ROW_TYPE_PROMPTING = 20;
  private final static int ROW_TYPE_HEADER_OTHER = 21;
  private final static int ROW_TYPE_ABOUT = 22;
  private final static int ROW_TYPE_VERSION = 23;
  private final static int ROW_TYPE_BACKGROUND_UPDATE = 24;
  private final static int ROW_TYPE_INSERT_BOOKMARK = 25;
  private final static int ROW_TYPE_SOCIAL_ACCOUNTS = 26;
  // Placeholder replaced by either the flip pages or the tilt direction row, depending on the scroll mode
  private final static int ROW_TYPE_SCROLL_DIRECTION_PLACEHOLDER = 30;

  /**
   * Item view types for ListView recycling; they must be 0, 1 and 2 because getViewTypeCount
   * reports 3 and recycled views are only handed back for a type in that range.
   */
  private final static int ITEM_VIEW_TYPE_HEADER = 0;
  private final static int ITEM_VIEW_TYPE_FOOTER = 1;
  private final static int ITEM_VIEW_TYPE_ROW = 2;

  /**
   * Passed to setResult as the result code once logout has finished, so the calling activity can
   * tell logout happened.
   */
  private final static int SETTINGS_REQUEST_POST_LOGOUT = 0x57;

  /**
   * Adapter whose only data is the rowTypes array: position i shows row rowTypes[i], and getItem
   * is never used for content.
   */
  private class SettingsAdapter extends BaseAdapter {

    /**
     * Declared order here is the on-screen order; ROW_TYPE_INSERT_BOOKMARK and
     * ROW_TYPE_SOCIAL_ACCOUNTS have branches in getView but are not placed in this list.
     */
    private int[] rowTypes = new int[] { ROW_TYPE_ROTATION, ROW_TYPE_SCROLL_SWAP, ROW_TYPE_SCROLL_DIRECTION_PLACEHOLDER,
        ROW_TYPE_VOLUME_SCROLL, ROW_TYPE_BACKGROUND, ROW_TYPE_THEME, ROW_TYPE_BACKGROUND_UPDATE,
        ROW_TYPE_HEADER_ACCOUNT, ROW_TYPE_NAME, ROW_TYPE_REDOWNLOAD, ROW_TYPE_LOGOUT,
        ROW_TYPE_HEADER_DOWNLOAD_LIMITS, ROW_TYPE_DOWNLOAD_LIMITS_READ_LATER, ROW_TYPE_DOWNLOAD_LIMITS_LIKED,
        ROW_TYPE_DOWNLOAD_LIMITS_ARCHIVE, ROW_TYPE_DOWNLOAD_LIMITS_FOOTER, ROW_TYPE_HEADER_ADVANCED, ROW_TYPE_FULLSCREEN,
        ROW_TYPE_UPDATE_MODE, ROW_TYPE_SORT_ARTICLES, ROW_TYPE_PROMPTING, ROW_TYPE_HEADER_OTHER,
        ROW_TYPE_ABOUT, ROW_TYPE_VERSION };
    /**
     * Working copy in list form so rows can be removed by value before being flattened back into
     * rowTypes.
     */
    private ArrayList<Integer> rows = new ArrayList<Integer>(rowTypes.length);
    private LayoutInflater inflater;

    /**
     * Suppresses the lint warning for the locale-less toLowerCase call used in the model check
     * below.
     */
    @SuppressLint("DefaultLocale")
    public SettingsAdapter(Context context) {
    	this.inflater = getLayoutInflater();

      // Copies the array into the list so that entries can be dropped for this device in the next
      // step.
      for (int i = 0; i < rowTypes.length; i++) {
        rows.add(rowTypes[i]);
      }

      // Kindle models lose the volume-scroll row; because of the else, the theme row is removed
      // only on non-Kindle devices that lack the network-location feature. On a Kindle both checks
      // never run together, so the theme row always stays there.
      if (Build.MODEL.toLowerCase().contains("kindle")) {
       // The Integer cast selects remove(Object), removing the entry with that value; without it
       // remove(int) would treat 3 as an index.
       rows.remove((Integer)ROW_TYPE_VOLUME_SCROLL);
      } else  if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)) {
        rows.remove((Integer)ROW_TYPE_THEME);
      }

      // Rebuilds rowTypes at the reduced size, so getCount and every position lookup match the
      // rows left after removal.
      rowTypes = new int[rows.size()];

      int i = 0;
      for (Integer entry : rows) {
        rowTypes[i++] = entry;
      }
      
      // Must run after the array is rebuilt, since it edits rowTypes in place; this fills the
      // placeholder slot with a real row.
      swapScrollRows();
    }
    
    /**
     * Linear search returning the first index holding needle, or -1 when it is absent.
     */
    private int indexOf(int[] haystack, int needle) {
    	for (int i = 0, n = Array.getLength(haystack); i < n; i++) {
    		if (haystack[i] == needle) {
    			return i;
    		}
    	}
    	return -1;
    }

    /**
     * Puts exactly one scroll-direction row in the slot reserved for it: tilt direction when
     * scroll mode is 1, flip pages otherwise. On the first call that slot holds the placeholder
     * (index 2 in the default order). On later calls the placeholder is gone, so the row of the
     * other kind is located and overwritten instead. Example: mode 1 with FLIP_PAGES at index 2
     * gives TILT_SCROLLING_DIRECTION at index 2.
     */
    void swapScrollRows() {
      int scrollRow = indexOf(rowTypes, ROW_TYPE_SCROLL_DIRECTION_PLACEHOLDER);
      int flipRow;
      // Only mode 1 selects the tilt row; every other scroll-mode value falls into the flip-pages
      // branch.
      if (appSettings.getScrollMode() == 1) { // tilt mode
    	flipRow = indexOf(rowTypes, ROW_TYPE_FLIP_PAGES);
    	// An existing flip row takes precedence over the placeholder index, so switching modes
    	// replaces that row rather than inserting a second one.
    	if (flipRow != -1) {
    		scrollRow = flipRow;
    	}
        // If neither the placeholder nor the opposite row is found, nothing is changed.
        if (scrollRow != -1) {
          rowTypes[scrollRow] = ROW_TYPE_TILT_SCROLLING_DIRECTION;
        }
      } else { // normal swipe scrolling mode
    	flipRow = indexOf(rowTypes, ROW_TYPE_TILT_SCROLLING_DIRECTION);
    	if (flipRow != -1) {
    		scrollRow = flipRow;
    	}
        if (scrollRow != -1) {
          rowTypes[scrollRow] = ROW_TYPE_FLIP_PAGES;
        }
      }
    }

    /**
     * Used by the click listener to turn a clicked position back into a row type.
     */
    public int getRowType(int position) {
      return rowTypes[position];
    }

    @Override
    public int getCount() {
      return rowTypes.length;
    }

    @Override
    public Object getItem(int position) {
      // No item objects exist; callers work from getRowType instead.
      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getItemViewType(int position) {
      // The four header types and the single footer type get their own layouts; all other types
      // share the plain row layout.
      int type = rowTypes[position];
      if (type == ROW_TYPE_HEADER_ACCOUNT || type == ROW_TYPE_HEADER_DOWNLOAD_LIMITS
          || type == ROW_TYPE_HEADER_ADVANCED || type == ROW_TYPE_HEADER_OTHER) {
        return ITEM_VIEW_TYPE_HEADER;
      } else if (type == ROW_TYPE_DOWNLOAD_LIMITS_FOOTER) {
        return ITEM_VIEW_TYPE_FOOTER;
      }
      return ITEM_VIEW_TYPE_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Binds one position. Headers and footers are handled first and return early. Plain rows
      // then set their name and value and return from their branch if they manage their own
      // visibility. Value-style rows reach the shared tail, which shows the value text and the
      // accessory indicator.
      int rowType = rowTypes[position];
      int itemViewType = getItemViewType(position);
      RowHolder rowHolder;
      HeaderHolder headerHolder;
      FooterHolder footerHolder;

      // Special case for item types other than a plain row
      if (itemViewType != ITEM_VIEW_TYPE_ROW) {
        // The holder type in a recycled view's tag matches its item view type, because ListView
        // only recycles views within the same type; that is what makes the casts below hold.
        switch (itemViewType) {
          case ITEM_VIEW_TYPE_HEADER:
            // Creates and tags a holder once per inflated view, so later binds skip the
            // findViewById lookups.
            if (convertView == null) {
              convertView = inflater.inflate(R.layout.settings_row_header, parent, false);
              headerHolder = new HeaderHolder(convertView);
              convertView.setTag(headerHolder);
            } else {
              headerHolder = (HeaderHolder) convertView.getTag();
            }
            // Header text follows the specific row type, because all four header rows share one
            // item view type.
            if (rowType == ROW_TYPE_HEADER_ACCOUNT) {
              headerHolder.getHeaderTextView().setText(R.string.settings_your_account);
            } else if (rowType == ROW_TYPE_HEADER_DOWNLOAD_LIMITS) {
              headerHolder.getHeaderTextView().setText(R.string.settings_download_limits);
            } else if (rowType == ROW_TYPE_HEADER_ADVANCED) {
              headerHolder.getHeaderTextView().setText(R.string.settings_advanced_header);
            } else if (rowType == ROW_TYPE_HEADER_OTHER) {
              headerHolder.getHeaderTextView().setText(R.string.settings_other_header);
            }
            break;
          case ITEM_VIEW_TYPE_FOOTER:
            if (convertView == null) {
              convertView = inflater.inflate(R.layout.settings_row_footer, parent, false);
              footerHolder = new FooterHolder(convertView);
              convertView.setTag(footerHolder);
            } else {
              footerHolder = (FooterHolder) convertView.getTag();
            }
            if (rowType == ROW_TYPE_DOWNLOAD_LIMITS_FOOTER) {
              footerHolder.getFooterTextView().setText(R.string.settings_download_limits_footer);
            }
            break;
          default:
            return null;
        }
        return convertView;
      }

      // Fall-through for plain rows
      if (convertView == null) {
        // Same holder-per-view scheme as headers: inflate and tag on first use, reuse the tag
        // afterwards.
        convertView = inflater.inflate(R.layout.settings_row, parent, false);
        rowHolder = new RowHolder(convertView);
        convertView.setTag(rowHolder);
      } else {
        rowHolder = (RowHolder) convertView.getTag();
      }

      // Make sure the checked change listeners don't fire while we're reconfiguring them
      rowHolder.getCheckBox().setOnCheckedChangeListener(null);
      // The version row clears the background, so every bind restores the background captured when
      // the holder was created; otherwise a recycled view would keep that empty background.
      rowHolder.itemView.setBackground(rowHolder.defaultBackground);

      // Checkbox row: it is checked when rotation is not locked, the inverse of the stored flag,
      // matching the inversion in checkedChangeListener.
      if (rowType == ROW_TYPE_ROTATION) {
        rowHolder.getNameTextView().setText(R.string.settings_rotation);
        rowHolder.getValueTextView().setVisibility(View.GONE);
        rowHolder.getCheckBox().setChecked(!appSettings.isRotationLocked());
        rowHolder.getCheckBox().setVisibility(View.VISIBLE);
        rowHolder.getCheckBox().setOnCheckedChangeListener(checkedChangeListener);
        // The tag carries the row type into checkedChangeListener, which has only the
        // CompoundButton to go on.
        rowHolder.getCheckBox().setTag(ROW_TYPE_ROTATION);
        rowHolder.getAccessoryIndicator().setVisibility(View.GONE);
        return convertView;
      } else if (rowType == ROW_TYPE_INSERT_BOOKMARK) {
        rowHolder.getNameTextView().setText(R.string.settings_insert_bookmark);
        rowHolder.getValueTextView().setVisibility(View.GONE);
        rowHolder.getCheckBox().setVisibility(View.GONE);
        rowHolder.getAccessoryIndicator().setVisibility(View.VISIBLE);
        return convertView;
      } else if (rowType == ROW_TYPE_PROMPTING) {
        rowHolder.getNameTextView().setText(R.string.settings_prompting);
        boolean shouldPrompt = appSettings.isPromptingEnabled();
        String[] values = getResources().getStringArray(R.array.settings_prompting);
        // Prompting enabled maps to entry 0 and disabled to entry 1 of the resource array; the
        // prompting dialog uses the same order.
        rowHolder.getValueTextView().setText(shouldPrompt ? values[0] : values[1]);
      } else if (rowType == ROW_TYPE_BACKGROUND_UPDATE) {
          rowHolder.getNameTextView().setText(R.string.settings_background_update);
          String[] values = getResources().getStringArray(R.array.settings_background_update);

          // update interval in milliseconds: never, every hour, every 12 hours, every day
          long backgroundUpdate = appSettings.getBackgroundUpdateInterval();
          // Stored intervals map to array entries 0 to 3: 0 ms, 3600000 ms (60 × 60 × 1000, one
          // hour), 43200000 ms (12 hours) and 86400000 ms (24 hours). Other values leave the text
          // unchanged.
          if (backgroundUpdate == 0L) {
              rowHolder.getValueTextView().setText(values[0]);
          } else if (backgroundUpdate == 3600000L) {
              rowHolder.getValueTextView().setText(values[1]);
          } else if (backgroundUpdate == 43200000L) {
              rowHolder.getValueTextView().setText(values[2]);
          } else if (backgroundUpdate == 86400000L) {
              rowHolder.getValueTextView().setText(values[3]);
          }
      } else if (rowType == ROW_TYPE_BACKGROUND) {
          rowHolder.getNameTextView().setText(R.string.settings_background);
          String[] values = getResources().getStringArray(R.array.settings_background_new);
          // The stored background value is used directly as an index into the string array, so it
          // has to lie within that array's bounds; the background dialog writes the same index.
          rowHolder.getValueTextView().setText(values[appSettings.getBackground()]);
      } else if (rowType == ROW_TYPE_SCROLL_SWAP) {
        rowHolder.getNameTextView().setText(R.string.settings_scroll_mode);
        String[] desc = getResources().getStringArray(R.array.setting_scroll_mode);
        int scrollMode = appSettings.getScrollMode();
        // The scroll mode is likewise an index into the label array: mode 1 is the one
        // swapScrollRows treats as tilt.
        rowHolder.getValueTextView().setText(desc[scrollMode]);
      } else if (rowType == ROW_TYPE_VOLUME_SCROLL) {
        rowHolder.getNameTextView().setText(R.string.settings_volume_scroll);
        int volScroll = appSettings.getVolumeScroll();
        String[] desc = getResources().getStringArray(R.array.setting_volume_scroll);
        rowHolder.getValueTextView().setText(desc[volScroll]);
      } else if (rowType == ROW_TYPE_FULLSCREEN) {
        rowHolder.getNameTextView().setText(R.string.settings_fullscreen);
        String[] values = getResources().getStringArray(R.array.settings_fullscreen);
        rowHolder.getValueTextView().setText(values[appSettings.getFullscreenMode()]);
      } else if (rowType == ROW_TYPE_NAME) {
        rowHolder.getNameTextView().setText(R.string.settings_name);
        rowHolder.getValueTextView().setText(appSettings.getUsername());
      } else if (rowType == ROW_TYPE_REDOWNLOAD) {
        rowHolder.getNameTextView().setText(R.string.settings_redownload);
        rowHolder.getValueTextView().setVisibility(View.GONE);
        rowHolder.getCheckBox().setVisibility(View.GONE);
        rowHolder.getAccessoryIndicator().setVisibility(View.VISIBLE);
        return convertView;
      } else if (rowType == ROW_TYPE_LOGOUT) {
        rowHolder.getNameTextView().setText(R.string.settings_logout);
        rowHolder.getValueTextView().setVisibility(View.GONE);
        rowHolder.getCheckBox().setVisibility(View.GONE);
        rowHolder.getAccessoryIndicator().setVisibility(View.VISIBLE);
        return convertView;
      } else if (rowType == ROW_TYPE_DOWNLOAD_LIMITS_READ_LATER) {
        rowHolder.getNameTextView().setText(R.string.settings_download_limits_read_later);
        // The display index starts at 0, so any stored limit other than 100, 250 or 500 shows the
        // first label. Example: 250 selects label 1.
        int downloadLimitsValueToDisplay = 0;
        String[] downloadLimitsValues = getResources().getStringArray(R.array.settings_download_limits_read_later);
        switch (appSettings.getReadLaterDownloadLimit()) {
          case 100: {
            downloadLimitsValueToDisplay = 0;
            break;
          }
          case 250: {
            downloadLimitsValueToDisplay = 1;
            break;
          }
          case 500: {
            downloadLimitsValueToDisplay = 2;
            break;
          }
        }
        // The liked and archive rows below use the same scheme with limits 10, 20 and 100 mapped
        // to labels 0, 1 and 2.
        rowHolder.getValueTextView().setText(downloadLimitsValues[downloadLimitsValueToDisplay]);
      } else if (rowType == ROW_TYPE_DOWNLOAD_LIMITS_LIKED) {
        rowHolder.getNameTextView().setText(R.string.settings_download_limits_liked);
        int downloadLimitsValueToDisplay = 0;
        String[] downloadLimitsValues = getResources().getStringArray(R.array.settings_download_limits_liked);
        switch (appSettings.getLikedDownloadLimit()) {
          case 10: {
            downloadLimitsValueToDisplay = 0;
            break;
          }
          case 20: {
            downloadLimitsValueToDisplay = 1;
            break;
          }
          case 100: {
            downloadLimitsValueToDisplay = 2;
            break;
          }
        }
        rowHolder.getValueTextView().setText(downloadLimitsValues[downloadLimitsValueToDisplay]);
      } else if (rowType == ROW_TYPE_DOWNLOAD_LIMITS_ARCHIVE) {
        rowHolder.getNameTextView().setText(R.string.settings_download_limits_archive);
        int downloadLimitsValueToDisplay = 0;
        String[] downloadLimitsValues = getResources().getStringArray(R.array.settings_download_limits_archive);
        switch (appSettings.getArchiveDownloadLimit()) {
          case 10: {
            downloadLimitsValueToDisplay = 0;
            break;
          }
          case 20: {
            downloadLimitsValueToDisplay = 1;
            break;
          }
          case 100: {
            downloadLimitsValueToDisplay = 2;
            break;
          }
        }
        rowHolder.getValueTextView().setText(downloadLimitsValues[downloadLimitsValueToDisplay]);
      } else if (rowType == ROW_TYPE_UPDATE_MODE) {
        rowHolder.getNameTextView().setText(R.string.settings_update_mode);
        int updateModeNumber = appSettings.getUpdateMode();
        String[] updateModeTitles = getResources().getStringArray(R.array.settings_update_mode);
        rowHolder.getValueTextView().setText(updateModeTitles[updateModeNumber]);
      } else if (rowType == ROW_TYPE_THEME) {
        rowHolder.getNameTextView().setText(R.string.settings_switch_to_dark_mode);
        int themeNumber = appSettings.getDarkModeSetting();
        String[] themeTitles = getResources().getStringArray(R.array.settings_switch_to_dark_mode);
        rowHolder.getValueTextView().setText(themeTitles[themeNumber]);
      } else if (rowType == ROW_TYPE_SORT_ARTICLES) {
        rowHolder.getNameTextView().setText(R.string.settings_sort_articles);
        String sortArticlePrefs = appSettings.getSortOrder();
        String[] sortArticlesTitles = getResources().getStringArray(R.array.settings_sort_articles);
        // Only the exact string "time DESC" selects label 0; any other sort order, including "time
        // ASC", shows label 1.
        int sortArticlesTitleNumber = sortArticlePrefs.equals("time DESC") ? 0 : 1;
        rowHolder.getValueTextView().setText(sortArticlesTitles[sortArticlesTitleNumber]);
      } else if (rowType == ROW_TYPE_FLIP_PAGES) {
        rowHolder.getNameTextView().setText(R.string.settings_flip_pages);
        int flipPagesNumber = appSettings.getFlipPagesMode();
        String[] flipPagesTitles = getResources().getStringArray(R.array.settings_flip_pages);
        rowHolder.getValueTextView().setText(flipPagesTitles[flipPagesNumber]);
      } else if (rowType == ROW_TYPE_TILT_SCROLLING_DIRECTION) {
        rowHolder.getNameTextView().setText(R.string.settings_tilt_scrolling_direction);
        int tiltNumber = appSettings.getTiltScrollingDirection();
        String[] tiltTitles = getResources().getStringArray(R.array.settings_tilt_scrolling_direction);
        rowHolder.getValueTextView().setText(tiltTitles[tiltNumber]);
      } else if (rowType == ROW_TYPE_ABOUT) {
        rowHolder.getNameTextView().setText(R.string.settings_about);
        rowHolder.getValueTextView().setVisibility(View.GONE);
        rowHolder.getCheckBox().setVisibility(View.GONE);
        rowHolder.getAccessoryIndicator().setVisibility(View.VISIBLE);
        return convertView;
      } else if (rowType == ROW_TYPE_VERSION) {
        // Removes the row background so the version row does not look tappable; the default is
        // restored at the next bind of this view.
        rowHolder.itemView.setBackground(null);
        // Shows the app name followed by the version read in onCreate, or "0.0" when none was
        // found.
        rowHolder.getNameTextView().setText(getString(R.string.app_name) + " " + versionName);
        rowHolder.getValueTextView().setText(R.string.settings_thank_you);
        rowHolder.getValueTextView().setVisibility(View.VISIBLE);
        rowHolder.getCheckBox().setVisibility(View.GONE);
        rowHolder.getAccessoryIndicator().setVisibility(View.GONE);
        return convertView;
      } else if (rowType == ROW_TYPE_SOCIAL_ACCOUNTS) {
        rowHolder.getNameTextView().setText(R.string.settings_social_accounts);
        rowHolder.getValueTextView().setVisibility(View.GONE);
        rowHolder.getCheckBox().setVisibility(View.GONE);
        rowHolder.getAccessoryIndicator().setVisibility(View.VISIBLE);
        return convertView;
      } else {
        // Row types without a branch return the inflated row with whatever visibility it already
        // had.
        return convertView;
      }

      // Shared tail for value rows: because views are recycled, these three visibilities must be
      // reset here; otherwise a view last used for a checkbox or action row would hide the value.
      rowHolder.getValueTextView().setVisibility(View.VISIBLE);
      rowHolder.getCheckBox().setVisibility(View.GONE);
      rowHolder.getAccessoryIndicator().setVisibility(View.VISIBLE);
      return convertView;
    }

    @Override
    public int getViewTypeCount() {
      // Must equal the number of distinct ITEM_VIEW_TYPE values, since each type gets its own
      // recycling pool.
      return 3;
    }

    @Override
    public boolean isEnabled(int position) {
      // Headers and footers are not clickable, so only plain rows reach itemClickListener.
      return getItemViewType(position) == ITEM_VIEW_TYPE_ROW;
    }

  }

  /**
   * Caches the subviews of one plain row, each looked up lazily on first access and kept for the
   * life of the view.
   */
  private class RowHolder {

    private View itemView;
    private Drawable defaultBackground;
    private ImageView accessoryIndicator;
    private CheckBox checkBox;
    private TextView nameTextView;
    private TextView valueTextView;

    public RowHolder(View itemView) {
      this.itemView = itemView;
      // Captured before any bind so getView can restore it after the version row clears it.
      this.defaultBackground = itemView.getBackground();
    }

    public ImageView getAccessoryIndicator() {
      if (accessoryIndicator == null) {
        accessoryIndicator = (ImageView) itemView.findViewById(R.id.accessory_indicator);
      }

      return accessoryIndicator;
    }

    public CheckBox getCheckBox() {
      if (checkBox == null) {
        checkBox = (CheckBox) itemView.findViewById(R.id.setting_checkbox);
      }

      return checkBox;
    }

    public TextView getNameTextView() {
      if (nameTextView == null) {
        nameTextView = (TextView) itemView.findViewById(R.id.setting_name_text_view);
      }

      return nameTextView;
    }

    public TextView getValueTextView() {
      if (valueTextView == null) {
        valueTextView = (TextView) itemView.findViewById(R.id.setting_value_text_view);
      }

      return valueTextView;
    }

  }

  /**
   * Lazily caches the header's single text view.
   */
  private class HeaderHolder {

    private View itemView;
    private TextView headerTextView;

    public HeaderHolder(View itemView) {
      this.itemView = itemView;
    }

    public TextView getHeaderTextView() {
      if (headerTextView == null) {
        headerTextView = (TextView) itemView.findViewById(R.id.settings_header_text_view);
      }

      return headerTextView;
    }

  }

  /**
   * Lazily caches the footer's single text view.
   */
  private class FooterHolder {

    private View itemView;
    private TextView footerTextView;

    public FooterHolder(View itemView) {
      this.itemView = itemView;
    }

    public TextView getFooterTextView() {
      if (footerTextView == null) {
        footerTextView = (TextView) itemView.findViewById(R.id.settings_footer_text_view);
      }

      return footerTextView;
    }

  }

  private ListView listView;
  /**
   * Set once in onCreate before the adapter exists, and read while binding the version row.
   */
  private String versionName;
  SettingsAdapter adapter;
  AlarmManager alarmManager;

  /**
   * Routes a click by the row type at that position: most types open the matching dialog, while
   * name and about start other activities. Rotation, version and header rows do nothing here;
   * rotation is handled through its checkbox.
   */
  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // Positions map directly onto rowTypes because the adapter has no other data source.
      int rowType = adapter.getRowType(position);
      if (rowType == ROW_TYPE_BACKGROUND) {
        showDialog(DIALOG_BACKGROUND);
      } else if (rowType == ROW_TYPE_BACKGROUND_UPDATE) {
          showDialog(DIALOG_BACKGROUND_UPDATE);
      } else if (rowType == ROW_TYPE_SCROLL_SWAP) {
        showDialog(DIALOG_SCROLL_MODE);
      } else if (rowType == ROW_TYPE_VOLUME_SCROLL) {
        showDialog(DIALOG_VOLUME_SCROLL);
      } else if (rowType == ROW_TYPE_FULLSCREEN) {
        showDialog(DIALOG_FULLSCREEN);
      } else if (rowType == ROW_TYPE_NAME) {
        Intent intent = new Intent(OldSettingsActivity.this, NameChangeActivity.class);
        startActivity(intent);
      } else if (rowType == ROW_TYPE_REDOWNLOAD) {
        showDialog(DIALOG_REDOWNLOAD);
      } else if (rowType == ROW_TYPE_LOGOUT) {
        showDialog(DIALOG_LOGOUT);
      } else if (rowType == ROW_TYPE_DOWNLOAD_LIMITS_READ_LATER) {
        showDialog(DIALOG_DOWNLOAD_LIMITS_READ_LATER);
      } else if (rowType == ROW_TYPE_DOWNLOAD_LIMITS_LIKED) {
        showDialog(DIALOG_DOWNLOAD_LIMITS_LIKED);
      } else if (rowType == ROW_TYPE_DOWNLOAD_LIMITS_ARCHIVE) {
        showDialog(DIALOG_DOWNLOAD_LIMITS_ARCHIVE);
      } else if (rowType == ROW_TYPE_UPDATE_MODE) {
        showDialog(DIALOG_UPDATE_MODE);
      } else if (rowType == ROW_TYPE_THEME) {
        showDialog(DIALOG_THEME);
      } else if (rowType == ROW_TYPE_SORT_ARTICLES) {
        showDialog(DIALOG_SORT_ARTICLES);
      } else if (rowType == ROW_TYPE_FLIP_PAGES) {
        showDialog(DIALOG_FLIP_PAGES);
      } else if (rowType == ROW_TYPE_TILT_SCROLLING_DIRECTION) {
        showDialog(DIALOG_TILT_SCROLLING_DIRECTION);
      } else if (rowType == ROW_TYPE_ABOUT) {
        Intent intent = new Intent(OldSettingsActivity.this, AboutActivity.class);
        startActivity(intent);
      } else if (rowType == ROW_TYPE_PROMPTING) {
        showDialog(DIALOG_PROMPTING);

      }
    }

  };

  /**
   * Writes checkbox changes back to settings. It is detached during every bind, so it only runs on
   * user toggles and never when getView sets the checked state.
   */
  private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // The row type comes from the tag set in getView; a checkbox without that tag would fail on
      // this unboxing.
      int rowType = (Integer) buttonView.getTag();
      if (rowType == ROW_TYPE_ROTATION) {
        appSettings.setRotationLocked(!isChecked);
      }
    }

  };

  /**
   * Wipes local content on a worker thread for both redownload and logout. Call order:
   * onPreExecute runs on the UI thread, then doInBackground on a worker, then onPostExecute back
   * on the UI thread. restartAfter chooses what happens afterward: true restarts the app, false
   * clears the account and leaves for login.
   */
  class ClearDataTask extends AsyncTask<Void, Void, Void> {

    private boolean restartAfter = false;

    public ClearDataTask(boolean restartAfter) {
      this.restartAfter = restartAfter;
    }

    /**
     * Deletes everything inside directory, depth first, and leaves the directory itself in place.
     * A null directory, such as when no external files dir is available, is ignored.
     */
    private void deleteRecursively(File directory) {
      if (directory == null) {
        return;
      }

      for (File child : directory.listFiles()) {
        if (child.isDirectory()) {
          deleteRecursively(child);
        }
        // Runs after the recursive call so that a subdirectory is already empty when deleted,
        // since File.delete cannot remove a non-empty directory.
        child.delete();
      }
    }

    @Override
    protected Void doInBackground(Void... params) {
      // Bookmarks and highlights are deleted with no selection; folders are deleted only where _id
      // > 0, so rows with id 0 or below remain.
      getContentResolver().delete(BookmarkProvider.CONTENT_URI, null, null);
      getContentResolver().delete(FolderProvider.contentUri, "_id > 0", null);
      getContentResolver().delete(HighlightProvider.highlightsUri, null, null);
      // Clears both external and internal app file storage after the provider rows are gone.
      deleteRecursively(getExternalFilesDir(null));
      deleteRecursively(getFilesDir());
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      try {
        // dismissDialog throws IllegalArgumentException for a dialog id that was never shown
        // through showDialog, so that case is caught and ignored.
        dismissDialog(DIALOG_LOGOUT_PROGRESS);
      } catch (IllegalArgumentException e) {
      }
      // Redownload restarts the app straight away; logout must also clear the stored account
      // before showing the login screen.
      if (restartAfter) {
        AppSettings.appRestarter.restart(OldSettingsActivity.this);
      } else {
        appSettings.clearAccount();
        Intent intent = new Intent().setClass(OldSettingsActivity.this, LoginActivity.class);
        // CLEAR_TOP removes activities above an existing login instance so that Back cannot return
        // into the logged-out session.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The result code is set before finish, so it is delivered to the caller when this
        // activity closes.
        setResult(SETTINGS_REQUEST_POST_LOGOUT);
        finish();
      }
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The progress dialog is shown before the work starts, and onPostExecute dismisses it by the
      // same id.
      showDialog(DIALOG_LOGOUT_PROGRESS);
      Intent intent = new Intent(OldSettingsActivity.this, CytarenService.class);
      // Sends a stop action to the service before any data is deleted, while still on the UI
      // thread.
      intent.setAction("com.cytaren.android.action.FULL_STOP");
      startService(intent);
    }

  }

  /**
   * Sets up the list and toolbar. versionName has to be known before the adapter binds the version
   * row.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings);
    listView = (ListView) findViewById(android.R.id.list);

    // Fallback shown when the package info is missing, has an empty version name, or the lookup
    // throws.
    versionName = "0.0";
    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
        versionName = packageInfo.versionName;
      }
    } catch (PackageManager.NameNotFoundException e) {
    }

    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    // The adapter constructor reads the device model, system features and the current scroll mode
    // once, so the row set is fixed when this screen is created.
    adapter = new SettingsAdapter(this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(itemClickListener);

    setTitle2(getString(R.string.settings_title));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    setNavigationIcon(R.drawable.navigation_back);
    // The toolbar back arrow closes the screen, just as the home menu item does in
    // onOptionsItemSelected.
    setNavigationClickListener(toolbar -> finish());
  }

  /**
   * Sync callbacks from the base activity have no effect on this screen.
   */
  @Override
  protected void onSyncProgress() {
  }

  @Override
  protected void onSyncFailed() {
  }

  @Override
  protected void onSyncStarted() {
  }

  @Override
  protected void onSyncFinished() {
  }

  /**
   * Builds the dialog for each id. With managed dialogs the builder runs only the first time an id
   * is shown, so the checked index is computed from the setting at that moment. Single-choice
   * dialogs save the choice, dismiss, and then call resetList or restart the app.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    if (id == DIALOG_SCROLL_MODE) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_scroll_mode);
      // The option index is stored as the scroll mode unchanged; choosing index 1 switches the
      // screen to tilt in swapScrollRows terms.
      builder.setSingleChoiceItems(R.array.setting_scroll_mode, appSettings.getScrollMode(), (dialog, which) -> {
        appSettings.setScrollMode(which);
        dialog.dismiss();
        resetList();
      });
      return builder.create();
    } else if (id == DIALOG_VOLUME_SCROLL) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.settings_volume_scroll);
        builder.setSingleChoiceItems(R.array.setting_volume_scroll, appSettings.getVolumeScroll(), (dialog, which) -> {
          appSettings.setVolumeScroll(which);
          dialog.dismiss();
          resetList();
        });
        return builder.create();
    } else if (id == DIALOG_FULLSCREEN) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_fullscreen);
      builder.setSingleChoiceItems(R.array.settings_fullscreen, appSettings.getFullscreenMode(), (dialog, which) -> {
        appSettings.setFullscreenMode(which);
        dialog.dismiss();
        resetList();
      });
      return builder.create();
    } else if (id == DIALOG_BACKGROUND) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_background);
      builder.setSingleChoiceItems(R.array.settings_background_new, appSettings.getBackground(), (dialog, which) -> {
        appSettings.setBackground(which);
        dialog.dismiss();
        // Background changes take effect through a full app restart instead of a list refresh.
        AppSettings.appRestarter.restart(OldSettingsActivity.this);
      });
      return builder.create();
    } else if (id == DIALOG_BACKGROUND_UPDATE) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_background_update);

      // update interval in milliseconds: never, every hour, every 12 hours, every day
      int index = 0;
      // The same interval-to-index mapping as in getView; an interval outside the four known
      // values preselects option 0.
      long backgroundUpdate = appSettings.getBackgroundUpdateInterval();
      if (backgroundUpdate == 0L) {
          index = 0;
      } else if (backgroundUpdate == 3600000L) {
          index = 1;
      } else if (backgroundUpdate == 43200000L) {
          index = 2;
      } else if (backgroundUpdate == 86400000L) {
          index = 3;
      }
      // Writes the interval in milliseconds for the chosen option, for example option 2 gives
      // 43200000 (12 h). The app then restarts.
      builder.setSingleChoiceItems(R.array.settings_background_update, index, (dialog, which) -> {
        if (which == 0) {
          appSettings.setBackgroundUpdateInterval(0L);
        } else if (which == 1) {
          appSettings.setBackgroundUpdateInterval(3600000L);
        } else if (which == 2) {
          appSettings.setBackgroundUpdateInterval(43200000L);
        } else if (which == 3) {
          appSettings.setBackgroundUpdateInterval(86400000L);
        }
        dialog.dismiss();
        AppSettings.appRestarter.restart(OldSettingsActivity.this);
      });
      return builder.create();
    } else if (id == DIALOG_ACCOUNT) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_dialog_account_title);
      builder.setMessage(R.string.settings_dialog_account_message);
      builder.setPositiveButton(R.string.settings_dialog_account_positive_button, (dialog, which) -> {
        dialog.dismiss();
      });
      // dismissDialogListener comes from the base activity and serves as the shared cancel action
      // for the confirmation dialogs.
      builder.setNegativeButton(R.string.settings_dialog_cancel_button, dismissDialogListener);
      return builder.create();
    } else if (id == DIALOG_REDOWNLOAD) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_dialog_redownload_title);
      builder.setMessage(R.string.settings_dialog_redownload_message);
      builder.setPositiveButton(R.string.settings_dialog_redownload_positive_button, (dialog, which) -> {
        dialog.dismiss();
        // Redownload clears the data and then restarts (restartAfter = true); the dialog is
        // dismissed first so that only the progress dialog stays on screen.
        new ClearDataTask(true).execute();
      });
      builder.setNegativeButton(R.string.settings_dialog_cancel_button, dismissDialogListener);
      return builder.create();
    } else if (id == DIALOG_LOGOUT) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_dialog_logout_title);
      builder.setMessage(R.string.settings_dialog_logout_message);
      builder.setPositiveButton(R.string.settings_dialog_logout_positive_button, (dialog, which) -> {
        dialog.dismiss();
        // Logout uses the same wipe but ends on the login screen (restartAfter = false).
        new ClearDataTask(false).execute();
      });
      builder.setNegativeButton(R.string.settings_dialog_cancel_button, dismissDialogListener);
      return builder.create();
    } else if (id == DIALOG_DOWNLOAD_LIMITS_READ_LATER) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_download_limits_read_later);
      // Turns the stored limit back into an option index; an unknown limit preselects option 0,
      // just as the row display does.
      int downloadLimitsValueToSelect = 0;
      switch (appSettings.getReadLaterDownloadLimit()) {
        case 100: {
          downloadLimitsValueToSelect = 0;
          break;
        }
        case 250: {
          downloadLimitsValueToSelect = 1;
          break;
        }
        case 500: {
          downloadLimitsValueToSelect = 2;
          break;
        }
      }
      // Option indices 0, 1 and 2 write limits 100, 250 and 500. The liked and archive dialogs
      // below follow the same scheme with 10, 20 and 100.
      builder.setSingleChoiceItems(R.array.settings_download_limits_read_later, downloadLimitsValueToSelect, (dialog, which) -> {
        if (which == 0) {
          appSettings.setReadLaterDownloadLimit(100);
        } else if (which == 1) {
          appSettings.setReadLaterDownloadLimit(250);
        } else if (which == 2) {
          appSettings.setReadLaterDownloadLimit(500);
        }
        dialog.dismiss();
        resetList();
      });
      return builder.create();
    } else if (id == DIALOG_DOWNLOAD_LIMITS_LIKED) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_download_limits_liked);
      int downloadLimitsValueToSelect = 0;
      switch (appSettings.getLikedDownloadLimit()) {
        case 10: {
          downloadLimitsValueToSelect = 0;
          break;
        }
        case 20: {
          downloadLimitsValueToSelect = 1;
          break;
        }
        case 100: {
          downloadLimitsValueToSelect = 2;
          break;
        }
      }
      builder.setSingleChoiceItems(R.array.settings_download_limits_liked, downloadLimitsValueToSelect, (dialog, which) -> {
        if (which == 0) {
          appSettings.setLikedDownloadLimit(10);
        } else if (which == 1) {
          appSettings.setLikedDownloadLimit(20);
        } else if (which == 2) {
          appSettings.setLikedDownloadLimit(100);
        }
        dialog.dismiss();
        resetList();
      });
      return builder.create();
    } else if (id == DIALOG_DOWNLOAD_LIMITS_ARCHIVE) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_download_limits_archive);
      int downloadLimitsValueToSelect = 0;
      switch (appSettings.getArchiveDownloadLimit()) {
        case 10: {
          downloadLimitsValueToSelect = 0;
          break;
        }
        case 20: {
          downloadLimitsValueToSelect = 1;
          break;
        }
        case 100: {
          downloadLimitsValueToSelect = 2;
          break;
        }
      }
      builder.setSingleChoiceItems(R.array.settings_download_limits_archive, downloadLimitsValueToSelect, (dialog, which) -> {
        if (which == 0) {
          appSettings.setArchiveDownloadLimit(10);
        } else if (which == 1) {
          appSettings.setArchiveDownloadLimit(20);
        } else if (which == 2) {
          appSettings.setArchiveDownloadLimit(100);
        }
        dialog.dismiss();
        resetList();
      });
      return builder.create();
    } else if (id == DIALOG_UPDATE_MODE) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_update_mode);
      builder.setSingleChoiceItems(R.array.settings_update_mode, appSettings.getUpdateMode(), (dialog, which) -> {
        appSettings.setUpdateMode(which);
        dialog.dismiss();
        resetList();
      });
      return builder.create();
    } else if (id == DIALOG_THEME) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_switch_to_dark_mode);
      builder.setSingleChoiceItems(R.array.settings_switch_to_dark_mode, appSettings.getDarkModeSetting(), (dialog, which) -> {
        appSettings.setDarkModeSetting(which);
        dialog.dismiss();
        AppSettings.appRestarter.restart(OldSettingsActivity.this);
        resetList();
      });
      return builder.create();
    } else if (id == DIALOG_SORT_ARTICLES) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_sort_articles);
      String sortArticlePrefs = appSettings.getSortOrder();
      // Option 0 is preselected only for "time DESC"; any other stored value preselects option 1.
      int sortArticlesTitleNumber = sortArticlePrefs.equals("time DESC") ? 0 : 1;
      builder.setSingleChoiceItems(R.array.settings_sort_articles, sortArticlesTitleNumber, (dialog, which) -> {
        // Only two values are ever written from here: option 0 gives "time DESC" and every other
        // option "time ASC", matching the check used to display it.
        String sortMethod = (which == 0) ? "time DESC" : "time ASC";
        appSettings.setSortOrder(sortMethod);
        dialog.dismiss();
        resetList();
      });
      return builder.create();
    } else if (id == DIALOG_FLIP_PAGES) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_flip_pages);
      builder.setSingleChoiceItems(R.array.settings_flip_pages, appSettings.getFlipPagesMode(), (dialog, which) -> {
        appSettings.setFlipPagesMode(which);
        dialog.dismiss();
        resetList();
      });
      return builder.create();
    } else if (id == DIALOG_TILT_SCROLLING_DIRECTION) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_tilt_scrolling_direction);
      builder.setSingleChoiceItems(R.array.settings_tilt_scrolling_direction, appSettings.getTiltScrollingDirection(), (dialog, which) -> {
        appSettings.setTiltScrollingDirection(which);
        dialog.dismiss();
        resetList();
      });
      return builder.create();
    } else if (id == DIALOG_LOGOUT_PROGRESS) {
      // Indeterminate, since ClearDataTask reports no progress; it is shown in onPreExecute and
      // dismissed in onPostExecute.
      ProgressDialog progressDialog = new ProgressDialog(this);
      progressDialog.setIndeterminate(true);
      progressDialog.setMessage(getString(R.string.settings_dialog_clearing_articles));
      return progressDialog;
    } else if (id == DIALOG_PROMPTING) {
 
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.settings_prompting);
      // Option 0 means prompting enabled and option 1 disabled, the same order the prompting row
      // uses for display.
      builder.setSingleChoiceItems(R.array.settings_prompting, appSettings.isPromptingEnabled() ? 0 : 1, (DialogInterface dialog, int which) -> {
        appSettings.setPromptingEnabled(which == 0 ? true : false);
        dialog.dismiss();
        resetList();
      });
      return builder.create();
    }

    // Ids with no branch here are passed up to the framework's default handling.
    return super.onCreateDialog(id);
  }

  /**
   * The home/up item closes the screen; all other items go to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch(item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  final void resetList() {
  }

}
