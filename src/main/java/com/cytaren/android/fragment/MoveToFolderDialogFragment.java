/*
 * Shows a list of folders in an alert dialog and moves a set of bookmarks to the folder the user
 * taps. Options arrive as fragment arguments in onCreate, which then starts a loader whose query
 * depends on them. Loaded rows are swapped into the shared adapter that backs the dialog's list. A
 * tap queues one move task per bookmark, updates the local bookmark rows on a background thread,
 * and then notifies the optional listener; the cancel button notifies the listener too.
 */
package com.cytaren.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cytaren.android.R;
import com.cytaren.android.adapter.FolderCursorAdapter;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.FolderProvider;
import com.cytaren.android.service.task.ArticleActionsTask;
import com.cytaren.android.util.Preferences;

/**
 * A {@link DialogFragment} that is used for moving articles to a folder.
 * 
 */
public class MoveToFolderDialogFragment extends DialogFragment
    implements LoaderManager.LoaderCallbacks<Cursor>, DialogInterface.OnClickListener {

  private static final String KEY_BOOKMARK_ID = "bookmark_id";

  public static final String KEY_SHOW_READ_LATER_FOLDER = "show_read_later_folder";
  public static final String KEY_EXCLUDE_FOLDER_ID = "exclude_folder_id";
  public static final String KEY_FROM_ARTICLE_VIEW = "from_article_view";

  private long[] bookmarkIds = new long[0];
  private FolderCursorAdapter folderCursorAdapter;
  private boolean showReadLaterFolder = false;
  /**
   * -999 is the "no folder excluded" sentinel; onCreateLoader adds the _id != ? clause only when
   * this value differs from it.
   */
  private long excludeFolderId = -999;
  private MoveToFolderDialogListener moveToFolderDialogListener;

  /**
   * The listener for interactions with the {@link MoveToFolderDialogFragment}.
   */
  public static interface MoveToFolderDialogListener {
    /**
     * Called when the dialog is canceled.
     */
    public void onCancel();

    /**
     * Called when the articles are moved to a folder.
     * 
     * @param folderId the target folder
     */
    public void onMoveToFolder(long folderId);
  }

  public MoveToFolderDialogListener getMoveToFolderDialogListener() {
    return moveToFolderDialogListener;
  }

  public void setMoveToFolderDialogListener(
      MoveToFolderDialogListener moveToFolderDialogListener) {
    this.moveToFolderDialogListener = moveToFolderDialogListener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      // The bookmark_id argument holds an array of ids. Without arguments, bookmarkIds stays
      // empty.
      bookmarkIds = args.getLongArray(KEY_BOOKMARK_ID);
      showReadLaterFolder = args.getBoolean(KEY_SHOW_READ_LATER_FOLDER,
          showReadLaterFolder);
      excludeFolderId = args.getLong(KEY_EXCLUDE_FOLDER_ID, -999L);
    }

    folderCursorAdapter = new FolderCursorAdapter(getActivity(),
        getActivity().getLayoutInflater(), false);
    Preferences mPreferences = new Preferences(getActivity(), null);
    folderCursorAdapter.setBackground(mPreferences.getBackground());
    folderCursorAdapter.setHighlightedFolder(Integer.MAX_VALUE);
    folderCursorAdapter.setShowStaticRL(showReadLaterFolder);

    // Loader id 0 is the only loader here; its results arrive in onLoadFinished and replace the
    // adapter's cursor.
    getLoaderManager().initLoader(0, null, this);

    setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    builder.setTitle(R.string.dialog_choose_folder);

    builder.setAdapter(folderCursorAdapter, this);
    // The listener is notified after dismissing, so a caller can tell a cancel apart from a move.
    builder.setNegativeButton(R.string.dialog_cancel_button,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (moveToFolderDialogListener != null) {
              moveToFolderDialogListener.onCancel();
            }
          }
        });

    return builder.create();
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Only folders with sync_to_mobile = 1 are listed. The lower bound on _id is 0 when
    // showReadLaterFolder is set and 1 otherwise, so a folder with _id 0 appears only in the first
    // case. For example, with excludeFolderId 7 and the flag off, the args are {"1", "1", "7"}.
    StringBuilder selection = new StringBuilder();
    selection.append("sync_to_mobile").append(" = ? AND ");
    selection.append("_id").append(" >= ?");

    String[] selectionArgs;
    if (excludeFolderId != -999) {
      selection.append(" AND ").append("_id")
          .append(" != ?");
      selectionArgs = new String[] {
          "1", showReadLaterFolder ? "0" : "1",
          Long.toString(excludeFolderId) };
    } else {
      selectionArgs = new String[] { "1", showReadLaterFolder ? "0"
          : "1" };
    }

    Loader<Cursor> loader = new CursorLoader(getActivity(),
        FolderProvider.contentUri, FolderProvider.defaultProjection,
        selection.toString(), selectionArgs, null);

    return loader;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    // hasNoRows is checked after the swap, so it reflects the freshly loaded folders rather than
    // the previous cursor.
    folderCursorAdapter.swapCursor(cursor);
    folderCursorAdapter.notifyDataSetChanged();

    // Show in the title that there are no folders to move to.
    if (folderCursorAdapter.hasNoRows()) {
      getDialog().setTitle("No Folders");
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // Dropping the cursor keeps the adapter from reading one that the loader is about to close.
    folderCursorAdapter.swapCursor(null);
    folderCursorAdapter.notifyDataSetChanged();
  }

  @Override
  /**
   * Called when a folder is selected to move the bookmarks to. Queues the
   * move tasks and updates the local bookmarks in the background.
   */
  public void onClick(final DialogInterface dialog, int position) {
    dialog.dismiss();
    // position is the tapped list row; the adapter maps it to that folder's row id, which becomes
    // the target folder for every bookmark.
    final long folderId = folderCursorAdapter.getItemId(position);

    // Update mobile
    final Activity activity = getActivity();
    // One ArticleActionsTask move is queued per bookmark id, separate from the local database
    // update below.
    for (long id : bookmarkIds) {
      ArticleActionsTask.moveArticle(getActivity(), id, folderId);
    }

    AsyncTask<Void, Void, Void> moveArticleTask = new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        ContentValues values = new ContentValues();
        values.put("folder_id", folderId);

        // Builds a comma list and then drops the trailing comma: ids {5, 9} give "5,9," and then
        // "_id IN (5,9)". With no ids the builder stays empty and no update is issued.
        StringBuilder sb = new StringBuilder();
        for (long id : bookmarkIds) {
          sb.append(id).append(",");
        }
        if (sb.length() > 0) {
          String selection = "_id IN (" + sb.substring(0, sb.length() - 1) + ")";
          ContentResolver cr = activity.getContentResolver();
          cr.update(BookmarkProvider.CONTENT_URI, values, selection, null);
        }
        return null;
      }
    };

    moveArticleTask.execute();

    // This fires right after the task starts, so the local bookmark rows may not be updated yet
    // when the listener runs.
    if (moveToFolderDialogListener != null) {
      moveToFolderDialogListener.onMoveToFolder(folderId);
    }
  }
}
