/*
 * Shows the bookmarks of one fixed folder, id -6, as a list under a bar with links to manage
 * friends. onCreateView inflates the layout and wires the friend links. onActivityCreated then
 * attaches the adapter, sets the item click handling, applies the colour theme and starts the
 * loader. The loader's cursor flows through onLoadFinished into the adapter, and the first result
 * triggers one more restart. Tapping a video bookmark opens the video directly; tapping any other
 * bookmark offers save or open in a dialog.
 */
package com.cytaren.android.fragment;

import android.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.loader.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytaren.android.BaseActivity;
import com.cytaren.android.CytarenApplication;
import com.cytaren.android.ManageFriendsActivity;
import com.cytaren.android.R;
import com.cytaren.android.adapter.ArticleListCursorAdapter;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.service.task.ArticleActionsTask;
import com.cytaren.android.util.ColorHelper;
import com.cytaren.android.util.Preferences;

public class BrowseFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The same folder value is used as the loader id in onActivityCreated, as the folder_id query
     * argument in onCreateLoader, and as the id tested in onLoaderReset.
     */
    long mCurrentFolderId = -6L;
    private ArticleListCursorAdapter mArticlesAdapter;
    private ListView mArticlesListView;
    View mFriendsBar;
    View mFriendsBarRule;
    View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.browse_fragment, null);
        mArticlesListView = (ListView) mView.findViewById(R.id.browse_content);

        // This adapter exists as soon as the view does; onActivityCreated builds the one that is
        // attached to the list.
        mArticlesAdapter = new ArticleListCursorAdapter(getActivity(), fontSettings, themeSettings, preferenceManager, mCurrentFolderId, false, null, null, null);

        // The host activity must be a BaseActivity for this cast, or a ClassCastException is
        // thrown.
        mPreferences = new Preferences(getActivity(), ((BaseActivity) getActivity()).getAnalytics());

        // Edit Friends
        mFriendsBar = mView.findViewById(R.id.friends_bar);
        mFriendsBarRule = mView.findViewById(R.id.friends_bar_rule);
        // Both friend links open ManageFriendsActivity; only this one adds EDIT_FRIENDS=true, and
        // the add link sends no extra.
        mView.findViewById(R.id.edit_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent(getActivity(), ManageFriendsActivity.class);
                i.putExtra("EDIT_FRIENDS", true);
                startActivity(i);
            }
        });
        mView.findViewById(R.id.add_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent(getActivity(), ManageFriendsActivity.class);
                startActivity(i);
            }
        });

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset before building the adapter so that the adapter and the loader started below agree
        // on the folder.
        mCurrentFolderId = -6L;
        mArticlesAdapter = new ArticleListCursorAdapter(getActivity(), fontSettings, themeSettings, preferenceManager, mCurrentFolderId, false, null, null, null);

        mArticlesListView.setAdapter(mArticlesAdapter);
        mArticlesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Guards against calling getItem on an adapter that has no rows.
                if (!mArticlesAdapter.isEmpty()) {
                    Cursor cursor = (Cursor) mArticlesAdapter.getItem(position);
                    final Bookmark b = BookmarkProvider.fromCursor(cursor);

                    if (b.getVideoId() != null && b.getVideoSource() != null) {
                        String url = "";
                        if(b.getVideoSource().equalsIgnoreCase("YouTube")) {
                            url = b.getUrl();
                        } else {
                            url = "http://vimeo.com/m/" + b.getVideoId();
                        }
                        Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(videoIntent);
                    } else {
                        showFeatureArticleOptions (b.getUrl(), b.getDescription());
                    }
                }
            }
        });

        // Only the first matching mode is applied, checked in the order dark, sepia, storm, and
        // light is the fallback. This runs after onCreateView, so the views these methods recolour
        // already exist.
        if (isDarkMode()) {
            darkMode();
        } else if (isSepiaMode()) {
            sepiaMode();
        } else if(isStormMode()) {
            stormMode();
        } else {
            lightMode();
        }

        // This fragment is the callback, so onCreateLoader receives -6 as its folderId.
        getLoaderManager().restartLoader(-6, null, this);
        getMainActivity().setNavVisible(true);
        getMainActivity().selectFolder(-6L);
        getMainActivity().setTitleText(getString (R.string.browse_folder));
        getMainActivity().onItemsUpdated (new int[] {R.id.action_friends, R.id.action_settings});
    }

    /**
     * Item 0 saves the URL with its description and shows a confirmation toast. Item 1 opens the
     * URL in a viewing app. No other item is handled.
     */
    public void showFeatureArticleOptions (final String url, final String description) {

        new AlertDialog.Builder(getActivity())
                .setItems(R.array.feature_article_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            ArticleActionsTask.saveNewArticle(getActivity(), url, description);
                            Toast.makeText(getActivity(), R.string.toast_bookmark_saved, Toast.LENGTH_SHORT).show();
                        } else if (i == 1) {
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(webIntent);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Set to false by the first onLoadFinished call, so the extra loader restart happens once per
     * fragment instance.
     */
    boolean firstTime = true;

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // swapCursor hands back the old cursor without closing it; the loader keeps ownership of
        // the cursors it delivers.
        mArticlesAdapter.swapCursor(cursor);

        if (firstTime) {
            firstTime = false;
            // After the first result, the loader for the current folder is restarted once so that
            // a fresh query runs. Later results only swap the cursor.
            getLoaderManager().restartLoader((int) mCurrentFolderId, null, this);
            mArticlesListView.forceLayout();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Clear the list when the current folder's loader is reset
        if (cursorLoader.getId() == mCurrentFolderId) {
            // getId() is an int widened to long for the comparison above, so loader id -6 matches
            // -6L. Removing the cursor keeps the adapter from reading one the loader is about to
            // release.
            mArticlesAdapter.swapCursor(null);
            mArticlesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int folderId, Bundle bundle) {
        // The loader id doubles as the folder to query: id -6 gives selection "folder_id=?" with
        // argument "-6", and rows come back in ascending _id order.
        String[] selectionArgs = {Integer.toString(folderId)};
        String sortOrder = "_id ASC";
        String selection = "folder_id=?";

        CursorLoader cursorLoader = new CursorLoader(getActivity(), BookmarkProvider.CONTENT_URI, BookmarkProvider.DEFAULT_PROJECTION, selection, selectionArgs, sortOrder);
        cursorLoader.setUpdateThrottle(10 * 1000); // update at most every ten seconds
        return cursorLoader;
    }

    /**
     * Returns false for every intent; this fragment acts on no service broadcast.
     */
    @Override
    public boolean handleServiceBroadcast(Intent intent) {
        return false;
    }

    /**
     * Returns false for every back press; this fragment has no back handling of its own.
     */
    @Override
    public boolean handleBackKey() {
        return false;
    }

    /**
     * Filter options are ignored here; the list always shows the whole folder.
     */
    @Override
    public void setFilterOption(int articleFilterOptionId) {
    }

    /**
     * Sort options are ignored; the order stays fixed by the "_id ASC" in onCreateLoader.
     */
    @Override
    public void setSortOption(int sortOptionId) {
    }

    /**
     * Like the other mode methods, this needs onCreateView to have run, because mView and both bar
     * fields are used without null checks. Invalidating the adapter makes the list rebind its rows
     * so they take the new colours.
     */
    @Override
    public void sepiaMode() {

        // Edit Friends & Add Friends
        ((TextView) mView.findViewById(R.id.edit_friends)).setTextColor(ColorHelper.getColorFromResource(getActivity(),R.color.ar_title_sepia));
        ((TextView) mView.findViewById(R.id.add_friends)).setTextColor(ColorHelper.getColorFromResource(getActivity(),R.color.ar_title_sepia));
        mFriendsBar.setBackgroundColor (ColorHelper.getColorFromResource(getActivity(),R.color.g_background_sepia));
        mFriendsBarRule.setBackgroundColor (ColorHelper.getColorFromResource(getActivity(),R.color.g_border_sepia));

        if (mArticlesAdapter != null)
            mArticlesAdapter.notifyDataSetInvalidated();
    }

    /**
     * Dark variant: it uses the same steps as sepiaMode with the _dark colour resources.
     */
    @Override
    public void darkMode() {

        // Edit Friends & Add Friends
        ((TextView) mView.findViewById(R.id.edit_friends)).setTextColor(ColorHelper.getColorFromResource(getActivity(),R.color.ar_title_dark));
        ((TextView) mView.findViewById(R.id.add_friends)).setTextColor(ColorHelper.getColorFromResource(getActivity(),R.color.ar_title_dark));
        mFriendsBar.setBackgroundColor (ColorHelper.getColorFromResource(getActivity(),R.color.g_background_dark));
        mFriendsBarRule.setBackgroundColor (ColorHelper.getColorFromResource(getActivity(),R.color.g_border_dark));

        if (mArticlesAdapter != null)
            mArticlesAdapter.notifyDataSetInvalidated();
    }

    /**
     * Light variant: the bar colours are set before the link colours, and the result is the same
     * as in the other modes.
     */
    @Override
    public void lightMode() {

        mFriendsBar.setBackgroundColor (ColorHelper.getColorFromResource(getActivity(),R.color.g_background));
        mFriendsBarRule.setBackgroundColor (ColorHelper.getColorFromResource(getActivity(),R.color.g_border));

        // Edit Friends & Add Friends
        ((TextView) mView.findViewById(R.id.edit_friends)).setTextColor(ColorHelper.getColorFromResource(getActivity(),R.color.ar_title));
        ((TextView) mView.findViewById(R.id.add_friends)).setTextColor(ColorHelper.getColorFromResource(getActivity(),R.color.ar_title));


        if (mArticlesAdapter != null)
            mArticlesAdapter.notifyDataSetInvalidated();
    }

    /**
     * Storm variant: it uses the _storm colour resources and invalidates the adapter in the same
     * way.
     */
    @Override
    public void stormMode() {

        // Edit Friends & Add Friends
        ((TextView) mView.findViewById(R.id.edit_friends)).setTextColor(ColorHelper.getColorFromResource(getActivity(),R.color.ar_title_storm));
        ((TextView) mView.findViewById(R.id.add_friends)).setTextColor(ColorHelper.getColorFromResource(getActivity(),R.color.ar_title_storm));
        mFriendsBar.setBackgroundColor(ColorHelper.getColorFromResource(getActivity(), R.color.g_background_storm));
        mFriendsBarRule.setBackgroundColor(ColorHelper.getColorFromResource(getActivity(), R.color.g_border_storm));

        if (mArticlesAdapter != null)
            mArticlesAdapter.notifyDataSetInvalidated();
    }
}
