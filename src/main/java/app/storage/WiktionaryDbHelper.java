/*
 * Looks up words in a dictionary database that ships as an app asset. ensureDatabase must run
 * before any lookup: it copies the asset into the databases directory when no readable copy is
 * there. lookupWord reduces the query to one lowercase word and tries an exact match. Failing
 * that, it tries a prefix match on a suffix-stripped form, then turns the stored markup into HTML
 * links and list items. openDatabase and close manage a separate read-only connection held in a
 * field.
 */
package app.storage;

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
import java.util.Locale;
import java.util.regex.Pattern;

import app.logging.ExceptionLogger;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Read-only dictionary copied from the wiktionary.db asset. onCreate and onUpgrade are empty
 * because the schema comes only from that file: table wiktionary (word TEXT, definition BLOB),
 * indexed on word, with user_version 1. definition holds the markup that formatDefinition expands.
 */
public final class WiktionaryDbHelper extends SQLiteOpenHelper {
    /**
     * Set only by openDatabase; lookupWord does not use it and queries through getReadableDatabase
     * instead.
     */
    private SQLiteDatabase database;
    private final String databasePath;
    private final Context context;
    private final String filesDirPath;

    public WiktionaryDbHelper(Context context) {
        // Version 1 equals the asset's user_version, so opening the copied file runs neither of
        // the empty hooks.
        super(context, "wiktionary.db", (SQLiteDatabase.CursorFactory) null, 1);
        this.context = context;
        // The app's databases directory, derived from its files directory
        this.filesDirPath = StringsKt.replace(context.getFilesDir().getAbsolutePath(), "files", "databases", false) + File.separator;
        this.databasePath = this.filesDirPath + "wiktionary.db";
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the copy read-only (OPEN_READONLY is 1) and closes it at once. Any SQLiteException,
     * whether from a missing or an unreadable file, counts as absent, and ensureDatabase then
     * writes the asset over the file.
     */
    private final boolean databaseExists() {
        SQLiteDatabase checkDb;
        try {
            checkDb = SQLiteDatabase.openDatabase(this.databasePath, null, 1);
        } catch (SQLiteException e) {
            checkDb = null;
        }
        if (checkDb != null) {
            checkDb.close();
        }
        return checkDb != null;
    }

    private final void copyDatabaseFromAssets() throws IOException {
        try (InputStream input = this.context.getAssets().open("wiktionary.db");
             OutputStream output = new FileOutputStream(this.databasePath)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int length = input.read(buffer);
                // read returns -1 at the end of the asset, which flushes and ends the copy; the 1
                // KB buffer bounds memory whatever the asset size.
                if (length > 0) {
                    output.write(buffer, 0, length);
                } else {
                    output.flush();
                    return;
                }
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper, java.io.Closeable, java.lang.AutoCloseable
    public synchronized void close() {
        SQLiteDatabase db = this.database;
        if (db != null) {
            db.close();
        }
        super.close();
    }

    public final void ensureDatabase() throws IOException {
        if (!databaseExists()) {
            // FileOutputStream does not create parent directories, so the helper opens its
            // database first, which makes them. It is closed again before the copy, so no open
            // connection (or its write-ahead log) outlives the file it was opened on.
            getReadableDatabase();
            close();
            copyDatabaseFromAssets();
        }
    }

    /**
     * Returns two elements: the headword as stored (or the normalized query when nothing matched),
     * and the HTML definition, or null when no entry was found.
     */
    public final String[] lookupWord(String word) {
        String definition;
        String normalizedWord = normalizeWord(word);
        String[] result = {normalizedWord, ""};
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            String trimmedWord = StringsKt.trim(normalizedWord).toString();
            cursor = db.rawQuery("SELECT word,definition FROM wiktionary WHERE word = ?", new String[]{trimmedWord});
        } catch (SQLiteException e) {
            ExceptionLogger.logSwallowed(e, "WiktionaryDbHelper", "Error querying word from wiktionary. Dictionary not supported on phone?");
            // Reached when the query fails, for example when the table is absent; the second
            // element is then plain text, not HTML.
            return new String[]{normalizedWord, "We're sorry, dictionary is not supported in your phone."};
        }
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            result[0] = decodeBlob(cursor.getBlob(0));
            definition = decodeBlob(cursor.getBlob(1));
            cursor.close();
        } else {
            String stemmed = stemWord(normalizedWord);
            cursor.close();
            // No exact match: fall back to a prefix search on the stem
            if (normalizedWord.length() > 3) {
                String trimmedStem = StringsKt.trim(stemmed).toString();
                // Prefix match on the stem, taking the first row returned: "walked" stems to
                // "walk" and searches "walk%".
                Cursor cursor2 = db.rawQuery("SELECT word,definition FROM wiktionary WHERE word LIKE ?", new String[]{trimmedStem + "%"});
                cursor2.moveToFirst();
                if (cursor2.getCount() > 0) {
                    result[0] = decodeBlob(cursor2.getBlob(0));
                    definition = decodeBlob(cursor2.getBlob(1));
                } else {
                    definition = null;
                }
                cursor2.close();
            } else {
                definition = null;
            }
        }
        result[1] = formatDefinition(definition);
        return result;
    }

    public final String decodeBlob(byte[] blob) {
        if (blob != null) {
            // Both columns pass through here, so stored words and definitions keep only characters
            // from space to tilde; an accented letter disappears entirely.
            String text = new String(blob, kotlin.text.Charsets.UTF_8);
            // Strip everything outside printable ASCII
            Pattern nonPrintable = Pattern.compile("[^\\x20-\\x7e]");
            String cleaned = nonPrintable.matcher(text).replaceAll("");
            return cleaned;
        }
        return null;
    }

    public final String formatDefinition(String definition) {
        if (definition == null) {
            return null;
        }
        // Turn the dictionary markup into HTML links and list items
        String formatted = new Regex("<").replace(definition, "<a class=\"ipdirectlink\" href=\"dictionary:///");
        formatted = new Regex(">").replace(formatted, "\"><span>");
        formatted = new Regex("_X").replace(formatted, "<li>");
        formatted = new Regex("_N").replace(formatted, "<li><i>n.</i>");
        formatted = new Regex("_V").replace(formatted, "<li><i>v.</i>");
        formatted = new Regex("_A").replace(formatted, "<li><i>adj.</i>");
        formatted = new Regex("_D").replace(formatted, "<li><i>adv.</i>");
        formatted = new Regex("_C").replace(formatted, "<li><i>conj.</i>");
        formatted = new Regex("_L").replace(formatted, ".</li>");
        return new Regex("_").replace(formatted, "</span></a>");
    }

    public final void openDatabase() {
        try {
            this.database = SQLiteDatabase.openDatabase(this.databasePath, null, 1);
        } catch (SQLiteException e) {
            ExceptionLogger.logSwallowed(e, "WiktionaryDbHelper", "Got exception opening database");
        }
    }

    public final String normalizeWord(String word) {
        String trimmed = StringsKt.trim(word).toString();
        // Keeps the text before the first space and lowercases it with the root locale, so the
        // result does not vary with the device language: "  Running Fast " gives "running".
        String firstWord = (String) CollectionsKt.firstOrNull(new Regex(" ").split(trimmed, 0));
        if (firstWord == null) {
            return word;
        }
        String lowerCase = firstWord.toLowerCase(Locale.ROOT);
        return StringsKt.trim(lowerCase).toString();
    }

    public final String stemWord(String word) {
        // Strips at most one match of each suffix, in this fixed order and only at the end:
        // "running" loses "ing" and becomes "runn"; "classes" loses "es" and then "s", giving
        // "clas".
        String result = new Regex("es$").replace(word, "");
        String result2 = new Regex("ed$").replace(result, "");
        String result3 = new Regex("ing$").replace(result2, "");
        String result4 = new Regex("est$").replace(result3, "");
        String result5 = new Regex("er$").replace(result4, "");
        return new Regex("s$").replace(result5, "");
    }
}
