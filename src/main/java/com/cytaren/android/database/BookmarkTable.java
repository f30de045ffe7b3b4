/*
 * Defines the SQLite schema text for the bookmarks table: its column names, the CREATE statement,
 * two indexes, ALTER statements for upgrading older databases, and three triggers that keep each
 * bookmark's highlight count in step with the highlights table. The database helper runs these
 * strings with execSQL. The one method builds the counting subquery that all three triggers embed.
 * The triggers name HighlightTable's table and columns, so that table must exist before they are
 * created.
 */
package com.cytaren.android.database;

public class BookmarkTable {
	public static final String TABLE_NAME = "bookmarks";
	
	/**
	 * Matches the _id column name that Android's CursorAdapter requires of a cursor.
	 */
	public static final String KEY_BOOKMARK_ID = "_id";
	public static final String KEY_FOLDER_ID = "folder_id";
	public static final String KEY_URL = "url";
	public static final String KEY_TITLE = "title";
	public static final String KEY_HASH = "hash";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_WORDS = "words";
	public static final String KEY_DIRECTION = "direction";
	public static final String KEY_SOURCE_TITLE = "source_title";
	public static final String KEY_AUTHOR = "author";
	public static final String KEY_AUTHOR_URL = "author_url";
	public static final String KEY_PUB_TIME = "pub_time";
	public static final String KEY_TIME = "time";
	public static final String KEY_STARRED = "starred";
	public static final String KEY_PRIVATE_SOURCE = "private_source";
	public static final String KEY_PROGRESS = "progress";
	public static final String KEY_PROGRESS_TIME = "progress_time";
	public static final String KEY_RANK = "rank";
	public static final String KEY_VIDEO_ID = "video_id";
	public static final String KEY_VIDEO_SOURCE = "video_source";
	public static final String KEY_VIDEO_THUMBNAIL = "video_thumbnail";
	public static final String KEY_HIGHLIGHT_COUNT = "highlight_count";
	public static final String KEY_DOWNLOAD_STATUS = "download_status";
	
	/**
	 * Values stored in download_status. The CREATE statement gives new rows WAITING (0) by
	 * default, while the ALTER upgrade gives rows that already existed DOWNLOADED (2).
	 */
	public static final int DOWNLOAD_STATUS_WAITING = 0;
	public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
	public static final int DOWNLOAD_STATUS_DOWNLOADED = 2;

	/**
	 * Defaults to -1000 in both the CREATE statement and the ALTER upgrade, so fresh and upgraded
	 * databases start rows with the same value.
	 */
	public static final String KEY_PENDING_FOLDER = "pending_folder_id";

	/**
	 * Every identifier is double-quoted. Inserts must supply url, title, hash, time, starred,
	 * progress and progress_time because they are NOT NULL with no default; starred is stored as
	 * TEXT and progress as REAL.
	 */
	public static final String CREATE_STATEMENT = "CREATE TABLE \"" + 
		TABLE_NAME + "\" (" + 
			"\"" + KEY_BOOKMARK_ID + "\" INTEGER NOT NULL PRIMARY KEY, " +
			"\"" + KEY_FOLDER_ID + "\" INTEGER, " +
			"\"" + KEY_URL + "\" TEXT NOT NULL, " +
			"\"" + KEY_TITLE + "\" TEXT NOT NULL, " +
			"\"" + KEY_HASH + "\" TEXT NOT NULL, " + 
			"\"" + KEY_DESCRIPTION + "\" TEXT, " + 
			"\"" + KEY_WORDS + "\" INTEGER, " + 
			"\"" + KEY_DIRECTION + "\" TEXT, " + 
			"\"" + KEY_SOURCE_TITLE + "\" TEXT, " + 
			"\"" + KEY_AUTHOR + "\" TEXT, " + 
			"\"" + KEY_AUTHOR_URL + "\" TEXT, " + 
			"\"" + KEY_PUB_TIME + "\" INTEGER, " + 
			"\"" + KEY_TIME + "\" INTEGER NOT NULL, " + 
			"\"" + KEY_STARRED + "\" TEXT NOT NULL, " + 
			"\"" + KEY_PRIVATE_SOURCE + "\" TEXT, " + 
			"\"" + KEY_PROGRESS + "\" REAL NOT NULL, " + 
			"\"" + KEY_PROGRESS_TIME + "\" INTEGER NOT NULL, " + 
			"\"" + KEY_RANK + "\" REAL, " +
			"\"" + KEY_VIDEO_ID + "\" TEXT, " +
			"\"" + KEY_VIDEO_SOURCE + "\" TEXT, " +
			"\"" + KEY_VIDEO_THUMBNAIL + "\" TEXT, " + 
			"\"" + KEY_HIGHLIGHT_COUNT + "\" INTEGER DEFAULT 0, " + 
			"\"" + KEY_DOWNLOAD_STATUS + "\" INTEGER DEFAULT " + DOWNLOAD_STATUS_WAITING + ", " + 
			"\"" + KEY_PENDING_FOLDER + "\" INTEGER DEFAULT -1000" +
		" );";
	
	/**
	 * Returns a parenthesized subquery with a trailing space that counts highlight rows whose
	 * is_deleted is not 1 and whose article_id equals articleIdColumn. The argument is pasted into
	 * the SQL as-is, so it must be a column reference such as "OLD.article_id", not a value. Rows
	 * whose is_deleted is NULL are not counted, because NULL != 1 is not true in SQL. For example,
	 * an article with three highlights, one of them marked deleted, gets 2.
	 */
	static final String getTriggerHighlightCountSQL(String articleIdColumn){
		return "(SELECT COUNT("+HighlightTable.TABLE_NAME+"."+HighlightTable.KEY_HIGHLIGHT_ID+")"+
				" FROM "+HighlightTable.TABLE_NAME+
				" WHERE "+HighlightTable.TABLE_NAME+"."+HighlightTable.KEY_DELETED+" != 1" + 
				" AND "+HighlightTable.TABLE_NAME+"."+HighlightTable.KEY_ARTICLE_ID+" = "+articleIdColumn+") ";
	}
	/**
	 * The index leads with folder_id, so it can serve lookups by folder alone or by folder
	 * together with pending_folder_id.
	 */
	public static final String INDEX_FOLDER_ID = "CREATE INDEX "+TABLE_NAME+"_folder_index ON "+TABLE_NAME+"("+KEY_FOLDER_ID+", "+KEY_PENDING_FOLDER+");";
	/**
	 * Same leading columns as the folder index, with words added after them.
	 */
	public static final String INDEX_FOLDER_WITH_KEYWORDS = "CREATE INDEX "+TABLE_NAME+"_folder_keywords_index ON "+TABLE_NAME+"("+KEY_FOLDER_ID+", "+KEY_PENDING_FOLDER+", "+KEY_WORDS+");";
	/**
	 * Upgrade statement using the same -1000 default as CREATE_STATEMENT, so existing rows take
	 * that value.
	 */
	public static final String UPDATE_ADD_PENDING = "ALTER TABLE \""+TABLE_NAME+"\" ADD COLUMN \""+KEY_PENDING_FOLDER+"\" INTEGER DEFAULT -1000;";
	/**
	 * After a highlight row is deleted, recounts highlights for OLD.article_id, meaning the
	 * bookmark the row belonged to.
	 */
	public static final String HIGHLIGHT_UPDATE_ON_DELETE_TRIGGER = "CREATE TRIGGER UPDATE_HIGHLIGHTS_ON_DELETE"+
			"\nAFTER DELETE ON "+HighlightTable.TABLE_NAME+
			"\nBEGIN"+
			"\n    UPDATE "+TABLE_NAME+"  SET "+KEY_HIGHLIGHT_COUNT+" = "+BookmarkTable.getTriggerHighlightCountSQL("OLD."+HighlightTable.KEY_ARTICLE_ID)+
			" WHERE "+KEY_BOOKMARK_ID+" = OLD."+HighlightTable.KEY_ARTICLE_ID+";"+
			"\nEND\n";
	
	/**
	 * After an insert, recounts for NEW.article_id, meaning the bookmark the new row points to.
	 */
	public static final String HIGHLIGHT_UPDATE_ON_INSERT_TRIGGER = "CREATE TRIGGER UPDATE_HIGHLIGHTS_ON_INSERT"+
			"\nAFTER INSERT ON "+HighlightTable.TABLE_NAME+
			"\nBEGIN"+
			"\n    UPDATE "+TABLE_NAME+"  SET "+KEY_HIGHLIGHT_COUNT+" = "+BookmarkTable.getTriggerHighlightCountSQL("NEW."+HighlightTable.KEY_ARTICLE_ID)+
			" WHERE "+KEY_BOOKMARK_ID+" = NEW."+HighlightTable.KEY_ARTICLE_ID+";"+ 
			"\nEND\n";

	/**
	 * After any update to a highlight, for example setting is_deleted, recounts for the article_id
	 * value the row held before the update.
	 */
	public static final String HIGHLIGHT_UPDATE_ON_UPDATE_TRIGGER = "CREATE TRIGGER UPDATE_HIGHLIGHTS_ON_UPDATE"+
			"\nAFTER UPDATE ON "+HighlightTable.TABLE_NAME+
			"\nBEGIN"+
			"\n    UPDATE "+TABLE_NAME+"  SET "+KEY_HIGHLIGHT_COUNT+" = "+BookmarkTable.getTriggerHighlightCountSQL("OLD."+HighlightTable.KEY_ARTICLE_ID)+
			" WHERE "+KEY_BOOKMARK_ID+" = OLD."+HighlightTable.KEY_ARTICLE_ID+";"+ 
			"\nEND\n";

	/**
	 * Existing bookmarks get 0 and keep it until a highlight trigger fires for them.
	 */
	public static final String UPDATE_ADD_HIGHLIGHT_COUNT = 
		"ALTER TABLE \"" + TABLE_NAME + "\" ADD COLUMN " +
		"\"" + KEY_HIGHLIGHT_COUNT +"\" INTEGER DEFAULT 0;"; 
	
	/***
	 * This default is used for bookmarks that were already downloaded before download status existed 
	 */
	public static final String UPDATE_ADD_DOWNLOAD_STATUS = 
		"ALTER TABLE \"" + TABLE_NAME + "\" ADD COLUMN " +
		"\"" + KEY_DOWNLOAD_STATUS +"\" INTEGER DEFAULT " + DOWNLOAD_STATUS_DOWNLOADED + ";";
}
