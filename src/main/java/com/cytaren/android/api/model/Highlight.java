/*
 * Models a text highlight in an article, built either from a JSON object or from the constructor,
 * and carries article columns for display. It has two identities: equals compares the server id,
 * or the client id when either server id is -1, and a string key of article id, position and
 * hashed trimmed text is shared by getKey, getHighlightHash and toString.
 */
package com.cytaren.android.api.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Highlight implements Serializable {
    private long highlightId;
    private long articleId;
    private String hash;
    private long clientId;
    private String text;
    private int position;
    private long time;
    private String note;

    /**
     * Public selection fields that neither fromJson nor the constructor sets.
     */
    public String selectionPath;
    public String selectionStart;
    public String selectionEnd;
    public String selectionContext;

    // Article columns that HighlightProvider.fromCursor copies from the "all" join.
    public String title;
    public String sourceTitle;
    public String author;
    public String url;
    public String thumbnailUrl;
    public int words;
    public float progress;

    public Highlight() {}

    /**
     * The client id comes first in the parameter list, ahead of the article and server ids.
     */
    public Highlight(long clientId, long articleId, long highlightId, String text, int position, long time, String note) {
        this.clientId = clientId;
        this.articleId = articleId;
        this.highlightId = highlightId;
        this.text = text;
        this.position = position;
        this.time = time;
        this.note = note;
    }

    /**
     * Missing required keys throw JSONException; position is read as a string and parsed, so a
     * value that is not a whole number throws NumberFormatException. clientId stays 0.
     */
    public static Highlight fromJson(JSONObject jsonObject) throws JSONException {
        Highlight highlight = new Highlight();

        highlight.setHighlightId(jsonObject.getLong("highlight_id"));
        highlight.setArticleId(jsonObject.getLong("article_id"));
        highlight.setText(jsonObject.getString("text"));
        highlight.setPosition(Integer.parseInt(jsonObject.getString("position")));
        highlight.setTime(jsonObject.getLong("time"));
        highlight.setHash(jsonObject.getString("hash"));

        // The note is kept only when present, not the text "null" and not blank after trimming;
        // otherwise it stays null.
        if(jsonObject.has("note")
                && !jsonObject.getString("note").equals("null")
                && !jsonObject.getString("note").trim().equals("")) {
            highlight.setNote(jsonObject.getString("note"));
        }

        return highlight;
    }

    public long getHighlightId() {
        return highlightId;
    }

    public long getArticleId() {
        return articleId;
    }

    public String getHash() { return hash; }

    /**
     * The server id; the same value as getHighlightId.
     */
    public long getApiId() {
        return highlightId;
    }

    /**
     * The value of the highlight_hash column, which is the key built from article id, position and
     * text.
     */
    public String getHighlightHash() {
        return getKey();
    }

    public static String buildKey(long articleId, int position, String text) {
        // Text is trimmed before hashing, so article 12, position 3, text " hi " gives "12.3."
        // plus "hi".hashCode() (104*31 + 105 = 3329), that is "12.3.3329".
        return articleId + "." + position + "." + text.trim().hashCode();
    }

    public String getKey() {
        return buildKey(articleId, position, text.trim());
    }

    @Override
    public boolean equals(Object other) {
        if(other == null) return false;
        if(this == other) return true;
        if(!(other instanceof Highlight)) return false;

        Highlight highlight = (Highlight) other;

        // -1 marks a highlight without a server id; when either side has -1 the client ids decide,
        // otherwise the server ids do.
        if(highlight.highlightId != -1 && highlightId != -1) {
            return highlightId == highlight.highlightId;
        }

        return highlight.getClientId() == getClientId();
    }

    @Override
    public int hashCode() {
        // Equality switches between server and client ids, so no id field can be hashed
        // consistently with equals; a constant keeps hash-based collections correct.
        return 0;
    }

    public long getClientId() {
        return clientId;
    }

    public String getNote() {
        // Blank notes and the text "null" read as no note, matching the filter in fromJson for
        // notes set through setNote or the constructor.
        if(note != null && (note.trim().equals("") || note.trim().equals("null"))) return null;

        return note;
    }

    public int getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public long getTimeMillis() {
        // Multiplies by 1000, so time is held in seconds and this gives milliseconds; the
        // multiplication is done in long and does not overflow for second counts in the int range.
        return time * 1000;
    }

    public void setHighlightId(long highlightId) {
        this.highlightId = highlightId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setHash(String hash) { this.hash = hash; }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "Highlight: " + getKey();
    }
}
