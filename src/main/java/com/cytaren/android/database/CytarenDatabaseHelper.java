/*
 * Opens the app's SQLite file at schema version 30 through SQLiteOpenHelper, which calls onCreate
 * for a new file and onUpgrade when the stored version is lower. onCreate runs the table classes'
 * schema strings in order: tables before their indexes, and bookmarks and highlights before the
 * triggers that name both. onUpgrade picks a single migration branch from the old and new version
 * numbers. A pair that no branch matches drops bookmarks and folders and rebuilds through
 * onCreate.
 */
package com.cytaren.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CytarenDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "cytaren.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, with this value as
	 * newVersion.
	 */
	private static final int DATABASE_VERSION = 30;
	
	public CytarenDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(BookmarkTable.CREATE_STATEMENT);
		db.execSQL(FolderTable.CREATE_STATEMENT);
		db.execSQL(BookmarkTable.INDEX_FOLDER_ID);
		db.execSQL(BookmarkTable.INDEX_FOLDER_WITH_KEYWORDS);
		db.execSQL(FolderTable.INDEX_PENDING);
		db.execSQL(HighlightTable.CREATE_STATEMENT);
		db.execSQL(HighlightTable.INDEX_ARTICLE_ID);
		db.execSQL(TaskTable.CREATE_STATEMENT);
		db.execSQL(BookmarkTable.HIGHLIGHT_UPDATE_ON_DELETE_TRIGGER);
		db.execSQL(BookmarkTable.HIGHLIGHT_UPDATE_ON_INSERT_TRIGGER);
		db.execSQL(BookmarkTable.HIGHLIGHT_UPDATE_ON_UPDATE_TRIGGER);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Taken for any upgrade that crosses from below 30 to 30 or above. It adds the two
		// bookmark columns, then creates highlights, tasks, the highlight index and the triggers,
		// with the highlights table created before the triggers that reference it.
		if(newVersion >= DATABASE_VERSION && oldVersion < DATABASE_VERSION) {
			db.execSQL(BookmarkTable.UPDATE_ADD_HIGHLIGHT_COUNT);
			db.execSQL(BookmarkTable.UPDATE_ADD_DOWNLOAD_STATUS);
			db.execSQL(HighlightTable.CREATE_STATEMENT);
			db.execSQL(TaskTable.CREATE_STATEMENT);
			db.execSQL(HighlightTable.INDEX_ARTICLE_ID);
			db.execSQL(BookmarkTable.HIGHLIGHT_UPDATE_ON_DELETE_TRIGGER);
			db.execSQL(BookmarkTable.HIGHLIGHT_UPDATE_ON_INSERT_TRIGGER);
			db.execSQL(BookmarkTable.HIGHLIGHT_UPDATE_ON_UPDATE_TRIGGER);
		} else if( (oldVersion == 3 || oldVersion == 21) && newVersion == 23) {
			db.execSQL(BookmarkTable.UPDATE_ADD_PENDING);
			db.execSQL(FolderTable.UPDATE_ADD_PENDING);
			db.execSQL(BookmarkTable.INDEX_FOLDER_ID);
			db.execSQL(BookmarkTable.INDEX_FOLDER_WITH_KEYWORDS);
			db.execSQL(FolderTable.INDEX_PENDING);
		} else if( oldVersion == 3 && newVersion == 21) {
			// nothing to migrate
		} else if(oldVersion == 1 && newVersion == 2) {
			//Updating the position numbers for default folders
			ContentValues values = new ContentValues();
			// One ContentValues is reused, and each put overwrites position before the next
			// update. Folder 0 gets -1000, folder -1 gets -900 and folder -2 gets -800.
			values.put(FolderTable.KEY_POSITION, -1000);
			String numID[] = {Long.toString(0L)};
			db.update(FolderTable.TABLE_NAME, values, FolderTable.KEY_FOLDER_ID+"=?", numID);

			values.put(FolderTable.KEY_POSITION, -900);
			String numID1[] = {Long.toString(-1L)};
			db.update(FolderTable.TABLE_NAME, values, FolderTable.KEY_FOLDER_ID+"=?", numID1);

			values.put(FolderTable.KEY_POSITION, -800);
			String numID2[] = {Long.toString(-2L)};
			db.update(FolderTable.TABLE_NAME, values, FolderTable.KEY_FOLDER_ID+"=?", numID2);
		} else{
			// Discards all bookmark and folder rows; onCreate then recreates every table, index
			// and trigger.
			db.execSQL("DROP TABLE IF EXISTS " + BookmarkTable.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + FolderTable.TABLE_NAME);
			
			onCreate(db);
		}
	}
}
