/*
 * Binds one Bookmark into the views of a list, grid, playlist or search row. bind first decides
 * whether an image is shown, then runs bindText, bindThumbnail, bindTagsAndDividers, the list-only
 * width step and applyTheme in that order. Later steps overwrite visibility and background set by
 * earlier ones, so reordering changes what the row shows. Views are looked up once in the
 * constructor, and loadedImageUrl is the only state kept between binds; BookmarkImageListener
 * writes it when Glide delivers an image. updateLoadingState is separate and swaps the page
 * indicators for the optional progress bar.
 */
package com.cytaren.android.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.support.TextViewKt.setLineSpacingMultiplier
import app.support.TextViewKt.setTextSizeSp
import app.theme2.ThemeResources
import app.theme2.styleDivider
import com.bumptech.glide.Glide
import com.google.android.material.divider.MaterialDivider
import com.cytaren.android.R
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.util.fonts.FontCategory
import com.cytaren.android.util.fonts.FontManager
import com.cytaren.android.widget.TagsGroupView
import dimens.dp

class BookmarkRow(
    private val rootView: View,
    private val fonts: FontManager,
    private val themes: ThemeResources
) {

    private val rowContainer: ViewGroup = rootView.findViewById(R.id.row_container)
    private val titleTextView: CheckedTextView = rootView.findViewById(R.id.bookmark_title_text_view)
    private val sourceTextView: TextView = rootView.findViewById(R.id.bookmark_source_text_view)
    private val pageIndicatorsTextView: TextView = rootView.findViewById(R.id.bookmark_page_indicators_as_text)
    private val descriptionTextView: TextView = rootView.findViewById(R.id.bookmark_description_text_view)
    private val videoImage: ImageView = rootView.findViewById(R.id.video_image)
    private val videoPlayButton: ImageView = rootView.findViewById(R.id.video_play_button)
    private val videoOrThumbnailContainer: View = rootView.findViewById(R.id.video_or_thumbnail_image_container)
    private val thumbnailImage: ImageView = rootView.findViewById(R.id.thumbnail_image)
    /**
     * Nullable because findViewById returns null when the inflated layout has no progress bar;
     * updateLoadingState then only toggles the page indicators.
     */
    private val progressBar: ProgressBar? = rootView.findViewById(R.id.progress_bar)
    private val tagsGroupView: TagsGroupView = rootView.findViewById(R.id.tags_group_view)
    private val rowDivider: MaterialDivider = rootView.findViewById(R.id.bookmark_row_divider)
    private val verticalRowDivider: MaterialDivider = rootView.findViewById(R.id.bookmark_v_row_divider)

    // URL of the last image that finished loading, so the same image is not requested again
    internal var loadedImageUrl: String? = null

    /**
     * Clips the image container to rounded corners of the thumbnail radius; applyTheme draws a
     * border with the same radius on top.
     */
    init {
        val cornerRadius = rootView.resources.getDimension(R.dimen.article_list_thumbnail_corner_radius)
        videoOrThumbnailContainer.outlineProvider = RoundedOutlineProvider(cornerRadius)
        videoOrThumbnailContainer.clipToOutline = true
        tagsGroupView.setup(TagsGroupView.Type.ROW, themes)

        // Only when the row container has start padding do the tags get a negative margin of
        // xx_small on both sides, letting them extend that far into the padding.
        if (rowContainer.paddingStart != 0) {
            val tagOffset = rootView.resources.getDimensionPixelSize(R.dimen.xx_small)
            val params = tagsGroupView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(-tagOffset, params.topMargin, -tagOffset, params.bottomMargin)
        }
    }

    fun bind(
        bookmark: Bookmark,
        customization: Customization,
        tagLongClickListener: TagsGroupView.NotesClickListener?,
        tagClickListener: TagsGroupView.TagClickListener?,
        imageLoadFailureListener: ImageLoadFailureListener?
    ) {
        // An image is shown only for dynamic or downloaded bookmarks that have a non-blank video
        // URL or a non-blank image URL. Example: downloaded, video URL null, image URL "" gives
        // videoUrlBlank true and a blank image, so showImage is false; with image URL "a.jpg" it
        // is true.
        val showImage = (customization.dynamicArticles || bookmark.isDownloaded()) && bookmark.getVideoUrl().isNullOrBlank().let { videoUrlBlank ->
            !(videoUrlBlank && (bookmark.getImageUrl()?.isBlank() ?: true))
        }

        bindText(bookmark, customization, showImage)
        bindThumbnail(bookmark, showImage, imageLoadFailureListener)
        bindTagsAndDividers(bookmark, customization, tagLongClickListener, tagClickListener)

        // Grid cells keep their layout widths; only list rows get the condensed or normal
        // thumbnail width, and condensed list rows drop the description even if bindText or
        // bindThumbnail showed it.
        if (!customization.isGrid) {
            applyThumbnailWidth(customization.isCondensed)
            if (customization.isCondensed) {
                descriptionTextView.visibility = View.GONE
            }
        }

        // Runs last so its colours win; it leaves the row background alone when selected, keeping
        // the colour set in bindTagsAndDividers.
        applyTheme(themes, customization)
    }

    /**
     * While loading, the page indicators go INVISIBLE rather than GONE, and the progress value is
     * written only when the bar exists.
     */
    fun updateLoadingState(loading: Boolean, progress: Int) {
        if (loading) {
            pageIndicatorsTextView.visibility = View.INVISIBLE
            progressBar?.let {
                it.visibility = View.VISIBLE
                it.progress = progress
            }
        } else {
            pageIndicatorsTextView.visibility = View.VISIBLE
            progressBar?.visibility = View.INVISIBLE
        }
    }

    private fun bindText(bookmark: Bookmark, customization: Customization, hasImage: Boolean) {
        val resources = rootView.resources
        val fontStyle = fonts.getCurrentFont()
        val serif = fontStyle.category == FontCategory.SERIF
        val isTablet = resources.getBoolean(R.bool.isTablet)
        // Tablets add 2 to each text size below; line heights are not adjusted.
        val sizeDelta = if (isTablet) 2f else 0f

        val titlePxSize = dp(resources, R.dimen.article_list_title_text_size) + sizeDelta
        val sourcePxSize = dp(resources, R.dimen.article_list_source_text_size) + sizeDelta
        val descriptionPxSize = dp(resources, R.dimen.article_list_description_text_size) + sizeDelta
        // Line spacing depends on whether the current font is in the serif category.
        val titleLineHeight = dp(resources, if (serif) R.dimen.article_list_title_line_height_serif else R.dimen.article_list_title_line_height_sans_serif)
        val descriptionLineHeight = dp(resources, if (serif) R.dimen.article_list_description_line_height_serif else R.dimen.article_list_description_line_height_sans_serif)

        titleTextView.apply {
            typeface = fontStyle.mediumTypeface
            setTextSizeSp(this, titlePxSize)
            setLineSpacingMultiplier(this, titleLineHeight)
            text = bookmark.getTitle()
            isSelected = customization.isSelected
            isChecked = customization.isSelected
        }

        // Blank sources clear the text, not just hide the view, because the page indicator below
        // picks its bullet prefix from this view's text, which would otherwise keep the previous
        // bookmark's source.
        val source = bookmark.getSourceText(true)
        if (!source.isNullOrBlank()) {
            sourceTextView.apply {
                typeface = fontStyle.defaultTypeface
                setTextSizeSp(this, sourcePxSize)
                setLineSpacingMultiplier(this, descriptionLineHeight)
                text = source
                visibility = View.VISIBLE
            }
        } else {
            sourceTextView.text = ""
            sourceTextView.visibility = View.GONE
        }

        pageIndicatorsTextView.apply {
            typeface = fontStyle.defaultTypeface
            setTextSizeSp(this, sourcePxSize)
            setLineSpacingMultiplier(this, descriptionLineHeight)
            // With source "Site" and indicator "5 min" the indicator reads " • 5 min" beside the
            // source; with no source it reads "5 min" alone.
            if (bookmark.isPageIndicatorHidden()) {
                text = ""
            } else {
                text = if (sourceTextView.text.isNotBlank()) {
                    " \u2022 ${bookmark.getPageIndicatorText()}"
                } else {
                    bookmark.getPageIndicatorText()
                }
            }
            // Shown only for dynamic or downloaded non-video bookmarks; bindThumbnail overrides
            // this for rows with an image.
            visibility = if ((customization.dynamicArticles || bookmark.isDownloaded()) && !bookmark.isVideo()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Grid cells with an image show no description at all, so its styling is skipped.
        if (customization.isGrid && hasImage) {
            descriptionTextView.visibility = View.GONE
            return
        }

        descriptionTextView.apply {
            visibility = View.VISIBLE
            typeface = fontStyle.defaultTypeface
            setTextSizeSp(this, descriptionPxSize)
            setLineSpacingMultiplier(this, descriptionLineHeight)
            // Tablet grids get 5 lines, other tablet rows 2, and phones the line count of the
            // current font.
            setLines(
                when {
                    isTablet && customization.isGrid -> 5
                    isTablet -> 2
                    else -> fontStyle.articleRows
                }
            )

            // Downloaded or dynamic bookmarks show the description cut to the configured maximum
            // length; otherwise a not-available message or a downloading placeholder is shown.
            if (bookmark.isDownloaded() || customization.dynamicArticles) {
                val maxDescriptionChars = resources.getInteger(R.integer.bookmarks_max_description_chars)
                text = bookmark.getDescription(maxDescriptionChars)
            } else if (bookmark.isDownloadUnavailable()) {
                setText(R.string.bookmarks_not_available_for_download)
            } else {
                setText(R.string.bookmarks_downloading_placeholder)
            }
        }
    }

    private fun bindThumbnail(
        bookmark: Bookmark,
        hasImage: Boolean,
        imageLoadFailureListener: ImageLoadFailureListener?
    ) {
        // Without an image the description is forced visible, so a text-only row always shows it.
        if (!hasImage) {
            videoOrThumbnailContainer.visibility = View.GONE
            descriptionTextView.visibility = View.VISIBLE
            return
        }

        videoOrThumbnailContainer.visibility = View.VISIBLE
        videoImage.visibility = if (bookmark.isVideo()) View.VISIBLE else View.GONE
        videoPlayButton.visibility = if (bookmark.isVideo()) View.VISIBLE else View.GONE
        thumbnailImage.visibility = if (!bookmark.isVideo()) View.VISIBLE else View.GONE
        // Video rows hide the indicators with INVISIBLE, replacing the GONE set in bindText, so
        // their space is kept.
        pageIndicatorsTextView.visibility = if (bookmark.isVideo()) View.INVISIBLE else View.VISIBLE

        val target = if (bookmark.isVideo()) videoImage else thumbnailImage
        // A non-blank image URL wins; a video bookmark without one falls back to its video URL,
        // and anything else gets no request.
        val imageUrl = bookmark.getImageUrl()?.takeIf { it.isNotBlank() } ?: if (bookmark.isVideo() && bookmark.getVideoUrl() != null) {
            bookmark.getVideoUrl()
        } else {
            null
        }

        // Skips Glide when this row already loaded the same URL; the placeholder colour shows
        // until the bitmap arrives, and the listener records the URL on success.
        if (imageUrl != null && imageUrl != loadedImageUrl) {
            Glide.with(rootView)
                .asBitmap()
                .listener(BookmarkImageListener(target, this, imageUrl, imageLoadFailureListener, bookmark))
                .placeholder(R.color.av_byline)
                .load(imageUrl)
                .into(target)
        }
    }

    private fun bindTagsAndDividers(
        bookmark: Bookmark,
        customization: Customization,
        tagLongClickListener: TagsGroupView.NotesClickListener?,
        tagClickListener: TagsGroupView.TagClickListener?
    ) {
        // Tags are set for every customization type except playlist.
        val showFilledTags = bookmark.getTagStyle()
        if (customization.type != Customization.Type.PLAYLIST) {
            tagsGroupView.setTags(
                bookmark,
                showFilledTags,
                bookmark.getTags(),
                tagLongClickListener,
                tagClickListener
            )
        }

        if (!customization.isGrid) {
            val params = rowDivider.layoutParams as ViewGroup.MarginLayoutParams
            // The divider's top margin depends on whether any tag views exist: no tags uses the
            // dedicated no-tags margin, otherwise the medium spacing; setMargins runs only when
            // the value differs.
            if (tagsGroupView.childCount == 0) {
                val marginBottom = rootView.resources.getDimensionPixelSize(R.dimen.bookmarks_row_bottom_margin_no_tags)
                if (params.topMargin != marginBottom) {
                    params.setMargins(params.leftMargin, marginBottom, params.rightMargin, params.bottomMargin)
                }
            } else {
                val marginBottom = rootView.resources.getDimensionPixelSize(R.dimen.medium)
                if (params.topMargin != marginBottom) {
                    params.setMargins(params.leftMargin, marginBottom, params.rightMargin, params.bottomMargin)
                }
            }
        }

        // Only selection sets a colour here; unselected rows get the theme background in
        // applyTheme.
        if (customization.isSelected) {
            rowContainer.setBackgroundColor(themes.selectedRowColor())
        }

        verticalRowDivider.visibility = if (customization.showVerticalRowDivider) View.VISIBLE else View.GONE
    }

    private fun applyThumbnailWidth(condensed: Boolean) {
        val width = rootView.resources.getDimensionPixelSize(
            if (condensed) {
                R.dimen.bookmarks_video_thumbnail_width_condensed
            } else {
                R.dimen.bookmarks_video_thumbnail_width
            }
        )

        // Each existing layout params object is changed and assigned back, which makes the view
        // request a new layout with the new width.
        videoOrThumbnailContainer.layoutParams = videoOrThumbnailContainer.layoutParams.also {
            it.width = width
        }
        thumbnailImage.layoutParams = thumbnailImage.layoutParams.also {
            it.width = width
        }
        videoImage.layoutParams = videoImage.layoutParams.also {
            it.width = width
        }
    }

    private fun applyTheme(theme: ThemeResources, customization: Customization) {
        if (!customization.isSelected) {
            rowContainer.background = theme.backgroundDrawable()
        }
        titleTextView.setTextColor(theme.primaryTextColor())
        sourceTextView.setTextColor(theme.secondaryTextColor())
        pageIndicatorsTextView.setTextColor(theme.secondaryTextColor())
        descriptionTextView.setTextColor(theme.descriptionTextColor())

        // The foreground draws a 1-pixel border in the theme border colour with the same corner
        // radius as the container's outline.
        videoOrThumbnailContainer.background = theme.backgroundDrawable()
        videoOrThumbnailContainer.foreground = GradientDrawable().apply {
            cornerRadius = rootView.resources.getDimension(R.dimen.article_list_thumbnail_corner_radius)
            setStroke(1, theme.borderColor())
        }

        rowDivider.styleDivider(theme)
        verticalRowDivider.styleDivider(theme)
    }

    /**
     * A single-method interface, so callers can pass a lambda; BookmarkImageListener calls it with
     * the bookmark whose image failed.
     */
    fun interface ImageLoadFailureListener {
        fun onLoadFailed(bookmark: Bookmark)
    }

    /**
     * Per-bind display options; isCondensed defaults to false, and the companion holds fixed
     * unselected, non-grid, non-dynamic settings for playlist and search rows.
     */
    data class Customization(
        val isSelected: Boolean,
        val showVerticalRowDivider: Boolean,
        val isGrid: Boolean,
        val dynamicArticles: Boolean,
        val type: Type,
        val isCondensed: Boolean = false
    ) {
        enum class Type {
            ROW,
            PLAYLIST,
            SEARCH
        }

        companion object {
            val playlistDefault = Customization(
                isSelected = false,
                showVerticalRowDivider = false,
                isGrid = false,
                dynamicArticles = false,
                type = Type.PLAYLIST
            )

            val searchDefault = Customization(
                isSelected = false,
                showVerticalRowDivider = false,
                isGrid = false,
                dynamicArticles = false,
                type = Type.SEARCH
            )
        }
    }
}
