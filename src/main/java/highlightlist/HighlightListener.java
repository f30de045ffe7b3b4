/*
 * Two tap callbacks: one gets an article id, the other a Highlight.
 */
package highlightlist;

import com.cytaren.android.api.model.Highlight;

public interface HighlightListener {
    void onArticleSelected(long articleId);

    void onHighlightSelected(Highlight highlight);
}
