/*
 * Shows the folders marked to sync to mobile in a ListView fed by a CursorLoader, and lets the
 * user select folders in a contextual action mode and delete them. A long press starts the mode
 * through ActionModeCallback, which calls back into the static helpers here. Later taps toggle ids
 * in selectedIds, and the mode ends once none are left. Confirming deletion starts a delete task
 * for each folder and opens folder 0 if the open folder was among them. It then sets pending
 * status -1 in the background so the loader's query drops those rows. The theme methods repaint
 * the list background.
 */
package com.cytaren.android.fragment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.support.AppResources;

import com.cytaren.android.R;
import com.cytaren.android.adapter.FolderCursorAdapter;
import com.cytaren.android.adapter.FolderCursorAdapter.FolderRowWrapper;
import com.cytaren.android.provider.FolderProvider;
import com.cytaren.android.service.task.FolderActionsTask;

import java.util.ArrayList;
import java.util.List;

public class FoldersFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    private FolderCursorAdapter adapter;
    private ActionMode actionMode;
    /**
     * Ids of folders checked while the action mode runs; only positive ids are ever added.
     */
    private final List<Long> selectedIds = new ArrayList<>();
    private ListView listView;
    /**
     * Fixed at construction from the clock; onTaskResult handles only results whose
     * force_request_id extra equals it.
     */
    private final long requestId = System.currentTimeMillis();
    /**
     * Id of the open folder, highlighted in the list and compared against deleted ids; 0 until
     * set.
     */
    private long currentFolderId = 0;

    /**
     * Entry points for ActionModeCallback, which holds only a reference to this fragment.
     */
    static void setActionMode(FoldersFragment fragment, ActionMode actionMode) {
        fragment.actionMode = actionMode;
    }

    static void onDeleteRequested(FoldersFragment fragment) {
        fragment.showDeleteConfirmation();
    }

    static void onActionModeFinished(FoldersFragment fragment) {
        fragment.clearSelection();
    }

    private void showDeleteConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.folders_confirm_delete_title);
        builder.setMessage(getString(R.string.folders_confirm_delete_message));
        // The selection is copied now because finishing the mode below runs onDestroyActionMode,
        // which empties selectedIds before the loops use the ids.
        final List<Long> ids = new ArrayList<>();
        ids.addAll(this.selectedIds);
        builder.setPositiveButton(R.string.acknowledge_deletion, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                FoldersFragment.this.actionMode.finish();
                FoldersFragment.this.actionMode = null;
                for (Long id : ids) {
                    FolderActionsTask.deleteFolder(FoldersFragment.this.getActivity(), id);
                    // The Long is unboxed, so this compares values. Deleting the open folder
                    // switches the screen to folder 0.
                    if (id == FoldersFragment.this.currentFolderId) {
                        FoldersFragment.this.getCallbacks().openFolder(0, "Read Later", new Bundle());
                    }
                }
                // A pending status of -1 hides the folders from the loader's query
                ContentValues values = new ContentValues();
                values.put("pending_status", -1);
                final ContentResolver resolver = FoldersFragment.this.getActivity().getContentResolver();
                // One provider update per id runs off the main thread, each on contentUri with the
                // id appended; for example, id 42 updates contentUri/42.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... params) {
                        for (Long id : ids) {
                            resolver
                                    .update(Uri.withAppendedPath(FolderProvider.contentUri, Long.toString(id.longValue())), values, null, null);
                        }
                        return null;
                    }
                }.execute(new Void[0]);
            }
        });
        builder.setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Called from onDestroyActionMode after the mode reference is already null, so finish runs
     * here only when the selection is ended from elsewhere, such as endSelection.
     */
    private void clearSelection() {
        this.selectedIds.clear();
        this.adapter.notifyDataSetChanged();
        if (this.actionMode != null) {
            this.actionMode.finish();
            this.actionMode = null;
        }
    }

    /**
     * A long press during an active mode is consumed and does nothing. Otherwise it starts a fresh
     * selection holding the pressed row if its id is positive. A row with id 0 or less starts the
     * mode with nothing selected.
     */
    private boolean onItemLongClick(AdapterView<?> itemAdapter, View view, int position, long id) {
        if (this.actionMode != null) {
            return true;
        }
        this.selectedIds.clear();
        if (id > 0) {
            this.selectedIds.add(Long.valueOf(id));
        }
        this.adapter.setSelectedItems(this.selectedIds);
        this.adapter.notifyDataSetInvalidated();
        // onCreateActionMode also stores the mode through setActionMode; this assignment then
        // keeps the returned mode.
        this.actionMode = getAppCompatActivity().startSupportActionMode(new ActionModeCallback(this));
        return true;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        this.adapter.swapCursor(c);
        this.adapter.notifyDataSetChanged();
        // Reapplies the highlight to the rows of the new cursor.
        setCurrentFolderId(this.currentFolderId);
    }

    /**
     * Safe to call before the adapter exists, because the id is kept and reapplied in
     * onLoadFinished.
     */
    public void setCurrentFolderId(long folderId) {
        this.currentFolderId = folderId;
        if (this.adapter != null) {
            this.adapter.setHighlightedFolder(folderId);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folders, container, false);
        this.listView = (ListView) view.findViewById(R.id.fragmentFoldersListView);
        this.listView.setDividerHeight(0);
        // A lambda is used because onItemLongClick is private and the fragment does not implement
        // the long-click listener interface.
        this.listView.setOnItemLongClickListener((parent, itemView, position, id) -> onItemLongClick(parent, itemView, position, id));
        return view;
    }

    @Override
    public void applyDefaultTheme() {
        if (this.listView != null) {
            int color = AppResources.getColor(R.color.theme_default_colorBackground);
            this.listView.setBackgroundColor(color);
            this.listView.setCacheColorHint(color);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        this.adapter.swapCursor(null);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTaskResult(Intent intentResult) {
        // A missing extra reads as 0 and does not match. Results from other requests return false,
        // while a matching result returns true and shows an error unless its action is the success
        // broadcast.
        if (intentResult.getLongExtra("force_request_id", 0) != this.requestId) {
            return false;
        }
        if (!intentResult.getAction().equals("com.cytaren.android.broadcast.CYTAREN_TASK_SUCCESS")) {
            showErrorDialog("There was an error while updating folders list, please make sure you have internet connection");
        }
        return true;
    }

    @Override
    public void applySepiaTheme() {
        if (this.listView != null) {
            int color = AppResources.getColor(R.color.theme_sepia_colorBackground);
            this.listView.setBackgroundColor(color);
            this.listView.setCacheColorHint(color);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void applyDarkTheme() {
        if (this.listView != null) {
            int color = AppResources.getColor(R.color.theme_dark_colorBackground);
            this.listView.setBackgroundColor(color);
            this.listView.setCacheColorHint(color);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void applyBlackTheme() {
        if (this.listView != null) {
            int color = AppResources.getColor(R.color.theme_black_colorBackground);
            this.listView.setBackgroundColor(color);
            this.listView.setCacheColorHint(color);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loads only folders with sync_to_mobile 1 and a pending_status other than -1, so the
        // update after a confirmed deletion removes those rows on the next load.
        return new CursorLoader(getActivity(), FolderProvider.contentUri, FolderProvider.defaultProjection, "sync_to_mobile=? AND pending_status != ?", new String[]{"1", Integer.toString(-1)}, null);
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        // The row holder is read up front but is used only when opening a folder.
        FolderRowWrapper holder = (FolderRowWrapper) view.getTag();
        if (this.actionMode != null) {
            if (id <= 0) {
                return;
            }
            // remove returns false when the id is absent, so this toggles it: tapping a checked
            // folder unchecks it, and tapping an unchecked one checks it. Long.valueOf forces the
            // remove(Object) overload rather than remove(int index).
            if (!this.selectedIds.remove(Long.valueOf(id))) {
                this.selectedIds.add(Long.valueOf(id));
            }
            if (this.selectedIds.isEmpty()) {
                // Unchecking the last folder ends the mode, and onDestroyActionMode then clears
                // the selection and refreshes the list.
                this.actionMode.finish();
                return;
            } else {
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
        getCallbacks().openFolder(id, holder.folderNameTextView.getText().toString(), new Bundle());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listView already exists from onCreateView. The loader with id 0 is started last, so its
        // results reach an adapter that is already attached.
        this.adapter = new FolderCursorAdapter(getContext(), getLayoutInflater(), true);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /**
     * Public route for the host to clear the selection and close any open action mode.
     */
    public void endSelection() {
        clearSelection();
    }

    private void showErrorDialog(String message) {
        new AlertDialog.Builder(getActivity()).setTitle("Connection Error").setMessage(message).setPositiveButton("Ok", null).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 returning result code 87 closes the host activity; any other result
        // is just passed to the superclass.
        if (requestCode == 1 && resultCode == 87) {
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
