/*
 * Row models for the highlight list. BookmarkItem is an article header row and HighlightItem is a
 * single highlight row. Both are immutable values whose equals and hashCode cover every field, so
 * DiffUtil can tell when a row's content has changed. Companion.buildItems turns a flat
 * List<Highlight> into rows according to a sort mode. Recent keeps the input order with one
 * highlight row per highlight. ByArticle groups highlights by article id in first-seen order and
 * puts a header row before each group.
 */
package highlightlist;

import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.fragment.highlights.HighlightSortMode;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public abstract class HighlightListItem {

    public static final Companion Companion = new Companion(null);

    /**
     * Reached only through the marker overload below, which both nested row classes call with
     * null.
     */
    private HighlightListItem() {
    }

    public /* synthetic */ HighlightListItem(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    /**
     * Header row for one article. buildItems fills it from the first highlight in that article's
     * group.
     */
    public static final class BookmarkItem extends HighlightListItem {
        private final long articleId;
        private final String articleTitle;
        private final String articleSource;
        private final String articleThumbnailUrl;
        /**
         * In buildItems this is the number of highlights grouped under the article, not a value
         * read from a highlight.
         */
        private final int noteCount;
        private final int articleWords;
        private final float articleProgress;

        public BookmarkItem(long articleId, String articleTitle, String articleSource, String articleThumbnailUrl, int noteCount, int articleWords, float articleProgress) {
            super(null);
            this.articleId = articleId;
            this.articleTitle = articleTitle;
            this.articleSource = articleSource;
            this.articleThumbnailUrl = articleThumbnailUrl;
            this.noteCount = noteCount;
            this.articleWords = articleWords;
            this.articleProgress = articleProgress;
        }

        public final long getArticleId() {
            return this.articleId;
        }

        public final float getArticleProgress() {
            return this.articleProgress;
        }

        public final String getArticleSource() {
            return this.articleSource;
        }

        public final String getArticleThumbnailUrl() {
            return this.articleThumbnailUrl;
        }

        public final String getArticleTitle() {
            return this.articleTitle;
        }

        public final int getNoteCount() {
            return this.noteCount;
        }

        public final int getArticleWords() {
            return this.articleWords;
        }

        /**
         * Compares all seven fields. The string fields go through areEqual, so two null values
         * count as equal.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof BookmarkItem)) {
                return false;
            }
            BookmarkItem otherItem = (BookmarkItem) other;
            if (this.articleId != otherItem.articleId) {
                return false;
            }
            if (!Intrinsics.areEqual(this.articleTitle, otherItem.articleTitle)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.articleSource, otherItem.articleSource)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.articleThumbnailUrl, otherItem.articleThumbnailUrl)) {
                return false;
            }
            if (this.noteCount != otherItem.noteCount) {
                return false;
            }
            if (this.articleWords != otherItem.articleWords) {
                return false;
            }
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which
            // matches Float.hashCode below and keeps equals and hashCode consistent.
            return Float.compare(this.articleProgress, otherItem.articleProgress) == 0;
        }

        /**
         * Uses a multiply-by-31 chain in field order, and a null string adds 0. The variable
         * result is reused: it holds the id hash first and the thumbnail hash after result2 has
         * taken the first three fields.
         */
        public int hashCode() {
            int result = Long.hashCode(this.articleId);
            int result2 = ((((result * 31) + (this.articleTitle == null ? 0 : this.articleTitle.hashCode()))
                    * 31) + (this.articleSource == null ? 0 : this.articleSource.hashCode())) * 31;
            if (this.articleThumbnailUrl != null) {
                result = this.articleThumbnailUrl.hashCode();
            } else {
                result = 0;
            }
            return ((((((result2 + result) * 31) + Integer.hashCode(this.noteCount)) * 31) + Integer.hashCode(this.articleWords)) * 31) + Float.hashCode(this.articleProgress);
        }

        public String toString() {
            return "BookmarkItem(articleId=" + this.articleId + ", articleTitle=" + this.articleTitle + ", articleSource=" + this.articleSource + ", articleThumbnailUrl=" + this.articleThumbnailUrl + ", noteCount=" + this.noteCount + ", articleWords=" + this.articleWords + ", articleProgress=" + this.articleProgress + ')';
        }
    }

    /**
     * Row for one highlight. Its two flags are set per sort mode by buildItems.
     */
    public static final class HighlightItem extends HighlightListItem {
        private final Highlight highlight;
        /**
         * True for every row built in Recent mode and false for every row built in ByArticle mode.
         */
        private final boolean showArticleMetadata;
        /**
         * True only for the last highlight of its section. In Recent mode that is the last
         * highlight in the whole list, and in ByArticle mode it is the last highlight of each
         * article group.
         */
        private final boolean isLastInSection;

        public HighlightItem(Highlight highlight, boolean showArticleMetadata, boolean isLastInSection) {
            super(null);
            // A null check is needed here because hashCode calls highlight.hashCode without
            // guarding against null.
            Intrinsics.checkNotNullParameter(highlight, "highlight");
            this.highlight = highlight;
            this.showArticleMetadata = showArticleMetadata;
            this.isLastInSection = isLastInSection;
        }

        public final Highlight getHighlight() {
            return this.highlight;
        }

        public final boolean getShowArticleMetadata() {
            return this.showArticleMetadata;
        }

        public final boolean isLastInSection() {
            return this.isLastInSection;
        }

        /**
         * Two rows are equal only if Highlight.equals holds and both flags match. Moving a
         * highlight into or out of the last place in its section therefore counts as a content
         * change.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof HighlightItem)) {
                return false;
            }
            HighlightItem $this$equals_u24lambda_u241 = (HighlightItem) other;
            if (!Intrinsics.areEqual(this.highlight, $this$equals_u24lambda_u241.highlight)) {
                return false;
            }
            if (this.showArticleMetadata != $this$equals_u24lambda_u241.showArticleMetadata) {
                return false;
            }
            return this.isLastInSection == $this$equals_u24lambda_u241.isLastInSection;
        }

        public int hashCode() {
            return (((this.highlight.hashCode() * 31) + Boolean.hashCode(this.showArticleMetadata)) * 31)
                    + Boolean.hashCode(this.isLastInSection);
        }

        public String toString() {
            return "HighlightItem(highlight=" + this.highlight + ", showArticleMetadata=" + this.showArticleMetadata + ", isLastInSection=" + this.isLastInSection + ')';
        }
    }

    /**
     * Same as Companion.buildItems, for Kotlin callers, which cannot reach the Companion field.
     */
    public static List<HighlightListItem> buildItems(List<Highlight> highlights, HighlightSortMode sortMode) {
        return Companion.buildItems(highlights, sortMode);
    }

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Does not reorder highlights within a mode. Row order follows the input list, apart from
         * the grouping that ByArticle applies.
         */
        public final List<HighlightListItem> buildItems(List<Highlight> highlights, HighlightSortMode sortMode) {
            Intrinsics.checkNotNullParameter(highlights, "highlights");
            Intrinsics.checkNotNullParameter(sortMode, "sortMode");
            // An empty input returns an empty list before the mode is looked at.
            if (highlights.isEmpty()) {
                return CollectionsKt.emptyList();
            }
            switch (sortMode) {
                case Recent: {
                    // The list is sized to the number of highlights because Recent mode makes
                    // exactly one row per highlight.
                    List recentItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(highlights, 10));
                    int index = 0;
                    for (Object highlight : highlights) {
                        int i = index + 1;
                        // index can go negative only after an int overflow, and in that case the
                        // loop throws before adding a row.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        // isLastInSection is set where index equals the last index of highlights.
                        recentItems.add(new HighlightItem((Highlight) highlight, true, index == CollectionsKt.getLastIndex(highlights)));
                        index = i;
                    }
                    return recentItems;
                }
                case ByArticle: {
                    // Groups the highlights by article; each group is headed by a bookmark item.
                    List items = CollectionsKt.createListBuilder();
                    List $this$groupBy$iv = highlights;
                    // LinkedHashMap keeps keys in first-seen order. For articles A, B, A the
                    // groups are A:[h0, h2] and B:[h1], and A comes out first.
                    Map destination$iv$iv = new LinkedHashMap();
                    for (Object element$iv$iv : $this$groupBy$iv) {
                        Highlight it = (Highlight) element$iv$iv;
                        // Highlights are grouped by the value of their article id, so equal ids
                        // land in the same group even when the boxed Long objects differ.
                        Long key$iv$iv = it.getArticleId();
                        Object list$iv$iv = destination$iv$iv.get(key$iv$iv);
                        if (list$iv$iv == null) {
                            list$iv$iv = new ArrayList();
                            destination$iv$iv.put(key$iv$iv, list$iv$iv);
                        }
                        ((List) list$iv$iv).add(element$iv$iv);
                    }
                    Iterator it2 = destination$iv$iv.entrySet().iterator();
                    while (it2.hasNext()) {
                        Map.Entry $dstr$articleId$articleHighlights = (Map.Entry) it2.next();
                        long articleId = ((Number) $dstr$articleId$articleHighlights.getKey()).longValue();
                        List articleHighlights = (List) $dstr$articleId$articleHighlights.getValue();
                        // A group is never empty, because its list is created only when its first
                        // highlight is added. first therefore cannot throw, and the header takes
                        // its title, source, thumbnail, word count and progress from that
                        // highlight.
                        Highlight firstHighlight = (Highlight) CollectionsKt.first(articleHighlights);
                        // For groups A:[h0, h2] and B:[h1], this produces the rows: header A with
                        // 2 notes, h0, h2 (last), header B with 1 note, h1 (last).
                        items.add(new BookmarkItem(articleId, firstHighlight.title, firstHighlight.sourceTitle, firstHighlight.thumbnailUrl, articleHighlights.size(), firstHighlight.words, firstHighlight.progress));
                        int index2 = 0;
                        for (Object highlight2 : articleHighlights) {
                            int i2 = index2 + 1;
                            if (index2 < 0) {
                                CollectionsKt.throwIndexOverflow();
                            }
                            // index2 restarts at 0 for each group, so each group's last highlight
                            // is flagged separately.
                            items.add(new HighlightItem((Highlight) highlight2, false, index2 == CollectionsKt.getLastIndex(articleHighlights)));
                            index2 = i2;
                        }
                    }
                    // Turns the list builder into the list that is returned. No rows are added
                    // after this point.
                    return CollectionsKt.build(items);
                }
                default:
                    // Any sort mode other than Recent or ByArticle throws here.
                    throw new NoWhenBranchMatchedException();
            }
        }
    }
}
