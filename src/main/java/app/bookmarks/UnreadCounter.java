package app.bookmarks;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.FolderProvider;

import java.util.List;

import app.support.PreferenceStore;

import dagger.hilt.EntryPoints;

/**
 * Keeps the drawer's server counts in step with a local bookmark action until the next sync
 * replaces them: archiving, unarchiving, moving, deleting, liking and unliking change the stored
 * unread, liked and archive totals and the folders' counts by the amounts the server will apply.
 * Folder 0 is unread, -1 liked and -2 archive. A count the server never sent (negative) is left
 * alone.
 */
public final class UnreadCounter {

    /**
     * Entry point of the application component that hands out the one shared counter.
     */
    public interface CounterComponent {
        UnreadCounter bindUnreadCounter();
    }

    private final ContentResolver contentResolver;
    private final PreferenceStore preferences;

    public UnreadCounter(ContentResolver contentResolver, PreferenceStore preferences) {
        this.contentResolver = contentResolver;
        this.preferences = preferences;
    }

    public static UnreadCounter getInstance(Context context) {
        return EntryPoints.get(context.getApplicationContext(), CounterComponent.class).bindUnreadCounter();
    }

    public void refreshArchived(long bookmarkId) {
        refreshFolder(bookmarkId, -2L);
    }

    public void refreshUnread(long bookmarkId) {
        refreshFolder(bookmarkId, 0L);
    }

    public void refreshFolder(long bookmarkId, long folderId) {
        BookmarkState state = readState(bookmarkId);
        if (state != null) {
            apply(CountDeltas.instance.deltasForFolderMove(state.getFolderId(), folderId));
        }
    }

    /**
     * For a bookmark about to be deleted: its folder loses one, and the liked count too when it was
     * liked.
     */
    public void refreshBookmark(long bookmarkId) {
        BookmarkState state = readState(bookmarkId);
        if (state != null) {
            apply(CountDeltas.instance.deltasForFolder(state.getFolderId(), state.isLiked()));
        }
    }

    public void refreshStarred(long bookmarkId, boolean starred) {
        BookmarkState state = readState(bookmarkId);
        if (state != null) {
            apply(CountDeltas.instance.deltasForLikedChange(state.isLiked(), starred));
        }
    }

    /**
     * Null when the bookmark is not stored locally. Only the exact string "1" counts as liked.
     */
    private BookmarkState readState(long bookmarkId) {
        Cursor cursor = contentResolver.query(BookmarkProvider.buildBookmarkUri(bookmarkId),
                new String[]{"folder_id", "starred"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            long folderId = cursor.getLong(cursor.getColumnIndexOrThrow("folder_id"));
            boolean liked = "1".equals(cursor.getString(cursor.getColumnIndexOrThrow("starred")));
            return new BookmarkState(folderId, liked);
        } finally {
            cursor.close();
        }
    }

    private void apply(List deltas) {
        for (Object item : deltas) {
            CountDelta delta = (CountDelta) item;
            long folderId = delta.getFolderId();
            if (folderId == 0L) {
                int count = preferences.getUnreadCount();
                if (count >= 0) {
                    preferences.setUnreadCount(Math.max(0, count + delta.getDelta()));
                }
            } else if (folderId == -1L) {
                int count = preferences.getLikedCount();
                if (count >= 0) {
                    preferences.setLikedCount(Math.max(0, count + delta.getDelta()));
                }
            } else if (folderId == -2L) {
                int count = preferences.getArchiveCount();
                if (count >= 0) {
                    preferences.setArchiveCount(Math.max(0, count + delta.getDelta()));
                }
            } else {
                applyToFolder(folderId, delta.getDelta());
            }
        }
    }

    private void applyToFolder(long folderId, int delta) {
        Uri folderUri = ContentUris.withAppendedId(FolderProvider.contentUri, folderId);
        Cursor cursor = contentResolver.query(folderUri, new String[]{"count"}, null, null, null);
        if (cursor == null) {
            return;
        }
        int count;
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
        } finally {
            cursor.close();
        }
        if (count >= 0) {
            ContentValues values = new ContentValues();
            values.put("count", Math.max(0, count + delta));
            contentResolver.update(folderUri, values, null, null);
        }
    }
}
