/*
 * Shows the bookmarks in folder -6 whose source_title equals the intent's "type" extra, loaded by
 * a CursorLoader from BookmarkProvider into a BookmarkCursorAdapter. Tapping a row opens a video
 * URL directly, or offers a dialog to save the link as an article or open it elsewhere. The
 * toolbar shows the "title" extra and a back button, plus the friend's avatar from Glide when a
 * "friend_id" extra is present. For "friends:" types the options menu offers unfollowing, done on
 * a background thread with credentials set in onCreate.
 */
package com.cytaren.android;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cytaren.android.provider.BookmarkProvider;

import adapters.BookmarkCursorAdapter;
import com.cytaren.android.api.model.Bookmark;
import api.FriendsApi;
import api.FriendsHelper;
import com.cytaren.android.service.task.ArticleActionsTask;
import app.support.ErrorReporter;
import app.logging.ExceptionLogger;

public class BrowseSubsectionActivity extends ToolbarActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * True until the first cursor arrives; onLoadFinished uses it to restart the loader exactly
     * once.
     */
    private boolean firstLoad = true;
    private ListView listView;
    private BookmarkCursorAdapter adapter;
    private final FriendsApi friendsApi = FriendsHelper.getApi();

    @Override
    public void onLoadFinished(Loader loader, Cursor cursor) {
        adapter.swapCursor(cursor);
        // The flag is cleared before the restart, so the restarted query's result only swaps the
        // cursor instead of restarting again.
        if(firstLoad) {
            firstLoad = false;
            getLoaderManager().restartLoader(-6, null, this);
            listView.forceLayout();
        }
    }

    /**
     * The index checks assume the first item of R.array.folder_saved_link_options saves and the
     * second opens; any other index does nothing.
     */
    public void showLinkDialog(final String url, final String title) {
        AlertDialog alertDialog;
        final Context context = this;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index)
            {
                if (index == 0) {
                    // Saves the URL and title as a new article, leaving the other arguments null,
                    // 0 or false, and confirms with a short toast.
                    ArticleActionsTask.saveNewArticle(BrowseSubsectionActivity.this, url, title, null, 0, false, null, null);
                    Toast.makeText(BrowseSubsectionActivity.this,
                            getString(R.string.lnk_saved),
                            Toast.LENGTH_SHORT).show();
                }
                else if (index == 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                }
            }
        };

        builder.setItems(
                R.array.folder_saved_link_options,
                listener);

        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_subsection);

        listView = findViewById(R.id.bookmark_list);

        // The -6 here matches the folder id bound in onCreateLoader's selection.
        adapter = new BookmarkCursorAdapter(this, fontManager, session, themeSettings, -6, false);
        adapter.setSelectable(false);
        listView.setAdapter(adapter);

        // Credentials must be in place before the unfollow menu action calls friendsApi.
        FriendsHelper.setCredentials(session.getToken(),
                session.getTokenSecret());
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position,
                    long id) {
                // With no rows there is no cursor row to read, so the click is ignored.
                if (adapter.isEmpty()) {
                    return;
                }

                Bookmark b = BookmarkProvider.fromCursor(
                        (Cursor) adapter.getItem(position));

                // Both video id and source must be set; otherwise the link dialog is shown.
                if (b.getVideoId() != null && b.getVideoSource() != null) {
                    // Video bookmarks open straight in a viewer for the video.
                    String url;

                    if (b.getVideoSource().equalsIgnoreCase("YouTube")) {
                        url = b.getUrl();
                    }
                    else {
                        url = "http://vimeo.com/m/" + b.getVideoId();
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                }
                else {
                    showLinkDialog(b.getUrl(), b.getTitle());
                }
            }

        });
        
        getLoaderManager().restartLoader(-6, null, this);

        setToolbarEnabled(true);

        setTitle2(getIntent().getStringExtra("title"));
        setNavigationIcon(R.drawable.ic_action_back);
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent().hasExtra("friend_id")) {
            final String url = FriendsHelper.getAvatarUrl(
                    getIntent().getStringExtra("friend_id"));
            // The raw SimpleTarget receives an Object, which asBitmap lets it cast to Bitmap
            // before it becomes the toolbar icon.
            Glide.with(this).asBitmap()
                    .load(url)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            onBitmapReady((Bitmap) resource, transition);
                        }

                        public void onBitmapReady(Bitmap resource, Transition transition) {
                            setToolbarIcon(resource);
                        }
                    });
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Both values are bound to the two placeholders of the selection below.
        String[] selectionArgs = new String[2];
        selectionArgs[0] = "-6";
        selectionArgs[1] = getIntent().getStringExtra("type");
        AsyncTaskLoader<Cursor> loader =  new CursorLoader(this, BookmarkProvider.CONTENT_URI,
                BookmarkProvider.DEFAULT_PROJECTION,
                "folder_id=? AND source_title=?" , selectionArgs, null);
        // Reloads triggered by provider changes come at most once every 10000 ms.
        loader.setUpdateThrottle(10000);
        return loader;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only types prefixed with "friends:" get the menu holding the unfollow item.
        if (getIntent().getStringExtra("type").startsWith("friends:")) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.browse_manage_friends, menu);
            tintMenuIcons(menu);
        }
        
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's hold on the cursor the loader is releasing, then redraws the empty
        // list.
        adapter.swapCursor(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_unfollow) {
            final String friendId = getIntent().getStringExtra("friend_id");
            if (friendId != null) {
                // The activity finishes after any HTTP response, whatever its code, which is only
                // logged; an exception is logged and leaves it open.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            int status = friendsApi.unfollowFriend(
                                    friendId).execute().code();

                            ErrorReporter.logResponseCode("Cytaren",
                                    status);
                            finish();
                        }
                        catch (Exception ex) {
                            ExceptionLogger.logSwallowed(ex, "Cytaren",
                                    "Error unfollowing friend.");
                        }
                    }
                }.start();
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
