/*
 * Checks two things the database does by itself: keeping a bookmark's highlight count in step with
 * its highlight rows, and the upgrade from version 31 that adds an is_video flag to bookmarks. The
 * first test uses the app's own database through the helper's singleton; the second gives
 * onUpgrade a separate database that holds only the old tables.
 */
package app.storage;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytaren.android.database.BookmarkTable;
import com.cytaren.android.database.HighlightTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CytarenDbHelperTest {

    @Test
    public void highlightTriggersKeepTheBookmarkCount() {
        SQLiteDatabase db = CytarenDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues bookmark = new ContentValues();
        bookmark.put(BookmarkTable.KEY_BOOKMARK_ID, 7);
        bookmark.put(BookmarkTable.KEY_FOLDER_ID, 0);
        bookmark.put(BookmarkTable.KEY_URL, "https://example.org/a");
        bookmark.put(BookmarkTable.KEY_TITLE, "A");
        bookmark.put(BookmarkTable.KEY_HASH, "h");
        bookmark.put(BookmarkTable.KEY_TIME, 1);
        bookmark.put(BookmarkTable.KEY_STARRED, "0");
        bookmark.put(BookmarkTable.KEY_PROGRESS, 0f);
        bookmark.put(BookmarkTable.KEY_PROGRESS_TIME, 0);
        // Bookmark 7 is the row that both highlights below point at through their article id.
        db.insertOrThrow(BookmarkTable.TABLE_NAME, null, bookmark);

        for (String hash : new String[] {"x", "y"}) {
            ContentValues highlight = new ContentValues();
            highlight.put(HighlightTable.KEY_HIGHLIGHT_HASH, hash);
            highlight.put(HighlightTable.KEY_ARTICLE_ID, 7);
            highlight.put(HighlightTable.KEY_TEXT, "quote " + hash);
            highlight.put(HighlightTable.KEY_TIME, 1);
            db.insertOrThrow(HighlightTable.TABLE_NAME, null, highlight);
        }
        // No statement in the test writes the count column, so 2 after two inserts shows the
        // database keeps it.
        assertEquals(2, highlightCount(db));

        db.delete(HighlightTable.TABLE_NAME, HighlightTable.KEY_HIGHLIGHT_HASH + "=?", new String[] {"x"});
        assertEquals(1, highlightCount(db));
    }

    @Test
    public void upgradeFromVersion31MarksTheStoredVideos() {
        // SQLiteDatabase.create(null) opens an in-memory database, so the upgrade runs without
        // touching the app's own file.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, video_id TEXT)");
        db.execSQL("CREATE TABLE highlights (_id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE folders (_id INTEGER PRIMARY KEY)");
        // Row 1 has a video id and row 2 has none, giving one case of each for the new flag.
        db.execSQL("INSERT INTO bookmarks (_id, video_id) VALUES (1, 'v1'), (2, NULL)");
        // Only onUpgrade runs here, from 31 to 38; onCreate is not called on this database.
        CytarenDbHelper.getInstance(RuntimeEnvironment.getApplication()).onUpgrade(db, 31, 38);
        try (Cursor c = db.rawQuery("SELECT is_video FROM bookmarks ORDER BY _id", null)) {
            c.moveToFirst();
            // Row 1, with video id v1, expects is_video 1; row 2, with a NULL id, expects 0.
            assertEquals(1, c.getInt(0));
            c.moveToNext();
            assertEquals(0, c.getInt(0));
        }
    }

    private static int highlightCount(SQLiteDatabase db) {
        try (Cursor c = db.query(BookmarkTable.TABLE_NAME, new String[] {BookmarkTable.KEY_HIGHLIGHT_COUNT},
                BookmarkTable.KEY_BOOKMARK_ID + "=7", null, null, null, null)) {
            // moveToFirst is not checked, so a missing bookmark 7 fails at getInt rather than
            // reading 0.
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
