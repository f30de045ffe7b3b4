/*
 * Schema strings for the folders table: column names, the CREATE statement, an index on
 * pending_status, and the ALTER statement that adds that column to older databases.
 */
package com.cytaren.android.database;

public class FolderTable {
	public static final String TABLE_NAME = "folders";

	/**
	 * Named _id like the other tables' keys; bookmarks refer to folders through their folder_id
	 * column.
	 */
	public static final String KEY_FOLDER_ID = "_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_SYNC_TO_MOBILE= "sync_to_mobile";
	public static final String KEY_POSITION = "position";
	public static final String KEY_ARTICLE_COUNT = "total_articles";
	public static final String KEY_PENDING_STATUS = "pending_status";

	public static final String CREATE_STATEMENT = "CREATE TABLE \"" + 
		TABLE_NAME + "\" ( " + 
			"\"" + KEY_FOLDER_ID + "\" INTEGER NOT NULL PRIMARY KEY, " +
			"\"" + KEY_TITLE + "\" TEXT NOT NULL, " +
			"\"" + KEY_SYNC_TO_MOBILE + "\" TEXT NOT NULL, " +
			"\"" + KEY_POSITION + "\" INTEGER NOT NULL, " +
			"\"" + KEY_ARTICLE_COUNT + "\" INTEGER DEFAULT 0, " +
			"\"" + KEY_PENDING_STATUS + "\" INTEGER DEFAULT 0" +
		" );";

	/**
	 * Indexes only pending_status, so it serves queries that filter folders on that column.
	 */
	public static final String INDEX_PENDING = "CREATE INDEX "+TABLE_NAME+"_pending_index ON "+TABLE_NAME+"("+KEY_PENDING_STATUS+");";
	/**
	 * Uses the same default of 0 as CREATE_STATEMENT, so upgraded rows match new ones.
	 */
	public static final String UPDATE_ADD_PENDING = "ALTER TABLE \""+TABLE_NAME+"\" ADD COLUMN \""+KEY_PENDING_STATUS+"\" INTEGER DEFAULT 0;";

}
