/*
 * Drives the five content providers (folders, bookmarks, tags, NorbeLorProvider's tag links and
 * highlights) through the application's ContentResolver, as app code would. The first test builds
 * a folder, two bookmarks, one tag and a link from each bookmark to that tag, then checks the
 * folder, by-tag and by-bookmark views, an update of a link row and a bookmark delete. The second
 * test takes one highlight through insert, count by article, update and read by its hash, and
 * delete. The helpers only build ContentValues rows and count the rows a query returns.
 */
package com.cytaren.android.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The five providers answer insert, query, update and delete on their authorities. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /**
     * Every insert, query, update and delete in both tests goes through this resolver, so the URIs
     * are matched to the providers as they are for the app.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void bookmarksByFolderAndByTag() {
        ContentValues folder = new ContentValues();
        folder.put("_id", 12L);
        folder.put("title", "Recipes");
        folder.put("sync_to_mobile", "1");
        folder.put("position", 1);
        folder.put("is_public", 0);
        resolver.insert(FolderProvider.contentUri, folder);
        // Bookmark 1 goes into folder 12 and bookmark 2 into folder 0, so the folder_id=12 query
        // below counts 1 and not 2.
        insertBookmark(1, 12);
        insertBookmark(2, 0);

        assertEquals(1, count(BookmarkProvider.CONTENT_URI, "folder_id=?", "12"));
        ContentValues rename = new ContentValues();
        rename.put("title", "Baking");
        // With no selection, only the id appended to the folder URI picks the row, and exactly one
        // row changes.
        assertEquals(1, resolver.update(Uri.withAppendedPath(FolderProvider.contentUri, "12"), rename, null, null));

        Uri tag = resolver.insert(TagProvider.tagsUri, tag(55, "food"));
        // The links below take the row id from the returned URI's last segment, not the tag_id 55
        // put into the values.
        long tagRow = Long.parseLong(tag.getLastPathSegment());
        // The link _id is a string of the bookmark and tag row ids; if the tag's row were 4, the
        // two ids would be "1, 4" and "2, 4".
        resolver.insert(NorbeLorProvider.CONTENT_URI, link("1, " + tagRow, 1, tagRow));
        resolver.insert(NorbeLorProvider.CONTENT_URI, link("2, " + tagRow, 2, tagRow));

        // Both links name the same tag row, so its view lists both bookmarks, while bookmark 1
        // carries just the one tag.
        assertEquals(2, count(BookmarkProvider.buildByTagsUri(tagRow), null));
        assertEquals(1, count(TagProvider.Companion.getByBookmarkUriFor(1), null));

        ContentValues dirty = new ContentValues();
        dirty.put("is_dirty", 1);
        // Only the link of bookmark 1 matches article_id=1, so one row is updated and one row is
        // dirty afterwards.
        assertEquals(1, resolver.update(NorbeLorProvider.CONTENT_URI, dirty, "article_id=?", new String[] {"1"}));
        assertEquals(1, count(NorbeLorProvider.CONTENT_URI, "is_dirty=1"));

        // Once bookmark 2 is deleted through its own URI, the tag's view lists only bookmark 1.
        assertEquals(1, resolver.delete(BookmarkProvider.buildBookmarkUri(2), null, null));
        assertEquals(1, count(BookmarkProvider.buildByTagsUri(tagRow), null));
    }

    @Test
    public void highlightsByArticleAndByHash() {
        // Bookmark 3 is the article that the highlight's article_id and its highlights URI name.
        insertBookmark(3, 0);
        ContentValues highlight = new ContentValues();
        highlight.put("highlight_hash", "abc");
        highlight.put("api_id", 900);
        highlight.put("article_id", 3);
        highlight.put("position", 10);
        highlight.put("text", "a quote");
        highlight.put("time", 1700000000L);
        resolver.insert(HighlightProvider.buildHighlightsUri(3), highlight);

        assertEquals(1, count(HighlightProvider.buildHighlightsUri(3), null));
        ContentValues note = new ContentValues();
        note.put("note", "remember this");
        // The hash URI finds the row by the highlight_hash "abc" put in above; one row gets the
        // note.
        assertEquals(1, resolver.update(HighlightProvider.buildHighlightByHashUri("abc"), note, null, null));
        try (Cursor c = resolver.query(HighlightProvider.buildHighlightByHashUri("abc"), null, null, null, null)) {
            c.moveToFirst();
            assertEquals("remember this", c.getString(c.getColumnIndexOrThrow("note")));
        }
        assertEquals(1, resolver.delete(HighlightProvider.buildHighlightByHashUri("abc"), null, null));
        // After the delete through the hash URI, the article's highlight list is empty again.
        assertEquals(0, count(HighlightProvider.buildHighlightsUri(3), null));
    }

    private void insertBookmark(long id, long folderId) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("folder_id", folderId);
        // The url, title and hash come from the id, so bookmark 2 gets ".../2", "Article 2" and
        // "h2" and no two test rows share them.
        values.put("url", "https://example.org/" + id);
        values.put("title", "Article " + id);
        values.put("hash", "h" + id);
        values.put("time", id);
        values.put("starred", "0");
        values.put("progress", 0f);
        values.put("progress_time", 0L);
        resolver.insert(BookmarkProvider.CONTENT_URI, values);
    }

    private static ContentValues tag(long tagId, String name) {
        ContentValues values = new ContentValues();
        values.put("tag_id", tagId);
        values.put("name", name);
        values.put("slug", name);
        values.put("count", 0);
        values.put("time", 1L);
        values.put("hash", "t" + tagId);
        return values;
    }

    private static ContentValues link(String id, long articleId, long tagRow) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("article_id", articleId);
        values.put("tag_id", tagRow);
        values.put("time", 1L);
        return values;
    }

    private int count(Uri uri, String selection, String... args) {
        // Without arguments count passes null selectionArgs; count(uri, "a=?", "1") passes {"1"}.
        try (Cursor c = resolver.query(uri, null, selection, args.length == 0 ? null : args, null)) {
            return c.getCount();
        }
    }
}
