/*
 * Immutable value passed to a sync request: three JSON arrays describing local articles,
 * highlights and tags, plus three item limits. The arrays are stored as given, not copied, so
 * changing one afterwards changes what this object returns and serializes. SyncParamsKt turns the
 * limits into query parameters, while the hash methods serialize the arrays to text.
 */
package app.sync;

import org.json.JSONArray;

import kotlin.jvm.internal.Intrinsics;

public final class SyncParam {
    private final JSONArray haveArticles;
    private final JSONArray haveHighlights;
    private final JSONArray haveTags;
    private final int articleLimit;
    private final int archivedLimit;
    private final int starredLimit;

    public SyncParam(
        JSONArray haveArticles,
        JSONArray haveHighlights,
        JSONArray haveTags,
        int articleLimit,
        int archivedLimit,
        int starredLimit
    ) {
        // Only the arrays are null-checked. The limits are plain ints with no range check, so zero
        // or negative values pass straight through to the query parameters.
        Intrinsics.checkNotNullParameter(haveArticles, "haveArticles");
        Intrinsics.checkNotNullParameter(haveHighlights, "haveHighlights");
        Intrinsics.checkNotNullParameter(haveTags, "haveTags");
        this.haveArticles = haveArticles;
        this.haveHighlights = haveHighlights;
        this.haveTags = haveTags;
        this.articleLimit = articleLimit;
        this.archivedLimit = archivedLimit;
        this.starredLimit = starredLimit;
    }

    public final int getArchivedLimit() {
        return this.archivedLimit;
    }

    public final int getArticleLimit() {
        return this.articleLimit;
    }

    public final JSONArray getHaveArticles() {
        return this.haveArticles;
    }

    public final JSONArray getHaveHighlights() {
        return this.haveHighlights;
    }

    public final JSONArray getHaveTags() {
        return this.haveTags;
    }

    /**
     * The three lists as the JSON text a sync sends (and SyncSignature signs).
     */
    public final String bookmarkHashes() {
        return this.haveArticles.toString();
    }

    /**
     * Each call reserializes the current array with JSONArray.toString, giving compact JSON text
     * such as [] for an empty array.
     */
    public final String highlightHashes() {
        return this.haveHighlights.toString();
    }

    public final String tagHashes() {
        return this.haveTags.toString();
    }

    /**
     * The arrays are compared with their own equals, then the three limits in field order; the
     * first difference returns false.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SyncParam)) {
            return false;
        } else {
            SyncParam that = (SyncParam)other;
            if (!Intrinsics.areEqual(haveArticles, that.haveArticles)) {
                return false;
            } else if (!Intrinsics.areEqual(haveHighlights, that.haveHighlights)) {
                return false;
            } else if (!Intrinsics.areEqual(haveTags, that.haveTags)) {
                return false;
            } else if (articleLimit != that.articleLimit) {
                return false;
            } else if (archivedLimit != that.archivedLimit) {
                return false;
            } else {
                return starredLimit == that.starredLimit;
            }
        }
    }

    public final int getStarredLimit() {
        return this.starredLimit;
    }

    /**
     * Chains each field with multiplier 31 in declaration order, wrapping on int overflow. If all
     * three array hashes were 0 and the limits were 1, 2 and 3, the result is (1*31+2)*31+3 =
     * 1026.
     */
    public int hashCode() {
        int result = haveArticles.hashCode();
        result = ((result * 31
                        + haveHighlights.hashCode()) * 31
                    + haveTags.hashCode()) * 31
                + articleLimit;
        result = (result * 31 + archivedLimit) * 31;
        return result + starredLimit;
    }

    public String toString() {
        return "SyncParam(haveArticles="
            + haveArticles
            + ", haveHighlights="
            + haveHighlights
            + ", haveTags="
            + haveTags
            + ", articleLimit="
            + articleLimit
            + ", archivedLimit="
            + archivedLimit
            + ", starredLimit="
            + starredLimit
            + ")";
    }
}
