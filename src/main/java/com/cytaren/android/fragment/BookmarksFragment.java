/*
 * Shows a list or grid of saved articles for one folder or tag. The articles come from
 * BookmarkProvider through a CursorLoader with id 0, whose query is built from folderId, tag and
 * the sort and filter options held in MainViewModel. The lifecycle order matters: onCreateView
 * reads the folder and tag from the arguments or the host intent, onViewCreated fetches the view
 * model that onCreateLoader reads, and onActivityCreated builds the adapter and starts the loader.
 * A long press opens a selection action bar whose menu runs bulk tag, edit, move, speak, delete,
 * redownload and archive actions, and the bottom sheets report back through fragment results under
 * the keys registered in onAttach. Pull-to-refresh and resume schedule a sync, and handleIntent
 * matches the finishing broadcast against the stored request id.
 */
package com.cytaren.android.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.GeneralEvents;
import app.articles.ArticleActionTask;
import app.articles.BookmarkContentTask;
import app.articles.Refresher;
import app.dialogs.ListReceiver;
import app.drawer.DrawerCallbacks;
import app.model.Folder;
import app.logging.ExceptionLogger;
import audio.AudioPlayerContract;
import app.speech.TtsDataChecker;
import app.cache.ArticleFiles;
import app.support.ActionCallbacks;
import app.support.ErrorReporter;
import app.support.SelectionListener;
import app.support.SessionTimer;
import app.support.SettingsProvider;
import app.support.ViewExtensionsKt;

import com.cytaren.android.MainActivity;
import com.cytaren.android.MainViewModel;
import com.cytaren.android.MainViewState;
import com.cytaren.android.R;
import com.cytaren.android.adapter.ArticleListCursorAdapter;
import com.cytaren.android.adapter.BookmarkRowClickDelegate;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.api.model.Tag;
import com.cytaren.android.fragment.add.AddBottomSheetFragment;
import com.cytaren.android.fragment.add.AddFlow;
import com.cytaren.android.fragment.add.BookmarkField;
import com.cytaren.android.fragment.bookmarknotes.BookmarkNotesBottomSheetFragment;
import com.cytaren.android.fragment.norbelor.BookmarkEditTagActivity;
import com.cytaren.android.fragment.editarticle.ArticleEditBottomSheetFragment;
import com.cytaren.android.fragment.editfolder.FolderEditBottomSheetFragment;
import com.cytaren.android.fragment.movetofolder.MoveToFolderBottomSheetFragment;
import com.cytaren.android.fragment.tagedit.TagEditBottomSheetFragment;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.FolderProvider;
import com.cytaren.android.texttospeech.playlist.PlaylistManager;
import com.cytaren.android.util.sortfilter.FilterOption;
import com.cytaren.android.util.sortfilter.SortOption;
import com.cytaren.android.widget.TagsGroupView;

import java.util.Objects;

import java.io.File;
import java.util.List;

/**
 * Acts as its own loader callbacks, grid click listener, preference listener, fragment result
 * listener and selection listener, and it is passed to the adapter as BookmarksFragment.this.
 */
public class BookmarksFragment extends HiltFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, FragmentResultListener, SelectionListener, ListReceiver {

    /**
     * Checked in onCreateActionMode, where the speak item is removed from the selection menu when
     * speech is not available for the activity.
     */
    protected TtsDataChecker speechAvailability;

    private GridView gridView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArticleListCursorAdapter bookmarkAdapter;
    private DrawerCallbacks bookmarkListener;
    /**
     * Used by setCallbacks after each load to set the toolbar actions, and by updateToolbar
     * through onComplete.
     */
    private ActionCallbacks toolbarController;
    /**
     * Selects what the list shows. Positive values are user folders, 0 gets the HOME title, -1
     * queries starred rows, -2 switches the selection menu and the archive action to unarchive,
     * and -4 queries video rows outside folder -2. It stays 0 when neither the arguments nor the
     * intent supply it.
     */
    private long folderId;
    /**
     * Set only from the arguments or from an edit result, so it stays null when the folder id came
     * from the host intent. A folder edit result is ignored while it is null.
     */
    private String folderTitle;
    /**
     * When non-null, the list is scoped to this tag: the loader queries the tag URI, the toolbar
     * shows tag actions, and new items are added with a tag field.
     */
    private Tag tag;
    /**
     * Handles a plain click on a row when no selection is active. It receives this fragment, the
     * bookmark read from the cursor, and the activity's audio settings.
     */
    protected BookmarkRowClickDelegate rowClickDelegate;
    /**
     * Opens the clicked tag through the drawer callbacks, which are set from the host in onAttach.
     */
    private final TagsGroupView.TagClickListener tagClickListener = new TagsGroupView.TagClickListener() {
        @Override
        public void onTagClicked(Tag tag) {
            bookmarkListener.openTag(tag);
        }
    };
    /**
     * Opens the notes sheet on the activity's fragment manager, not the parent manager used by the
     * other sheets, and passes null as its second argument.
     */
    private final TagsGroupView.NotesClickListener bookmarkNotesListener = new TagsGroupView.NotesClickListener() {
        @Override
        public void onNotesClicked(Bookmark bookmark) {
            BookmarkNotesBottomSheetFragment.newInstance(bookmark, null).showSafely(getMainActivity().getSupportFragmentManager());
        }
    };

    /**
     * Non-null only while the selection action bar is showing. onDestroyActionMode nulls it
     * whenever the bar finishes, whichever code called finish.
     */
    private androidx.appcompat.view.ActionMode actionMode;

    /**
     * Cleared and refilled by addToPlaylist each time the speak action runs, so a new selection
     * replaces whatever was queued before.
     */
    protected PlaylistManager playlistManager;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. onPlaylistUpdated does not read the flag, so the selected
     * bookmarks are queued whether or not the permission was granted.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            granted -> onPlaylistUpdated((Boolean)granted));

    /**
     * Set in onViewCreated. onCreateLoader reads it, so the loader must not be started before the
     * view exists.
     */
    private MainViewModel mainViewModel;

    /**
     * Id that correlates an update request with its broadcast. We ignore any update broadcast with
     * an ID other than the current broadcast id.
     */
    private long requestId = System.currentTimeMillis();

    public BookmarksFragment() {
    }

    /**
     * Returns a fragment with no arguments, so onCreateView falls back to the host intent's
     * folder_id extra and leaves the title and tag unset.
     */
    public static BookmarksFragment newInstance() {
        return new BookmarksFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the sort and filter state is shared with the host and its
        // other fragments.
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        ViewExtensionsKt.applyBottomPaddingInset(gridView);

        // The observer uses the adapter, which is only built later in onActivityCreated. LiveData
        // delivers values only once the view lifecycle is started, and that happens after
        // onActivityCreated.
        observeFilterState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When offline, a pull shows the error dialog instead of syncing, and the dialog's dismiss
        // handlers stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ErrorReporter.isOnline()) {
                    // A manual pull always forces the sync, skipping the update-mode and recency
                    // checks in shouldSyncOnResume.
                    syncIfNeeded(true);
                } else {
                    showErrorDialog(getString(R.string.update_folder_error));
                }
            }
        });

        // Grid mode and folder id are fixed when the adapter is constructed, which is why
        // onSharedPreferenceChanged builds a new adapter when the grid preference changes.
        bookmarkAdapter = new ArticleListCursorAdapter(getActivity(), fontSettings, themeSettings, preferenceManager, folderId, preferenceManager.isGridViewEnabled(), BookmarksFragment.this, bookmarkNotesListener, tagClickListener);
        bookmarkAdapter.registerDataSetObserver(new DataSetObserver() {
            // Recomputes columns only when the cursor goes from empty to non-empty, because
            // updateColumns forces one column for the empty state. For example, counts going 0
            // then 12 call updateColumns once, while 12 then 15 does not.
            private int previousCount = 0;

            @Override
            public void onChanged() {
                if (bookmarkAdapter.getCursorCount() > 0 && previousCount == 0) {
                    updateColumns();
                }

                previousCount = bookmarkAdapter.getCursorCount();
            }
        });

        gridView.setAdapter(bookmarkAdapter);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                // Returning false on the empty state leaves the long press unhandled. The first
                // long press turns selection mode on, selects that row and opens the action bar;
                // later long presses only toggle rows.
                if (bookmarkAdapter.isEmptyState()) {
                    return false;
                } else if (bookmarkAdapter.isSelectionMode()) {
                    bookmarkAdapter.toggleSelection(BookmarkProvider.fromCursor((Cursor)bookmarkAdapter.getItem(position)));
                    bookmarkAdapter.notifyDataSetChanged();
                    return true;
                } else {
                    bookmarkAdapter.setSelectionMode(true);
                    bookmarkAdapter.toggleSelection(BookmarkProvider.fromCursor((Cursor)bookmarkAdapter.getItem(position)));
                    bookmarkAdapter.notifyDataSetChanged();
                    createActionMode();
                    return true;
                }
            }
        });
        gridView.setOnItemClickListener(this);

        // Restarting, rather than initializing, rebuilds the query from the current values.
        // onCreateLoader runs inside this call, so it sees folderId and tag as they are at this
        // point.
        androidx.loader.app.LoaderManager.getInstance(this).restartLoader(0, null, this);

        // Saved state overrides the folder id and tag that onCreateView read from the arguments or intent.
        if (savedInstanceState != null) {
            folderId = savedInstanceState.getLong("folder_id");
            tag = savedInstanceState.getParcelable("tag");
        }

        applyDarkMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result code 87 finishes the whole host activity. Request 5 with -1, the
        // value of Activity.RESULT_OK, ends the selection.
        if (requestCode == 1 && resultCode == 87) {
            getActivity().finish();
        } else if (requestCode == 5 && resultCode == -1) {
            closeActionMode();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host activity does not implement both DrawerCallbacks
        // and ActionCallbacks.
        bookmarkListener = (DrawerCallbacks)requireActivity();
        toolbarController = (ActionCallbacks)requireActivity();

        // The four request keys here must match the cases handled in onFragmentResult.
        FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.setFragmentResultListener("TagEditBottomSheetFragment", this, this);
        fragmentManager.setFragmentResultListener("EditFolderBottomSheetFragment", this, this);
        fragmentManager.setFragmentResultListener("EditArticleBottomSheetFragment", this, this);
        fragmentManager.setFragmentResultListener("move_to_folder_dialog", this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmarks, container, false);

        gridView = (GridView)view.findViewById(R.id.bookmarks_grid_view);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.ptr_layout);

        Bundle extras = getArguments();
        // Arguments take priority: when they hold folder_id, they also supply the title and the
        // tag. Otherwise only the folder id is read from the host intent, defaulting to 0.
        if (extras != null && extras.containsKey("folder_id")) {
            folderId = extras.getLong("folder_id");
            folderTitle = extras.getString("title");
            tag = extras.getParcelable("tag");
        } else {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                folderId = intent.getLongExtra("folder_id", 0);
            }
        }

        // A true LOGIN flag in the arguments forces a sync as soon as the view is built, ahead of
        // the non-forced check in onResume.
        if (extras != null && extras.containsKey("LOGIN") && extras.getBoolean("LOGIN")) {
            syncIfNeeded(true);
        }

        // Paired with the unregister call in onDestroyView. The listener must not outlive the view.
        preferenceManager.registerListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        preferenceManager.unregisterListener(this);

        super.onDestroyView();
    }

    public void closeEditMode() {
        // Lets callers outside this class end the selection. Unlike closeActionMode, it leaves
        // resetting the adapter to onDestroyActionMode, and it logs rather than throws any error
        // from finishing.
        if (actionMode != null) {
            try {
                actionMode.finish();
                actionMode = null;
            } catch (Exception e) {
                ExceptionLogger.logSwallowed(e, "BookmarksFragment", "Error closing edit mode in bookmarks fragment.");
            }
        }
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor cursor) {
        // Only loader 0 is used here; any other id is logged as unreachable.
        if (loader.getId() == 0) {
            bookmarkAdapter.swapCursor(cursor);
            bookmarkAdapter.notifyDataSetChanged();
            // Toolbar actions are reset only when isFolderShowing holds for this folder id.
            if (isFolderShowing(folderId)) {
                setCallbacks(toolbarController);
            }
            // The column count depends on whether the new cursor is empty.
            updateColumns();
        } else {
            ExceptionLogger.logUnreachable("BookmarksFragment", "Error in onLoadFinished.");
        }
    }

    @Override
    public void setItems(List items) {
        // Keeps the edit action present exactly when one item is selected. With one item, the
        // entry is added at order 5 if it is missing; with zero or several items it is removed,
        // and removeItem on an absent id does nothing. Without an action bar the list is ignored.
        if (actionMode != null) {
            if (items.size() == 1) {
                // if there is only one item selected, also allow editing the article
                if (actionMode.getMenu().findItem(R.id.menu_item_edit) == null) {
                    actionMode.getMenu().add(0, R.id.menu_item_edit, 5, getString(R.string.common_edit));
                }
            } else {
                // if multiple items are selected, remove the edit option
                actionMode.getMenu().removeItem(R.id.menu_item_edit);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the title, icons and column count each time the fragment returns to the
        // foreground.
        updateToolbar();
        updateColumns();

        // Not forced, so shouldSyncOnResume decides from the update mode, the network and how
        // recently a sync ran.
        syncIfNeeded(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onActivityCreated so the same folder or tag reloads after recreation.
        outState.putLong("folder_id", folderId);
        outState.putParcelable("tag", tag);
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        Objects.toString(result);
        // Dispatches on the four keys registered in onAttach. Each sheet puts its outcome under
        // result_key, and a missing value ends handling for that key.
        switch (requestKey) {
            case "TagEditBottomSheetFragment": {
                String dialogResult = result.getString("result_key");
                // A tag result needs a tag to be showing; on a folder list it is ignored.
                if (dialogResult == null || tag == null) {
                    break;
                }

                switch (dialogResult) {
                    case "result_value_update": {
                        String value = result.getString("result_key_name");
                        tag.getName();
                        GeneralEvents.logTagUpdated(tag.getId(), tag.getName());

                        // The new name is written back into the arguments so it is kept if the
                        // fragment is recreated, and the Tag is rebuilt with every other field
                        // copied. Without folder_id in the arguments, neither changes and only the
                        // toolbar refresh runs.
                        Bundle extras = getArguments();
                        if (extras != null && extras.containsKey("folder_id")) {
                            extras.putString("title", value);
                            folderTitle = extras.getString("title");
                            tag = new Tag(tag.getId(), value, tag.getSlug(), tag.getCount(), tag.getTime(), tag.getHash());
                        }

                        updateToolbar();
                        break;
                    }
                    case "result_value_delete":
                        tag.getName();
                        GeneralEvents.logTagDeleted(tag.getId(), tag.getName());
                        // The tag was deleted, so this list leaves by popping back to the previous
                        // screen.
                        getParentFragmentManager().popBackStack();
                        break;
                }
                break;
            }
            case "EditFolderBottomSheetFragment": {
                String dialogResult = result.getString("result_key");
                // Needs a folder title, which only folder lists created with arguments have.
                if (dialogResult == null || folderTitle == null) {
                    break;
                }

                switch (dialogResult) {
                    case "result_value_update": {
                        // Folder sheets send the new name under their own key,
                        // result_key_folder_name, not result_key_name.
                        String value = result.getString("result_key_folder_name");

                        Bundle extras = getArguments();
                        if (extras != null && extras.containsKey("folder_id")) {
                            extras.putString("title", value);
                            folderTitle = extras.getString("title");
                        }

                        updateToolbar();
                        break;
                    }
                }
                break;
            }
            case "EditArticleBottomSheetFragment": {
                String dialogResult = result.getString("result_key");
                if (dialogResult == null) {
                    break;
                }

                switch (dialogResult) {
                    case "result_value_update": {
                        // A saved article edit ends the selection; onDestroyActionMode then clears
                        // the adapter's selection state.
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                    }
                }
                break;
            }
            case "move_to_folder_dialog": {
                String dialogResult = result.getString("result_key");

                // A completed move uses closeActionMode, which also turns selection mode off on
                // the adapter. A cancel only finishes the bar and relies on onDestroyActionMode
                // for the adapter.
                if ("result_value_moved".equals(dialogResult)) {
                    closeActionMode();
                } else if ("result_value_cancelled".equals(dialogResult)) {
                    if (actionMode != null) {
                        actionMode.finish();
                        actionMode = null;
                    }
                }
                break;
            }
        }
    }

    /**
     * Both cancelling and pressing Ok stop the pull-to-refresh spinner, so a spinner left running
     * by a failed refresh is cleared however the dialog closes. Errors while doing so are logged,
     * not thrown.
     */
    public void showErrorDialog(String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.signup_general_error_title))
                .setMessage(message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                            ExceptionLogger.logSwallowed(e, "BookmarksFragment", "Error setting swipe to refresh to false.");
                        }
                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                            ExceptionLogger.logSwallowed(e, "BookmarksFragment", "Error setting swipe to refresh to false.");
                        }
                    }
                })
                .create()
                .show();
    }

    private void showMoveToFolder(List<Long> bookmarkIds) {
        // Unboxes the ids into a primitive array for the sheet; for example, [4, 9] becomes
        // long[]{4, 9}. The second sheet argument is true for every list except folder 0, and the
        // sheet answers under move_to_folder_dialog.
        int count = bookmarkIds.size();
        long[] bookmarkIdArray = new long[count];

        int i = 0;
        for (long id : bookmarkIds) {
            bookmarkIdArray[i++] = id;
        }

        GeneralEvents.logBulkMoveArticles(count);

        MoveToFolderBottomSheetFragment.newInstance(
                bookmarkIdArray,
                folderId != 0L,
                folderId,
                true
        ).showSafely(getParentFragmentManager());
    }
    @Override
    public void onItemSelected(int id) {
        if (id == R.id.action_edit_tag) {
            TagEditBottomSheetFragment.newInstance(tag).showSafely(getParentFragmentManager());
        } else if (id == R.id.action_edit_folder) {
            FolderEditBottomSheetFragment.newInstance(folderId).showSafely(getParentFragmentManager());
        } else if (id == R.id.action_add_link || id == R.id.action_add_pdf) {
            AddBottomSheetFragment.newInstance(
                    id == R.id.action_add_pdf ? AddFlow.PDF : AddFlow.LINK,
                    currentBookmarkField()
            ).showSafely(getParentFragmentManager());
        }
    }

    @Override
    public void setCallbacks(ActionCallbacks toolbarController) {
        // A tag list gets tag edit and the add items, with no search, filter or sort. Folders fall
        // into three cases: for example, folder 12 also gets edit folder, -2 gets add but no edit,
        // and -4 gets only search, filter and sort.
        if (tag != null) {
            toolbarController.onItemsUpdated(new int[] { R.id.action_edit_tag, R.id.action_add_link, R.id.action_add_pdf });
        } else {
            // Positive ids are the user's own folders; 0, -1 and -2 are home, likes and archive.
            boolean isUserFolder = folderId > 0L;
            boolean isMagicFolder = folderId == 0L || folderId == -1L || folderId == -2L;
            if (isUserFolder) {
                toolbarController.onItemsUpdated(new int[] { R.id.action_search, R.id.action_edit_folder, R.id.action_add_link, R.id.action_add_pdf, R.id.action_filter, R.id.action_sort });
            } else if (isMagicFolder) {
                toolbarController.onItemsUpdated(new int[] { R.id.action_search, R.id.action_add_link, R.id.action_add_pdf, R.id.action_filter, R.id.action_sort });
            } else {
                toolbarController.onItemsUpdated(new int[] { R.id.action_search, R.id.action_filter, R.id.action_sort });
            }
        }
    }

    @Override
    public void onDarkModeOn() {
        // Invalidating the adapter makes every row redraw with the new theme. The action bar title
        // is the TextView set in onPrepareActionMode, so it is recolored directly, and any error
        // is logged rather than thrown.
        try {
            if (bookmarkAdapter != null) {
                bookmarkAdapter.notifyDataSetInvalidated();
            }

            if (actionMode != null) {
                TextView title = (TextView)actionMode.getCustomView();
                title.setTextColor(getResources().getColor(R.color.g_actionbar_text_dark));
            }
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, "BookmarksFragment", "Error setting dark mode.");
        }
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Claims only broadcasts whose force_request_id equals the latest requestId and returns
        // true for them. Any matching action other than the success one counts as a failure and
        // shows the update error dialog, which stops the spinner when closed.
        if (intent.getLongExtra("force_request_id", 0) == requestId) {
            if (Objects.equals(intent.getAction(), "com.cytaren.android.broadcast.CYTAREN_TASK_SUCCESS")) {
                swipeRefreshLayout.setRefreshing(false);
            } else {
                showErrorDialog(getString(R.string.update_error));
            }

            return true;
        }

        return false;
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Builds the selection for loader 0. With no view-model state, sort and filter stay null,
        // giving the provider's default order and no extra conditions.
        if (id == 0) {
            // Create cursor loader for getting bookmarks.
            MainViewState mainViewState;
            SortOption sortOption = null;
            FilterOption filterOption = null;
            if ((mainViewState = mainViewModel.getState().getValue()) != null) {
                sortOption = mainViewState.getSortFilterState().getSortOption();
                filterOption = mainViewState.getSortFilterState().getFilterOption();
            }

            String sortOrder = null;
            String where = null;
            String[] selectionArgs = null;
           
           // special case: videos
           if (folderId == -4L) {
               where = "is_video!=0 AND folder_id != ?";

               // The video query keeps a single argument, -2, to exclude that folder, and it
               // ignores the sort and filter options, so sortOrder stays null.
               selectionArgs = new String[] { Long.toString(-2L) };
            } else {
                // Room for one argument, or three when a word-count filter adds a lower and an
                // upper bound. NON_TAGGED adds a subquery that takes no arguments.
                selectionArgs = new String[filterOption == null || filterOption == FilterOption.NON_TAGGED ? 1 : 3];

                if (folderId == -1L) {
                    selectionArgs[0] = "1";
                    where = "starred=?";
                } else {
                    if (tag == null) {
                        selectionArgs[0] = Long.toString(folderId);
                    } else {
                        // A tag list queries the tag URI chosen below and pins folder_id to 0.
                        selectionArgs[0] = Long.toString(0L);
                    }

                    where = "folder_id=?";
                }

                // For folder 7 with a word filter, the selection is folder_id=? AND words >= ? AND
                // words <= ?, with 7 and the filter's two bounds as arguments. With NON_TAGGED, it
                // is folder_id=? plus the bookmark_tags exclusion, with only 7 as the argument.
                if (filterOption != null) {
                    if (filterOption == FilterOption.NON_TAGGED) {
                        where += " AND _id NOT IN (SELECT DISTINCT article_id FROM bookmark_tags)";
                    } else {
                        where += " AND words >= ?  AND words <= ? ";

                        selectionArgs[1] = ((Integer) filterOption.getFilterOptionBoundsForDb().getFirst()).toString();
                        selectionArgs[2] = ((Integer) filterOption.getFilterOptionBoundsForDb().getSecond()).toString();
                    }
                }

                if (sortOption != null) {
                    sortOrder = sortOption.getSortOrderForDb();
                }
            }

            Uri uri = BookmarkProvider.CONTENT_URI;
            if (tag != null) {
                uri = BookmarkProvider.buildByTagsUri(tag.getId());
            }

            androidx.loader.content.CursorLoader loader = new androidx.loader.content.CursorLoader(getActivity(), uri,
                    BookmarkProvider.DEFAULT_PROJECTION,
                    where, selectionArgs, sortOrder);
            // Content changes reload the cursor at most once every 20 seconds, so rows changed by
            // a bulk delete or archive can show their new state only after that delay.
            loader.setUpdateThrottle(20000L);
            return loader;
        } else {
            ExceptionLogger.logUnreachable("BookmarksFragment", "Error in onCreateLoader.");
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps on the empty-state row are ignored. While the action bar is open, a tap toggles the
        // row and deselecting the last row finishes the bar; otherwise the row's bookmark goes to
        // rowClickDelegate.
        if (parent == gridView) {
            if (bookmarkAdapter.isEmptyState()) {
                return;
            } else if (position == -1) {
                ExceptionLogger.logUnreachable("BookmarksFragment", "Error in onItemClick where position is: " + position);
                return;
            }

            if (actionMode != null) {
                /** Multiple items selected for editing. **/

                // Add to list of selected items and keep it moving.
                bookmarkAdapter.toggleSelection(BookmarkProvider.fromCursor((Cursor)bookmarkAdapter.getItem(position)));

                if (bookmarkAdapter.getSelectedIds().size() == 0) {
                    // If there are no selected items, close the action bar.
                    actionMode.finish();
                } else {
                    // Otherwise, update the action bar and continue.
                    bookmarkAdapter.notifyDataSetChanged();
                }
            } else {
                /** Single item selected for viewing. **/

                // Fetch the bookmark for display...

                Bookmark bookmark = BookmarkProvider.fromCursor((Cursor)bookmarkAdapter.getItem(position));

                // Assumes the host activity implements SettingsProvider.
                AudioPlayerContract settings = ((SettingsProvider)getActivity()).getSettings();

                rowClickDelegate.onBookmarkClick(BookmarksFragment.this, bookmark, settings);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A grid change cannot be applied to the existing adapter. Selection is closed, a new
        // adapter is built with the new flag, and the loader is restarted to fill it; without a
        // view or activity the change is skipped.
        if (Objects.equals(key, "grid_view_enabled")) {
            if (gridView != null && getActivity() != null) {
                boolean gridViewEnabled = sharedPreferences.getBoolean(key, false);
                closeActionMode();
                bookmarkAdapter = new ArticleListCursorAdapter(getActivity(), fontSettings, themeSettings, preferenceManager, folderId, gridViewEnabled, BookmarksFragment.this, bookmarkNotesListener, tagClickListener);
                gridView.setAdapter(bookmarkAdapter);
                androidx.loader.app.LoaderManager.getInstance(this).restartLoader(0, null, this);
            }
        } else if (Objects.equals(key, "condensed_article_list") || Objects.equals(key, "article_list_font")) {
            if (bookmarkAdapter != null) {
                bookmarkAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        if (loader.getId() == 0) {
            // Drops the adapter's reference to the cursor that the loader is releasing.
            bookmarkAdapter.swapCursor(null);
            bookmarkAdapter.notifyDataSetChanged();
        } else {
            ExceptionLogger.logUnreachable("BookmarksFragment", "Error in onLoaderReset.");
        }
    }

    @Override
    public void onDarkModeOff() {
        try {
            if (bookmarkAdapter != null) {
                bookmarkAdapter.notifyDataSetInvalidated();
            }

            if (actionMode != null) {
                TextView title = (TextView)actionMode.getCustomView();
                // Applies the light action bar text color to the selection title.
                title.setTextColor(getResources().getColor(R.color.g_actionbar_text));
            }
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, "BookmarksFragment", "Error setting light mode.");
        }
    }

    @Override
    public void onDarkModeSystem() {
        try {
            if (bookmarkAdapter != null) {
                bookmarkAdapter.notifyDataSetInvalidated();
            }

            if (actionMode != null) {
                TextView title = (TextView)actionMode.getCustomView();
                // This mode uses the sepia title color.
                title.setTextColor(getResources().getColor(R.color.g_actionbar_text_sepia));
            }
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, "BookmarksFragment", "Error setting sepia mode.");
        }
    }

    @Override
    public void onDarkModeAuto() {
        try {
            if (bookmarkAdapter != null) {
                bookmarkAdapter.notifyDataSetInvalidated();
            }

            if (actionMode != null) {
                TextView title = (TextView)actionMode.getCustomView();
                // This mode uses the storm title color.
                title.setTextColor(getResources().getColor(R.color.g_actionbar_text_storm));
            }
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, "BookmarksFragment", "Error setting storm mode.");
        }
    }

    private void updateToolbar() {
        // Folder 0 is titled HOME; any other id uses folderTitle, which can be null when the id
        // came from the host intent.
        String title = folderId == 0L ? "HOME" : folderTitle;
        // Queried on the calling thread. Only its public flag is used, and only for positive
        // folder ids.
        Folder folder = loadFolder(folderId);
        toolbarController.onComplete();
        getMainActivity().setTitleText(title);
        getMainActivity().selectFolder(folderId);

        boolean tagTopLevel = getArguments() != null && getArguments().getBoolean("tag_top_level", false);
        // A tag opened from the top level keeps the drawer toggle. A nested tag gets a back icon
        // that pops this fragment. Folder lists get the drawer and, for positive ids, a public or
        // private folder icon.
        if (tag != null && tagTopLevel) {
            getMainActivity().setNavIcon(R.drawable.ic_hamburger);
            getMainActivity().setupDrawerToggle();
            getMainActivity().setTitleIcon(R.drawable.ic_tag);
        } else if (tag != null) {
            getMainActivity().setTitleIcon(R.drawable.ic_tag);
            getMainActivity().setNavIcon(R.drawable.ic_back);
            getMainActivity().setNavClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getParentFragmentManager().popBackStack();
                }
            });
        } else {
            getMainActivity().setNavIcon(R.drawable.ic_hamburger);
            getMainActivity().setupDrawerToggle();
            if (Folder.isPositiveId(folderId)) {
                if (folder != null && folder.isPublic()) {
                    getMainActivity().setTitleIcon(R.drawable.ic_folder_public);
                } else {
                    getMainActivity().setTitleIcon(R.drawable.ic_folder);
                }
            }
        }
    }

    private void updateColumns() {
        int numColumns = 1;

        // One column unless the device is a tablet with grid view on and rows to show; the empty
        // state always uses one column.
        if (getResources().getBoolean(R.bool.isTablet) && preferenceManager.isGridViewEnabled() && !bookmarkAdapter.isEmptyState()) {
            numColumns = getResources().getInteger(R.integer.bookmarks_columns);
        }

        gridView.setNumColumns(numColumns);
    }

    private BookmarkField currentBookmarkField() {
        // The tag takes priority over the folder. For example, a tag list opened with folder -1
        // still adds to the tag. Folder 0 and other negative ids such as -4 get None.
        if (tag != null) {
            return new BookmarkField.Tag(tag.getId());
        }
        if (folderId == -1L) {
            return BookmarkField.Liked.INSTANCE;
        }
        if (folderId == -2L) {
            return BookmarkField.Archived.INSTANCE;
        }
        if (Folder.isPositiveId(folderId)) {
            return new BookmarkField.Folder(folderId);
        }
        return BookmarkField.None.INSTANCE;
    }

    private void closeActionMode() {
        // Unlike closeEditMode, this also turns selection mode off on the adapter even when no bar
        // is showing. It does not notify the adapter itself, leaving the redraw to
        // onDestroyActionMode when a bar was open.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
        bookmarkAdapter.setSelectionMode(false);
    }

    private boolean shouldSyncOnResume() {
        // Update mode: 0 = automatic, 1 = on wifi only, 2 = manual.
        int updateMode = preferenceManager.getUpdateMode();
        boolean forceRefresh = preferenceManager.shouldRefresh();

        // Manual mode never syncs here, and a sync inside the SessionTimer window is skipped
        // unless the preferences ask for a refresh. For example, mode 1 with no recent sync syncs
        // only on wifi, while mode 0 syncs whatever the network.
        if (updateMode == 2 || (SessionTimer.isRecent() && !forceRefresh)) {
            return false;
        }

        return updateMode == 0 || (updateMode == 1 && ErrorReporter.isOnWifi());
    }

    private void syncIfNeeded(boolean force) {
        if (force || shouldSyncOnResume()) {
            // markNow starts the recency window checked on later resumes. The returned id replaces
            // requestId, so handleIntent acts only on this sync's broadcast.
            SessionTimer.markNow();
            requestId = Refresher.scheduleSync(requireContext());
        }
    }

    private Folder loadFolder(long folderId) {
        // Returns null when the resolver gives no cursor or no row has this id. The finally block
        // closes the cursor on every path.
        Cursor cursor = null;
        Folder folder = null;
        try {
            cursor = getContext().getContentResolver().query(
                FolderProvider.contentUri,
                FolderProvider.defaultProjection,
                "_id = ?",
                new String[] { String.valueOf(folderId) },
                null
            );
            if (cursor != null && cursor.moveToFirst()) {
                folder = FolderProvider.fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return folder;
    }

    private void createActionMode() {
        // The callbacks share actionMode with the rest of the fragment. onDestroyActionMode always
        // clears the field and the adapter's selection, whichever code called finish.
        actionMode = getAppActivity().startSupportActionMode(new androidx.appcompat.view.ActionMode.Callback() {
            @Override
            public void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
                actionMode = null;
                bookmarkAdapter.setSelectionMode(false);
                bookmarkAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
                applyDarkMode();

                // Inflate a menu resource providing context menu items.
                MenuInflater inflater = mode.getMenuInflater();
                // The archive list inflates its own menu. Removing ids that are absent from the
                // inflated menu has no effect.
                inflater.inflate(folderId == -2L ? R.menu.menu_edit_archive_articles : R.menu.menu_edit_articles, menu);

                if (folderId == -1L) {
                    menu.removeItem(R.id.menu_item_unarchive);
                    menu.removeItem(R.id.menu_item_archive);
                    menu.removeItem(R.id.menu_item_move);
                }

                FragmentActivity context = getActivity();
                if (context != null && !speechAvailability.isAvailable(context)) {
                    menu.removeItem(R.id.menu_item_speak);
                }

                // Theme the menu icons.
                ColorFilter filter = themeSettings.getIconColorFilter();
                // Applies the theme's icon color filter to every item's icon.
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    Drawable drawable = item.getIcon();
                    drawable.setColorFilter(filter);
                    item.setIcon(drawable);
                }

                return true;
            }

            @Override
            public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
                // Save the action mode.
                actionMode = mode;

                // Theme the action bar
                TextView title = (TextView)(getActivity().getLayoutInflater().inflate(R.layout.view_action_mode, null));
                // The title text stays empty. The custom view exists so the dark mode handlers can
                // recolor it later.
                title.setText("");
                int textColor;
                if (themeSettings.isSepia()) {
                    textColor = R.color.g_actionbar_text_sepia;
                } else if (themeSettings.isDark()) {
                    textColor = R.color.g_actionbar_text_dark;
                } else if (themeSettings.isStorm()) {
                    textColor = R.color.g_actionbar_text_storm;
                } else {
                    textColor = R.color.g_actionbar_text;
                }
                title.setTextColor(getResources().getColor(textColor));
                mode.setCustomView(title);

                // Return false if nothing is done.
                return false;
            }

            @Override
            public boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
                // Get the IDs of the currently selected items and handle events for each menu item.
                List items = bookmarkAdapter.getSelectedIds();
                List bookmarks = bookmarkAdapter.getSelectedBookmarks();

                int itemId = item.getItemId();
                if (itemId == R.id.menu_item_tag) {
                    editTags(items);
                    return true;
                } else if (itemId == R.id.menu_item_edit) {
                    // Takes the first selected id; setItems removes this item whenever its list
                    // has more than one element.
                    showArticleEdit((Long)items.get(0));
                    return true;
                } else if (itemId == R.id.menu_item_move) {
                    showMoveToFolder(items);
                    return true;
                } else if (itemId == R.id.menu_item_speak) {
                    startSpeech(bookmarks);
                    return true;
                } else if (itemId == R.id.menu_item_delete) {
                    showDeleteConfirmation(items);
                    return true;
                } else if (itemId == R.id.menu_item_redownload) {
                    redownloadBookmarks(bookmarks);
                    return true;
                }

                switch (item.getItemId()) {
                    case R.id.menu_item_archive:
                    case R.id.menu_item_unarchive:
                        archiveBookmarks(items);
                        break;
                }

                // Remove the selections and exit action mode.
                if (actionMode != null) {
                    actionMode.finish();
                }
                actionMode = null;

                return true;
            }
        });

    }

    private void archiveBookmarks(List bookmarksToArchive) {
        // Update the bookmarks.
        final Long[] ids = new Long[bookmarksToArchive.size()];
        bookmarksToArchive.toArray(ids);

        // Close the action bar.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
            bookmarkAdapter.setSelectionMode(false);
            bookmarkAdapter.notifyDataSetChanged();
            updateBookmarkFolders(ids);
        } else {
            updateBookmarkFolders(ids);
        }
    }

    private void showDeleteConfirmation(List bookmarkIds) {
        // The ids are copied into an array before the dialog opens, because confirming clears the
        // adapter's selection before the background task reads them. The count is logged when the
        // dialog opens, before the user chooses.
        final Context context = getActivity();

        // Track how many bookmarks are deleted, then...
        final int count = bookmarkIds.size();
        final Long[] ids = new Long[count];
        bookmarkIds.toArray(ids);
        GeneralEvents.logBulkDeleteArticles(count);

        // Create a dialog with buttons to either delete or cancel the deletion.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.bookmarks_dialog_delete_title);
        builder.setMessage(R.string.bookmarks_dialog_delete_message);

        builder.setPositiveButton(R.string.dialog_positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bookmarkAdapter.setSelectionMode(false);
                bookmarkAdapter.notifyDataSetChanged();

                // Confirm, dismiss the dialog box.
                dialog.dismiss();

                // Close the action bar.
                if (actionMode != null) {
                    actionMode.finish();
                    actionMode = null;
                    bookmarkAdapter.setSelectionMode(false);
                }

                // Put this operation on a background task since it may take a few seconds.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Build up a comma-separated list of IDs.
                        int i = 0;
                        StringBuilder idList = new StringBuilder();
                        for (; i < ids.length; ++i) {
                            if (i > 0) {
                                idList.append(", ");
                            }
                            idList.append(ids[i]);
                        }

                        // Each id first goes through ArticleActionTask.delete2; the local rows are
                        // removed only after all of those calls return.
                        for (long id : ids) {
                            ArticleActionTask.delete2(context, id);
                        }

                        // Delete these bookmarks.
                        context.getContentResolver().delete(BookmarkProvider.CONTENT_URI,
                                "_id IN (" + idList + ")", null);

                        // Delete cache dirs of each article.
                        final File cachePath;
                        // Each article's cache folder is under external cache when storage is
                        // mounted, and under internal cache otherwise. Files inside are deleted
                        // before the folder itself, and a folder for which listFiles returns null
                        // has only the folder delete attempted.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            cachePath = context.getExternalCacheDir();
                        } else {
                            // No external workable filesystem... go internal.
                            cachePath = context.getCacheDir();
                        }
                        for (Long id : ids) {
                            File articleDir = ArticleFiles.getChildDir(cachePath, id);
                            File[] files = articleDir.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    file.delete();
                                }
                            }
                            articleDir.delete();
                        }

                        return null;
                    }
                }.execute();
            }
        });

        builder.setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel, just dismiss.
                dialog.dismiss();
            }
        });

        // Create the dialog box and show it.
        builder.show();
    }

    private void redownloadBookmarks(List bookmarks) {
        // Each article is queued with its id and URL, then the selection closes at once without
        // waiting for the downloads.
        for (Bookmark bookmark : (List<Bookmark>)bookmarks) {
            BookmarkContentTask.enqueueRedownload(requireContext(),
                bookmark.getId(),
                bookmark.getUrl(),
                null
            );
        }

        closeActionMode();
    }

    private void editTags(List bookmarkIds) {
        BookmarkEditTagActivity.launchForBookmarks(this, bookmarkIds);
    }

    private void showArticleEdit(Long bookmarkId) {
        // Skipped when the fragment is detached. The sheet's save comes back under
        // EditArticleBottomSheetFragment and finishes the bar.
        if (getActivity() != null) {
            ArticleEditBottomSheetFragment.newInstance(bookmarkId).showSafely(getParentFragmentManager());
        }
    }

    /**
     * Marks or removes the bookmark as an archived.
     */
    private void updateBookmarkFolders(Long[] ids) {
        // Build id list of bookmarks and track the number of bookmarks.
        StringBuilder idList = new StringBuilder();
        // Logged as a bulk move with the number of ids.
        GeneralEvents.logBulkMoveArticles(ids.length);
        for (int i = 0; i < ids.length; ++i) {
            if (i > 0) {
                idList.append(", ");
            }
            idList.append(ids[i]);
        }

        // Captured on the main thread and reused by the background task.
        final Context context = getActivity();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Update each bookmark.
                for (Long id : ids) {
                    // folderId is read inside the task. On the archive list (-2), ids are
                    // unarchived and set to folder 0; on any other list they are archived and set
                    // to -2. For example, ids 3 and 7 from folder 12 end with folder_id -2.
                    if (folderId == -2L) {
                        ArticleActionTask.unarchive(context, id);
                    } else {
                        ArticleActionTask.archive(context, id);
                    }
                }

                // Update these bookmarks in the database: out of the archive to home, or into the archive.
                ContentValues values = new ContentValues();
                values.put("folder_id", folderId == -2L
                        ? 0L : -2L);
                context.getContentResolver().update(BookmarkProvider.CONTENT_URI, values, "_id"
                        + " IN (" + idList + ")", null);

                return null;
            }
        }.execute();
    }

    private void observeFilterState() {
        mainViewModel.getState().observe(getViewLifecycleOwner(), new Observer<MainViewState>() {
            @Override
            public void onChanged(MainViewState mainViewState) {
                // Reacts only when the state's folder id is not in MainViewModel.getFolderIds().
                // Then the adapter shows images when a filter is set, and the loader restarts so
                // onCreateLoader reads the new sort and filter.
                if (mainViewState != null && !MainViewModel.getFolderIds().contains(mainViewState.getSortFilterState().getFolderId())) {
                    FilterOption filterSetting = mainViewState.getSortFilterState().getFilterOption();
                    bookmarkAdapter.setShowImages(filterSetting != null);
                    androidx.loader.app.LoaderManager.getInstance(BookmarksFragment.this).restartLoader(0, null, BookmarksFragment.this);
                }
            }
        });
    }

    private void startSpeech(List<Bookmark> bookmarks) {
        // Without a subscription, the subscription screen opens and the selection ends. Without
        // notification permission, the request starts and the bar stays open so onPlaylistUpdated
        // can read the selection. Otherwise the playlist is filled and the bar finished.
        if (!preferenceManager.isSubscribed()) {
            ((MainActivity) getActivity()).openSubscription();
            if (actionMode != null) {
                actionMode.finish();
            }
            return;
        } else {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                addToPlaylist(bookmarks);
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        }
    }

    private void addToPlaylist(List<Bookmark> articles) {
        // An empty list leaves the current playlist untouched. Otherwise the playlist is replaced,
        // a non-negative return from addBookmark counts as added, and playback starts at the first
        // entry. For example, 3 bookmarks with one rejected play 2, while none accepted shows the
        // error dialog over an emptied playlist.
        if (articles.isEmpty()) {
            return;
        }

        playlistManager.clear();

        int added = 0;
        for (Bookmark article : articles) {
            if (playlistManager.addBookmark(article) >= 0) {
                added++;
            }
        }

        if (added == 0) {
            new AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.playlist_error_title))
                    .setMessage(getString(R.string.playlist_error_msg))
                    .setPositiveButton(getString(R.string.dialog_positive_button), null)
                    .create()
                    .show();
        } else {
            playlistManager.play(0);
        }
    }

    private void onPlaylistUpdated(Boolean isGranted) {
        // Reads the selection again from the adapter, which still holds it because startSpeech
        // left the bar open while permission was requested.
        addToPlaylist(bookmarkAdapter.getSelectedBookmarks());
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    // DeleteConfirmListener, the older delete dialog's handler, reads and clears these.
    static ArticleListCursorAdapter getBookmarksAdapter(BookmarksFragment fragment) {
        return fragment.bookmarkAdapter;
    }

    static androidx.appcompat.view.ActionMode getActionMode(BookmarksFragment fragment) {
        return fragment.actionMode;
    }

    static void setActionMode(BookmarksFragment fragment, androidx.appcompat.view.ActionMode mode) {
        fragment.actionMode = mode;
    }
}
