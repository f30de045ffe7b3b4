/*
 * Schema strings for the highlights table. BookmarkTable's triggers read this table's name,
 * article_id and is_deleted to keep the highlight count on each bookmark up to date.
 */
package com.cytaren.android.database;

public class HighlightTable {
	public static final String TABLE_NAME = "highlights";
	
	public static final String KEY_HIGHLIGHT_ID = "_id";
	public static final String KEY_HIGHLIGHT_HASH = "highlight_hash";
	public static final String KEY_API_ID = "api_id";
	public static final String KEY_ARTICLE_ID = "article_id";
	public static final String KEY_POSITION = "position";
	public static final String KEY_TEXT = "text";
	/**
	 * Rows set to 1 are left out of the bookmark highlight count; the default of 0 keeps new rows
	 * counted.
	 */
	public static final String KEY_DELETED = "is_deleted";
	public static final String KEY_TIME = "time";
	
	/**
	 * highlight_hash is UNIQUE, so inserting a second row with the same hash fails with a
	 * constraint error.
	 */
	public static final String CREATE_STATEMENT = "CREATE TABLE \"" + 
		TABLE_NAME + "\" (" + 
			"\"" + KEY_HIGHLIGHT_ID + "\" INTEGER NOT NULL PRIMARY KEY, " +
			"\"" + KEY_HIGHLIGHT_HASH + "\" TEXT NOT NULL UNIQUE, " +
			"\"" + KEY_API_ID + "\" INTEGER, " +
			"\"" + KEY_ARTICLE_ID + "\" INTEGER, " +
			"\"" + KEY_POSITION + "\" INTEGER, " +
			"\"" + KEY_TEXT + "\" TEXT NOT NULL, " +
			"\"" + KEY_DELETED + "\" INTEGER DEFAULT 0, " +
			"\"" + KEY_TIME + "\" INTEGER NOT NULL " +
		");" ;
	
	/**
	 * Index on article_id, the column the triggers' counting subquery filters on.
	 */
	public static final String INDEX_ARTICLE_ID = "CREATE INDEX "+TABLE_NAME+"_"+KEY_ARTICLE_ID+"_index ON "+TABLE_NAME+"("+KEY_ARTICLE_ID+");";
	
}
