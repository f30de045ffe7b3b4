/*
 * Shows a dialog listing folders from the folder provider and moves one or more bookmarks to the
 * folder the user taps. The arguments read in onCreate set which bookmarks to move, whether the
 * header row is shown, which folder to leave out and whether the adapter is themed, and the same
 * fields later shape the loader query. The loader's cursor goes into the one adapter that backs
 * the dialog list. A tap turns the row position into a folder id, asks BookmarkActionTask to move
 * each bookmark, rewrites the local rows on a background thread, and then tells the listener.
 * Cancel dismisses the dialog and tells the listener as well.
 */
package com.cytaren.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.cytaren.android.R;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.FolderProvider;

import app.sync2.BookmarkActionTask;
import app.theme.ThemeSettings;
import app.ui.FolderAdapter;
import app.util.AppPreferences;

public class ChooseFolderDialogFragment
        extends HiltInjectedFragment
        implements DialogInterface.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Host callback: onCancel comes from the negative button, and onFolderSelected comes from a
     * row tap with the id read from the adapter.
     */
    public interface OnFolderChosenListener {
        void onCancel();
        void onFolderSelected(long id);
    }

    private FolderAdapter folderAdapter;
    /**
     * Starts empty, so the loops in onClick do nothing when the fragment was created without an
     * arguments bundle.
     */
    private long[] bookmarkIds = new long[0];

    private boolean showReadLaterFolder = false;
    /**
     * -999 means no folder is left out; onCreateLoader adds the extra clause only when the value
     * differs from it.
     */
    private long excludedFolderId = -999;
    private boolean themed = true;

    private OnFolderChosenListener listener;

    protected AppPreferences folderRepository;

    protected ThemeSettings preferences;

    private void onDialogCancel(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Called from onLoadFinished; after the swap, an adapter in its empty state retitles the
     * dialog.
     */
    public void onFoldersLoaded(Loader<Cursor> loader, Cursor data) {
        folderAdapter.swapCursor(data);
        folderAdapter.notifyDataSetChanged();

        if (folderAdapter.isShowingEmptyState()) {
            getDialog().setTitle("No Folders");
        }
    }

    public void setListener(OnFolderChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            bookmarkIds = extras.getLongArray("bookmark_id");
            showReadLaterFolder = extras.getBoolean("show_read_later_folder", showReadLaterFolder);
            excludedFolderId = extras.getLong("exclude_folder_id", -999);
            themed = extras.getBoolean("is_themed", true);
        }

        // Built here rather than in onCreateDialog because the loader callbacks swap cursors into
        // this same instance; preferences is already set by then because injection runs in
        // onAttach, which comes before onCreate.
        folderAdapter = new FolderAdapter(getContext(), preferences, false, themed);
        folderAdapter.setSelectedFolderId(Integer.MAX_VALUE);
        folderAdapter.setHasHeaderRow(showReadLaterFolder);

        // Must follow the argument parsing, since onCreateLoader reads excludedFolderId and
        // showReadLaterFolder when it builds the query.
        getLoaderManager().initLoader(0, null, this);

        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onFoldersLoaded(loader, data);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_choose_folder);
        // The adapter supplies the rows, and a tap calls onClick with the row position as which.
        builder.setAdapter(folderAdapter, this);

        builder.setNegativeButton(R.string.dialog_cancel_button,
                (dialog, whichButton) -> onDialogCancel(dialog, whichButton));

        return builder.create();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor on reset keeps the adapter from reading one the loader is about to
        // close.
        folderAdapter.swapCursor(null);
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // which is a list position; the adapter maps it to the folder's row id.
        final long folderId = folderAdapter.getItemId(which);
        // Captured before the task starts because the work runs after the dismiss, when
        // getActivity may already return null.
        final Activity activity = getActivity();
        for (long bookmarkId : bookmarkIds) {
            BookmarkActionTask.moveBookmark(getActivity(), bookmarkId, folderId);
        }

        // Set the new folder on the local bookmark rows off the main thread.
        new AsyncTask<Void,Void,Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ContentValues values = new ContentValues();
                values.put("folder_id", folderId);

                // For ids {4, 9} the builder holds "4,9,", the last comma is cut off and the
                // clause becomes "_id IN (4,9)"; with no ids the builder stays empty and no update
                // is sent.
                StringBuilder clauseBuilder = new StringBuilder();
                for (long id : bookmarkIds) {
                    clauseBuilder.append(id).append(",");
                }
                if (clauseBuilder.length() > 0) {
                    String clause = "_id" + " IN ("
                            + clauseBuilder.substring(0, clauseBuilder.length() - 1)
                            + ")";
                    activity.getContentResolver().update(
                            BookmarkProvider.CONTENT_URI, values, clause, null);
                }

                return null;
            }
        }.execute();

        if (listener != null) {
            listener.onFolderSelected(folderId);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The second argument is "0" when the header row is shown and "1" otherwise, so showing it
        // lets _id 0 through. With excludedFolderId 12 and no header row the arguments are {"1",
        // "1", "12"} and " AND _id != ?" is appended.
        StringBuilder clauseBuilder = new StringBuilder();

        clauseBuilder.append("sync_to_mobile");
        clauseBuilder.append(" = ?");
        clauseBuilder.append(" AND ");
        clauseBuilder.append("_id");
        clauseBuilder.append(" >= ?");

        String[] selectionArgs;

        if (excludedFolderId != -999) {
            selectionArgs = new String[]{"1", showReadLaterFolder ? "0" : "1", Long.toString(excludedFolderId)};

            clauseBuilder.append(" AND ");
            clauseBuilder.append("_id");
            clauseBuilder.append(" != ?");
        } else {
            selectionArgs = new String[]{"1", showReadLaterFolder ? "0" : "1"};
        }

        // A null sort order leaves the row order to the provider.
        return new CursorLoader(getActivity(),
                FolderProvider.contentUri,
                FolderProvider.defaultProjection,
                clauseBuilder.toString(),
                selectionArgs,
                null);
    }
}
