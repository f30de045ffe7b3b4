/*
 * Schema for the tasks table, which holds one BLOB of data per row with a creation time and an
 * optional persist_hash; UNIQUE rejects a repeated non-null hash.
 */
package com.cytaren.android.database;

public class TaskTable {
	public static final String TABLE_NAME = "tasks";

	public static final String KEY_TASK_ID = "_id";
	public static final String KEY_TASK_HASH = "persist_hash";
	public static final String KEY_TASK_CREATED = "created";
	public static final String KEY_TASK_DATA = "data";

	public static final String CREATE_STATEMENT = "CREATE TABLE \"" + 
		TABLE_NAME + "\" (" + 
			"\"" + KEY_TASK_ID + "\" INTEGER NOT NULL PRIMARY KEY, " +
			"\"" + KEY_TASK_HASH + "\" TEXT UNIQUE, " +
			"\"" + KEY_TASK_CREATED + "\" LONG NOT NULL, " +
			"\"" + KEY_TASK_DATA + "\" BLOB NOT NULL " +
		");" ;
	
}
