/*
 * Builds the SQL for three triggers on highlights, which CytarenDbHelper.onCreate installs; each
 * one resets one bookmark's highlight_count after an insert, update or delete.
 */
package app.storage;

public abstract class HighlightCountTriggers {
    public static final String deleteTriggerSql = "CREATE TRIGGER UPDATE_HIGHLIGHTS_ON_DELETE\nAFTER DELETE ON highlights\nBEGIN\n    UPDATE bookmarks  SET highlight_count = " + highlightCountSubquery("OLD.article_id") + " WHERE _id = OLD.article_id;\nEND\n";
    public static final String insertTriggerSql = "CREATE TRIGGER UPDATE_HIGHLIGHTS_ON_INSERT\nAFTER INSERT ON highlights\nBEGIN\n    UPDATE bookmarks  SET highlight_count = " + highlightCountSubquery("NEW.article_id") + " WHERE _id = NEW.article_id;\nEND\n";
    public static final String updateTriggerSql = "CREATE TRIGGER UPDATE_HIGHLIGHTS_ON_UPDATE\nAFTER UPDATE ON highlights\nBEGIN\n    UPDATE bookmarks  SET highlight_count = " + highlightCountSubquery("OLD.article_id") + " WHERE _id = OLD.article_id;\nEND\n";

    private static String highlightCountSubquery(String columnRef) {
        // Counts the article's rows whose is_deleted is not 1, so soft-deleted highlights drop out
        // and a bookmark left with none gets 0.
        return "(SELECT COUNT(highlights._id) FROM highlights WHERE highlights.is_deleted != 1 AND highlights.article_id = " + columnRef + ") ";
    }
}
