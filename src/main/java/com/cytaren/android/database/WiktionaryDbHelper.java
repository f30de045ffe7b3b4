package com.cytaren.android.database;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WiktionaryDbHelper extends SQLiteOpenHelper{

	private static String DB_NAME = "wiktionary.db"; 
	private SQLiteDatabase myDataBase; 

	private final Context myContext;

	public WiktionaryDbHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	/**
	 * String.replace swaps every "files" in the path, e.g. /data/data/app/files becomes
	 * /data/data/app/databases/.
	 */
	private String getDBPath() {
		String path = myContext.getFilesDir()
				.getAbsolutePath()
				.replace("files", "databases") + File.separator;
		return path;
	}       
	
	/**
	 * Suffixes are stripped in sequence, so one word can lose several: "testers" becomes "tester",
	 * then "test".
	 */
	public static String stemWord(String word){
		// TODO: sort out actual stemming algorithm
		return word.replaceAll("s$", "")
				.replaceAll("es$", "")
				.replaceAll("ed$", "")
				.replaceAll("ing$", "")
				.replaceAll("est$", "")
				.replaceAll("er$", "");
	}
	
	/**
	 * Keeps only the text before the first space, so input starting with a space yields "".
	 */
	public static String normalizeWord(String word){
		return word.split(" ", -1)[0].toLowerCase().trim();
	}
	
	/**
	 * Returns {word, html}, with html null when nothing matches. An exact match is tried first,
	 * then a prefix match on the stem, taking the first row.
	 */
	public String[] findDefinition(String wordOriginal, Activity activity){
		String word = normalizeWord(wordOriginal);
		String[] defn = new String[] { word, "" };
		String withoutTags = null;
		Cursor cur;
		SQLiteDatabase wordsDB = getReadableDatabase();
		try {
			cur = wordsDB.rawQuery("SELECT word,definition FROM wiktionary WHERE word = ?", new String[] { word.trim() });
		} catch (SQLiteException e) {
			// TODO: log exceptions
			return new String[] { word, "We're sorry, dictionary is not supported in your phone " };
		}
		cur.moveToFirst();
		if (cur.getCount() > 0) {
			defn[0] = getStringFromBlob(cur.getBlob(0));
			withoutTags = getStringFromBlob(cur.getBlob(1));
			cur.close();

		} else {
			word = stemWord(word);
			cur.close();
			// Stems of three characters or fewer are never prefix-searched.
			if (word.length() > 3) {
				cur = wordsDB.rawQuery("SELECT word,definition FROM wiktionary WHERE word LIKE ?", new String[] { word.trim()+"%" });
				cur.moveToFirst();
				if (cur.getCount() > 0) {
					defn[0] = getStringFromBlob(cur.getBlob(0));
					withoutTags = getStringFromBlob(cur.getBlob(1));
				}
				cur.close();
			} 
		}

		if (withoutTags == null) {
			defn[1] = null;
		} else {
			// The angle-bracket swaps must run before tags are inserted, and the bare "_" must
			// come last or it would consume the "_X"-style codes.
			defn[1] = withoutTags
					.replaceAll("<", "<a class=\"ipdirectlink\" href=\"dictionary:///")
					.replaceAll(">", "\"><span>")

					.replaceAll("_X", "<li>")
					.replaceAll("_N", "<li><i>n.</i>")
					.replaceAll("_V", "<li><i>v.</i>")
					.replaceAll("_A", "<li><i>adj.</i>")
					.replaceAll("_D", "<li><i>adv.</i>")
					.replaceAll("_C", "<li><i>conj.</i>")
					.replaceAll("_L", ".</li>")
					.replaceAll("_", "</span></a>");
		}

		return defn;
	}

	
	/*******
	 * Strips every character outside printable ASCII from the blob's text
	 */
	public static String getStringFromBlob(byte[] blob){
		// Uses the platform default charset, and any character outside printable ASCII is dropped,
		// e.g. "café" becomes "caf".
		if(blob == null)
			return null;
		
		return new String(blob).replaceAll("[^\\x20-\\x7e]", "");
	}
	
	/** 
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException{

		// Copies the bundled asset only when the file cannot be opened read-only.
		// getReadableDatabase first creates the file that the copy overwrites.
		boolean dbExist = checkDataBase();

		if(!dbExist){
			//By calling this method and empty database will be created into the default sqlite path of your application.
			this.getReadableDatabase();

			try {
				copyDataBase();
			} catch (IOException e) {
				throw e;
			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(){
		SQLiteDatabase checkDB = null;
		try{            
			final String myPath = getDBPath() + DB_NAME;        
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e){
			// database doesn't exist yet.
		}
		if(checkDB != null){
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transferring byte stream.
	 * */
	private void copyDataBase() throws IOException{
		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// Path to the just created empty db
		String outFileName = getDBPath() + DB_NAME; 
		//Open the empty db as the output stream
		try (myInput; OutputStream myOutput = new FileOutputStream(outFileName)) {
			//transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream; the loop also stops on 0.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		}
	}

	public void openDataBase() throws SQLiteException{
		//Open the database
		String myPath = getDBPath() + DB_NAME;
		try {
			// On failure myDataBase stays null, which close() allows for.
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			//TODO: Log exception
		}
	}

	@Override
	public synchronized void close() {
		if(myDataBase != null)
			myDataBase.close();
		super.close();
	}

	/**
	 * Schema comes from the copied asset, so nothing is created or migrated here; the version
	 * stays 1.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {       
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {    
	}
}
