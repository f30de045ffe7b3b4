/*
 * Creates and migrates the app's main SQLite database, which holds bookmarks, folders, highlights,
 * tags, the links between tags and bookmarks, and queued tasks. getInstance hands out one shared
 * helper. SQLiteOpenHelper then calls onConfigure on each open, onCreate for a new file, and
 * onUpgrade when the stored version is below 38. onCreate also installs the HighlightCountTriggers
 * statements, which keep each bookmark's highlight_count equal to its highlights that are not
 * marked deleted.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single helper for cytaren.db at schema version 38. A change to that number needs a matching
 * step in onUpgrade and the same column in onCreate.
 */
public class CytarenDbHelper extends SQLiteOpenHelper {
    /**
     * The one shared helper, created by the first getInstance call and never replaced, so it keeps
     * the Context given on that call and ignores later ones.
     */
    private static CytarenDbHelper instance;

    private CytarenDbHelper(Context context) {
        // SQLiteOpenHelper compares 38 with the file's stored version on first open: a new file
        // gets onCreate, an older one gets onUpgrade, and 38 is stored after either.
        super(context, "cytaren.db", (SQLiteDatabase.CursorFactory) null, 38);
    }

    public static synchronized CytarenDbHelper getInstance(Context context) {
        CytarenDbHelper cytarenDbHelper;
        // Locks the same class monitor that the static synchronized method already holds, so only
        // one thread can create the helper.
        synchronized (CytarenDbHelper.class) {
            if (instance == null) {
                instance = new CytarenDbHelper(context);
            }
            cytarenDbHelper = instance;
        }
        return cytarenDbHelper;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onConfigure(SQLiteDatabase db) {
        // SQLite leaves foreign keys off for each connection, and onConfigure runs on every open,
        // so enabling them here lets the ON DELETE CASCADE clauses of bookmark_tags act: removing
        // a bookmark or a tag also removes its tag links.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"bookmarks\" (\"_id\" INTEGER NOT NULL PRIMARY KEY, \"folder_id\" INTEGER, \"url\" TEXT NOT NULL, \"title\" TEXT NOT NULL, \"hash\" TEXT NOT NULL, \"description\" TEXT, \"words\" INTEGER, \"direction\" TEXT, \"source_title\" TEXT, \"author\" TEXT, \"author_url\" TEXT, \"pub_time\" INTEGER, \"time\" INTEGER NOT NULL, \"starred\" TEXT NOT NULL, \"private_source\" TEXT, \"progress\" REAL NOT NULL, \"progress_time\" INTEGER NOT NULL, \"rank\" REAL, \"video_id\" TEXT, \"video_source\" TEXT, \"video_thumbnail\" TEXT, \"thumbnail_url\" TEXT, \"highlight_count\" INTEGER DEFAULT 0, \"paywalled\" INTEGER DEFAULT 0, \"download_status\" INTEGER DEFAULT 0, \"pending_folder_id\" INTEGER DEFAULT -1000, \"category\" INTEGER DEFAULT 0, \"is_video\" BOOLEAN DEFAULT 0);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"tags\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \"tag_id\" INTEGER NOT NULL, \"name\" TEXT NOT NULL, \"slug\" TEXT NOT NULL, \"time\" INTEGER NOT NULL, \"count\" INTEGER NOT NULL, \"hash\" TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"folders\" ( \"_id\" INTEGER NOT NULL PRIMARY KEY, \"title\" TEXT NOT NULL, \"sync_to_mobile\" TEXT NOT NULL, \"position\" INTEGER NOT NULL, \"total_articles\" INTEGER DEFAULT 0, \"is_public\" INTEGER DEFAULT 0, \"pending_status\" INTEGER DEFAULT 0, \"count\" INTEGER DEFAULT -1 );");
        // Both indexes lead with folder_id and then pending_folder_id, so lookups on folder_id
        // alone or on both columns can use either index.
        db.execSQL("CREATE INDEX bookmarks_folder_index ON bookmarks(folder_id, pending_folder_id);");
        db.execSQL("CREATE INDEX bookmarks_folder_keywords_index ON bookmarks(folder_id, pending_folder_id, words);");
        db.execSQL("CREATE INDEX folders_pending_index ON folders(pending_status);");
        db.execSQL("CREATE TABLE IF NOT EXISTS highlights ( _id INTEGER NOT NULL PRIMARY KEY, highlight_hash TEXT NOT NULL UNIQUE, api_id INTEGER, article_id INTEGER, position INTEGER, text TEXT NOT NULL, is_deleted INTEGER DEFAULT 0, time INTEGER NOT NULL, hash TEXT DEFAULT NULL, note TEXT DEFAULT NULL, local_id TEXT DEFAULT NULL, drawable_hash TEXT DEFAULT NULL);");
        db.execSQL("CREATE INDEX highlights_article_id ON highlights(article_id);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"tasks\" (\"_id\" INTEGER NOT NULL PRIMARY KEY, \"persist_hash\" TEXT UNIQUE, \"created\" LONG NOT NULL, \"data\" BLOB NOT NULL );");
        // _id is text, and a second insert with the same _id replaces the first row instead of
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmark_tags ( _id TEXT PRIMARY KEY NOT NULL UNIQUE ON CONFLICT REPLACE, tag_id INTEGER NOT NULL, article_id INTEGER NOT NULL, time INTEGER NOT NULL, is_dirty INTEGER DEFAULT 0, FOREIGN KEY(tag_id) REFERENCES tags(_id) ON DELETE CASCADE, FOREIGN KEY(article_id) REFERENCES bookmarks(_id) ON DELETE CASCADE)");
        // The triggers come last because each is attached to highlights, which must already exist.
        db.execSQL(HighlightCountTriggers.deleteTriggerSql);
        db.execSQL(HighlightCountTriggers.insertTriggerSql);
        db.execSQL(HighlightCountTriggers.updateTriggerSql);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Versions below 30 are rebuilt from nothing, so all local data is lost. Later steps are
        // cumulative: a database at 33 runs steps 34 to 38 in that order.
        if (oldVersion < 30) {
            dropAllTables(database);
            onCreate(database);
            return;
        }
        if (oldVersion < 31) {
            database.execSQL("ALTER TABLE highlights ADD COLUMN note TEXT DEFAULT NULL;");
        }
        if (oldVersion < 32) {
            database.execSQL("ALTER TABLE \"bookmarks\" ADD COLUMN \"is_video\" BOOLEAN DEFAULT 0;");
            // The new column starts at 0 in every existing row, so this sets it to 1 for bookmarks
            // that already have a video_id.
            database.execSQL("UPDATE \"bookmarks\" SET \"is_video\"=1 WHERE \"video_id\" IS NOT NULL;");
        }
        if (oldVersion < 33) {
            database.execSQL("ALTER TABLE \"bookmarks\" ADD COLUMN \"thumbnail_url\" TEXT DEFAULT NULL;");
        }
        if (oldVersion < 34) {
            database.execSQL("ALTER TABLE highlights ADD COLUMN hash TEXT DEFAULT NULL;");
            // Both statements use IF NOT EXISTS, so they do nothing where the tables are already
            // present.
            database.execSQL("CREATE TABLE IF NOT EXISTS \"tags\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \"tag_id\" INTEGER NOT NULL, \"name\" TEXT NOT NULL, \"slug\" TEXT NOT NULL, \"time\" INTEGER NOT NULL, \"count\" INTEGER NOT NULL, \"hash\" TEXT NOT NULL);");
            database.execSQL("CREATE TABLE IF NOT EXISTS bookmark_tags ( _id TEXT PRIMARY KEY NOT NULL UNIQUE ON CONFLICT REPLACE, tag_id INTEGER NOT NULL, article_id INTEGER NOT NULL, time INTEGER NOT NULL, is_dirty INTEGER DEFAULT 0, FOREIGN KEY(tag_id) REFERENCES tags(_id) ON DELETE CASCADE, FOREIGN KEY(article_id) REFERENCES bookmarks(_id) ON DELETE CASCADE)");
        }
        if (oldVersion < 35) {
            database.execSQL("ALTER TABLE \"bookmarks\" ADD COLUMN \"paywalled\" INTEGER DEFAULT 0;");
        }
        if (oldVersion < 36) {
            database.execSQL("ALTER TABLE \"bookmarks\" ADD COLUMN \"category\" INTEGER DEFAULT 0;");
        }
        if (oldVersion < 37) {
            database.execSQL("ALTER TABLE \"folders\" ADD COLUMN \"is_public\" INTEGER DEFAULT 0;");
        }
        if (oldVersion < 38) {
            // The server's per-folder total (-1 = none given) and the ids an outside note app
            // keeps for a highlight.
            database.execSQL("ALTER TABLE \"folders\" ADD COLUMN \"count\" INTEGER DEFAULT -1;");
            database.execSQL("ALTER TABLE highlights ADD COLUMN local_id TEXT DEFAULT NULL;");
            database.execSQL("ALTER TABLE highlights ADD COLUMN drawable_hash TEXT DEFAULT NULL;");
        }
    }

    /**
     * Used only by onUpgrade below version 30, just before onCreate rebuilds the schema; IF EXISTS
     * keeps it from failing on a table that an old file never had.
     */
    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS bookmarks");
        db.execSQL("DROP TABLE IF EXISTS folders");
        db.execSQL("DROP TABLE IF EXISTS highlights");
        db.execSQL("DROP TABLE IF EXISTS tasks");
        db.execSQL("DROP TABLE IF EXISTS tags");
        db.execSQL("DROP TABLE IF EXISTS bookmark_tags");
    }
}
