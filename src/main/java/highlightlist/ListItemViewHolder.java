/*
 * Binds a BookmarkItem into an article header row. On each bind it reapplies theme colors and font
 * faces and sizes, builds the byline from the source, progress and note count, loads or clears the
 * thumbnail with Glide, and sets a click listener that reports the article id. Holders are made
 * through Companion.create, which inflates the row binding without attaching it to the parent.
 */
package highlightlist;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.util.fonts.FontManager;
import com.cytaren.android.util.fonts.FontStyle;

import app.databinding.RowHighlightListBookmarkBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.ranges.RangesKt;

import app.theme2.ThemeResources;
import app.theme2.ThemeViewsKt;

import app.support.TextViewKt;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {

    public static final Companion Companion = new Companion(null);
    private final RowHighlightListBookmarkBinding binding;
    private final ThemeResources themes;
    private final FontManager fonts;

    public ListItemViewHolder(RowHighlightListBookmarkBinding binding, ThemeResources themes, FontManager fonts) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(themes, "themes");
        Intrinsics.checkNotNullParameter(fonts, "fonts");
        this.binding = binding;
        this.themes = themes;
        this.fonts = fonts;
    }

    /**
     * Forwards the article id of the item captured at bind time. bind replaces this listener each
     * time, so a recycled row reports the item it currently shows.
     */
    private static final void onItemClicked$lambda$0(HighlightListener $onItemClickListener, HighlightListItem.BookmarkItem $item, View it) {
        $onItemClickListener.onArticleSelected($item.getArticleId());
    }

    /**
     * Runs on every bind, so a rebound row picks up the theme that is current at that moment. The
     * thumbnail stroke uses the divider color of the selected theme id.
     */
    private final void applyThemeColors() {
        RowHighlightListBookmarkBinding $this$applyThemeColors_u24lambda_u241 = this.binding;
        $this$applyThemeColors_u24lambda_u241.getRoot().setBackgroundColor(this.themes.getSurfaceColorCurrent());
        $this$applyThemeColors_u24lambda_u241.articleTitle.setTextColor(this.themes.getSecondaryTextColorCurrent());
        $this$applyThemeColors_u24lambda_u241.articleByline.setTextColor(this.themes.secondaryTextColor());
        $this$applyThemeColors_u24lambda_u241.thumbnail.setStrokeColor(ColorStateList.valueOf(this.themes.getDividerColor(this.themes.getSelectedThemeId())));
        MaterialDivider materialDivider = $this$applyThemeColors_u24lambda_u241.dividerTop;
        Intrinsics.checkNotNullExpressionValue(materialDivider, "dividerTop");
        ThemeViewsKt.styleDivider(materialDivider, this.themes, 0, false, 6, null);
        MaterialDivider materialDivider2 = $this$applyThemeColors_u24lambda_u241.dividerBottom;
        Intrinsics.checkNotNullExpressionValue(materialDivider2, "dividerBottom");
        ThemeViewsKt.styleDivider(materialDivider2, this.themes, 0, false, 6, null);
    }

    public final void bind(HighlightListItem.BookmarkItem item, HighlightListener onItemClickListener) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(onItemClickListener, "listener");
        RowHighlightListBookmarkBinding $this$bind_u24lambda_u240 = this.binding;
        applyThemeColors();
        FontStyle font = this.fonts.getSelectedFont();
        Typeface bodyFont = font.getDefaultTypeface();
        // Read from the row's resources for the current configuration. It selects the tablet or
        // phone sizes for both the title and the source text.
        boolean isTablet = $this$bind_u24lambda_u240.getRoot().getResources().getBoolean(R.bool.isTablet);
        TextView $this$bind_u24lambda_u240_u24lambda_u242 = $this$bind_u24lambda_u240.articleTitle;
        $this$bind_u24lambda_u240_u24lambda_u242.setTypeface(font.getBoldTypeface());
        Intrinsics.checkNotNull($this$bind_u24lambda_u240_u24lambda_u242);
        // The title is 4 sp smaller than the font's article title size, with a floor of 12 sp. A
        // size of 20 gives 16, and a size of 14 would give 10, which is raised to 12.
        TextViewKt.setTextSizeSp($this$bind_u24lambda_u240_u24lambda_u242, RangesKt.coerceAtLeast(font.getArticleTitleSize(isTablet) - 4.0f, 12.0f));
        TextView $this$bind_u24lambda_u240_u24lambda_u243 = $this$bind_u24lambda_u240.articleByline;
        $this$bind_u24lambda_u240_u24lambda_u243.setTypeface(bodyFont);
        Intrinsics.checkNotNull($this$bind_u24lambda_u240_u24lambda_u243);
        TextViewKt.setTextSizeSp($this$bind_u24lambda_u240_u24lambda_u243, font.getArticleSourceSize(isTablet));
        $this$bind_u24lambda_u240.articleTitle.setText(item.getArticleTitle());
        String articleSourceLabel = item.getArticleSource();
        // A null source becomes an empty string, which the blank check in the byline then leaves
        // out.
        if (articleSourceLabel == null) {
            articleSourceLabel = "";
        }
        // The note count chooses the plural form and also fills in the number, so 1 and 3 can
        // produce differently worded labels.
        String noteLabel = $this$bind_u24lambda_u240.getRoot().getResources().getQuantityString(R.plurals.title_number_notes, item.getNoteCount(), Integer.valueOf(item.getNoteCount()));
        Intrinsics.checkNotNullExpressionValue(noteLabel, "getQuantityString(...)");
        // The progress label is null when shouldHideProgress returns true for the word count.
        String progressLabel = Bookmark.shouldHideProgress(item.getArticleWords()) ? null : Bookmark.formatProgress(item.getArticleWords(), item.getArticleProgress());
        // listOfNotNull drops a blank source and a null or blank progress label, but always keeps
        // the note label. The remaining parts are joined with " · " and the limit of -1 means
        // nothing is cut off. With a source of "Daily" and progress hidden, the byline is "Daily ·
        // " followed by the note label.
        $this$bind_u24lambda_u240.articleByline.setText(CollectionsKt.joinToString((Iterable) CollectionsKt.listOfNotNull(new String[]{StringsKt.isBlank(articleSourceLabel) ? null : articleSourceLabel, progressLabel == null || StringsKt.isBlank(progressLabel) ? null : progressLabel, noteLabel}), " · ", "", "", -1, "...", null));
        String articleThumbnailUrl = item.getArticleThumbnailUrl();
        // A null, empty or whitespace-only URL hides the thumbnail.
        boolean hiddenThumbnail = articleThumbnailUrl == null || StringsKt.isBlank(articleThumbnailUrl);
        View thumbnail = $this$bind_u24lambda_u240.thumbnail;
        Intrinsics.checkNotNullExpressionValue(thumbnail, "thumbnail");
        // The value 0 is View.VISIBLE and 8 is View.GONE, so a hidden thumbnail takes up no layout
        // space.
        thumbnail.setVisibility(hiddenThumbnail ^ true ? 0 : 8);
        if (!hiddenThumbnail) {
            // The image is center-cropped and then given rounded corners whose radius is the
            // x_small dimension in pixels. The placeholder color shows until the image arrives.
            RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with($this$bind_u24lambda_u240.getRoot())
                    .load(item.getArticleThumbnailUrl())
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners($this$bind_u24lambda_u240.getRoot().getResources().getDimensionPixelSize(R.dimen.x_small)))))
                    .placeholder(R.color.av_byline);
            Intrinsics.checkNotNull(requestBuilder.into($this$bind_u24lambda_u240.thumbnail));
        } else {
            // Clearing cancels any load that an earlier bind of this recycled view may still have
            // running, so an old article's image cannot appear later. The drawable is then set to
            // null.
            Glide.with($this$bind_u24lambda_u240.getRoot()).clear($this$bind_u24lambda_u240.thumbnail);
            $this$bind_u24lambda_u240.thumbnail.setImageDrawable(null);
        }
        // The listener is set again on every bind, which keeps the captured item and listener tied
        // to this bind.
        $this$bind_u24lambda_u240.getRoot().setOnClickListener(view -> ListItemViewHolder.onItemClicked$lambda$0(onItemClickListener, item, view));
    }

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final ListItemViewHolder create(ViewGroup parentView, ThemeResources themes, FontManager fonts) {
            Intrinsics.checkNotNullParameter(parentView, "parentView");
            Intrinsics.checkNotNullParameter(themes, "themes");
            Intrinsics.checkNotNullParameter(fonts, "fonts");
            // attachToRoot is false because the RecyclerView adds the row view itself. The parent
            // is passed only so the layout parameters are resolved.
            RowHighlightListBookmarkBinding inflate = RowHighlightListBookmarkBinding.inflate(LayoutInflater.from(parentView.getContext()), parentView, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            return new ListItemViewHolder(inflate, themes, fonts);
        }
    }
}
