/*
 * Deletes a set of bookmarks off the UI thread, using the ids and context held by the
 * DeleteConfirmListener that starts it. It first removes all matching rows from the bookmark
 * provider in one query. Then, for each id, it calls BookmarkActionTask.deleteBookmark and clears
 * that article's cached files.
 */
package com.cytaren.android.fragment;

import android.os.AsyncTask;
import android.os.Environment;

import com.cytaren.android.provider.BookmarkProvider;

import app.cache.ArticleFiles;
import app.sync2.BookmarkActionTask;

import java.io.File;

class DeleteBookmarksTask extends AsyncTask<Void, Void, Void> {

    final DeleteConfirmListener listener;

    DeleteBookmarksTask(DeleteConfirmListener reference) {
        listener = reference;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Joins the ids with commas for the SQL IN clause, so ids 3 and 7 give the selection "_id
        // IN (3, 7)".
        StringBuilder idList = new StringBuilder();
        for (int i = 0; i < listener.ids.length; i++) {
            if (i > 0) {
                idList.append(", ");
            }
            idList.append(listener.ids[i]);
        }
        listener.context.getContentResolver().delete(BookmarkProvider.CONTENT_URI, "_id IN (" + idList + ")", null);
        File cache;
        // Uses the external cache when storage is mounted, otherwise the internal cache, as the
        // root for each article's directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cache = listener.context.getExternalCacheDir();
        } else {
            cache = listener.context.getCacheDir();
        }
        // Remove each article's cached files along with its directory
        for (long articleId : listener.ids) {
            BookmarkActionTask.deleteBookmark(listener.context, articleId);
            File fileDir = ArticleFiles.getChildDir(cache, articleId);
            File[] files = fileDir.listFiles();
            // listFiles returns null when the directory is missing or unreadable, so such ids skip
            // the file loop.
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            // File.delete only removes an empty directory, so the files must be deleted first.
            fileDir.delete();
        }
        return null;
    }
}
