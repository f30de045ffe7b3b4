/*
 * Binds one highlight row of a RecyclerView list: theme colors, font styling, an optional article
 * title and byline header, the quoted snippet, an optional note, an ink preview bitmap drawn from
 * strokes, a relative timestamp, a divider and a click callback. Factory inflates the row layout
 * and turns an optional dimension resource into pixels, which init applies once as horizontal
 * margins. Each bind call restyles the whole row, so a reused holder shows no state left from its
 * previous item. The holder owns the rendered ink bitmap and recycles it in clearInkPreview before
 * any new one is drawn.
 */
package highlightlist

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cytaren.android.R
import com.cytaren.android.util.fonts.FontManager
import app.databinding.RowHighlightListBinding
import ink.drawing.InkUtilsKt
import app.support.RelativeTimeFormatter.formatRelativeTime
import app.util.TextViewKt.setLineSpacingMultiplier
import app.util.TextViewKt.setTextSizeSp
import app.util.TextViewKt.setTextOrHide
import app.theme2.ThemeResources
import ink.drawing.InkStroke
import app.theme2.styleDivider

/**
 * When built through Factory, dimensionResId already holds a pixel size, not a resource id.
 */
class HighlightViewHolder(
    private val binding: RowHighlightListBinding,
    private val themes: ThemeResources,
    private val fonts: FontManager,
    private val dimensionResId: Int?,
) : RecyclerView.ViewHolder(binding.root) {
    init {
        // Margins are set once here, not in bind, because they stay on the layout params when the
        // holder is reused.
        dimensionResId?.let { applyMargins(it) }
    }

    /**
     * Set only by bindInkPreview and released only by clearInkPreview.
     */
    private var inkBitmap: Bitmap? = null

    private fun applyMargins(margin: Int) {
        // Drops the root's horizontal padding so the child margins alone set the side insets; top
        // and bottom padding are kept.
        binding.root.setPaddingRelative(0, binding.root.paddingTop, 0, binding.root.paddingBottom)

        setViewMargins(binding.articleTitle, margin, margin)
        setViewMargins(binding.articleByline, margin, margin)
        // highlightBorder gets only a start margin and snippet only an end margin; the other side
        // of each keeps its layout value.
        setViewMargins(binding.highlightBorder, margin, null)
        setViewMargins(binding.snippet, null, margin)
        setViewMargins(binding.noteText, margin, margin)
        setViewMargins(binding.inkPreview, margin, margin)
        setViewMargins(binding.timeLabel, margin, margin)
        setViewMargins(binding.divider, margin, margin)
    }

    /**
     * A null side is left untouched. Start/end and left/right are written with the same value so
     * the margin holds in either layout direction. The cast throws if the view's params are not
     * MarginLayoutParams.
     */
    private fun setViewMargins(view: View, start: Int?, end: Int?) {
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        if (start != null) {
            lp.marginStart = start
            lp.leftMargin = start
        }
        if (end != null) {
            lp.marginEnd = end
            lp.rightMargin = end
        }
        view.layoutParams = lp
    }

    /**
     * Runs on every bind so a recycled row picks up the current theme colors.
     */
    private fun applyThemeColors() {
        binding.root.setBackgroundColor(themes.backgroundColor())
        binding.articleTitle.setTextColor(themes.titleColor())
        binding.articleByline.setTextColor(themes.subtitleColor())
        binding.highlightBorder.setBackgroundColor(themes.secondaryColor())
        binding.snippet.setTextColor(themes.secondaryColor())
        binding.noteText.setTextColor(themes.secondaryColor())
        binding.inkPreview.strokeColor = ColorStateList.valueOf(themes.strokeColor())
        binding.timeLabel.setTextColor(themes.subtitleColor())
        binding.divider.styleDivider(themes, inBottomSheet = true)
    }

    fun bind(item: HighlightListItem.HighlightItem, ink: List<InkStroke>, listener: HighlightListener) {
        val highlight = item.highlight

        applyThemeColors()

        val font = fonts.getSelectedFont()
        val typeface = font.defaultTypeface
        // Selects the tablet or phone variant of the font sizes below.
        val isTablet = binding.root.resources.getBoolean(R.bool.isTablet)

        // Article metadata header (title + byline)
        binding.articleTitle.visibility = if (item.showArticleMetadata) View.VISIBLE else View.GONE
        // Title and byline are shown or hidden together.
        binding.articleByline.visibility = if (item.showArticleMetadata) View.VISIBLE else View.GONE
        if (item.showArticleMetadata) {
            binding.articleTitle.typeface = typeface
            setTextSizeSp(binding.articleTitle, font.getArticleTitleSize(isTablet))
            setLineSpacingMultiplier(binding.articleTitle, font.articleTitleLineHeight)

            binding.articleByline.typeface = typeface
            setTextSizeSp(binding.articleByline, font.getArticleSourceSize(isTablet))
            setLineSpacingMultiplier(binding.articleByline, font.articleDescriptionLineHeight)

            // Title
            binding.articleTitle.text = highlight.title

            // Byline
            val author = highlight.author ?: highlight.sourceTitle ?: ""
            // Computed at bind time, so the text stays as it is until the row is bound again.
            val timeAgo = formatRelativeTime(highlight.timeMillis, System.currentTimeMillis())
            val bylineText = binding.root.context.getString(R.string.time_ago, timeAgo)
            val fullByline = if (author.isNotBlank()) {
                binding.root.context.getString(R.string.note_byline, author, bylineText)
            } else {
                bylineText
            }
            binding.articleByline.text = fullByline
        }

        // Highlight quoted text
        binding.snippet.typeface = fonts.getSelectedFont().defaultTypeface
        binding.snippet.setLineSpacing(0f, fonts.getSelectedFont().articleDescriptionLineHeight)
        binding.snippet.text = highlight.text

        // Annotation fields
        binding.noteText.typeface = Typeface.SANS_SERIF
        binding.noteText.setLineSpacing(0f, font.articleDescriptionLineHeight)

        // A null or blank note hides the note view.
        setTextOrHide(binding.noteText, highlight.note) { !it.isNullOrBlank() }

        bindInkPreview(ink)

        // Timestamp
        binding.timeLabel.visibility = if (item.showArticleMetadata) View.GONE else View.VISIBLE
        binding.timeLabel.typeface = Typeface.SANS_SERIF
        setTextSizeSp(binding.timeLabel, font.getArticleSourceSize(isTablet))
        val timeAgo = formatRelativeTime(highlight.timeMillis, System.currentTimeMillis())
        binding.timeLabel.text = binding.root.context.getString(R.string.time_ago, timeAgo)

        // INVISIBLE keeps the divider's space in the layout, so the last row of a section keeps
        // the same height.
        binding.divider.visibility = if (item.isLastInSection) View.INVISIBLE else View.VISIBLE

        // Replaced on each bind so a click reports the item currently bound.
        binding.root.setOnClickListener {
            listener.onHighlightSelected(highlight)
        }
    }

    private fun bindInkPreview(ink: List<InkStroke>) {
        // Clearing first releases the previous bitmap and hides the view, even when the new stroke
        // list is empty.
        clearInkPreview()
        if (ink.isEmpty()) {
            binding.inkPreview.visibility = View.GONE
            return
        }

        val params = binding.inkPreview.layoutParams as ViewGroup.MarginLayoutParams
        val horizontalSpace = binding.root.paddingStart + binding.root.paddingEnd + params.marginStart + params.marginEnd
        // Before the first layout itemView.width is 0, so screen width is used instead; e.g. 1080
        // px with 32 px margins each side and no padding gives 1016. coerceAtLeast(1) keeps the
        // width positive when the insets exceed it.
        val cellWidth = (itemView.width.takeIf { it > 0 } ?: itemView.resources.displayMetrics.widthPixels) - horizontalSpace
        val cellHeight = itemView.resources.getDimensionPixelSize(R.dimen.notes_ink_preview_height)

        inkBitmap = InkUtilsKt.renderToBitmap(
            ink,
            cellWidth.coerceAtLeast(1),
            cellHeight,
            8,
            themes.secondaryColor(),
        )
        binding.inkPreview.setImageBitmap(inkBitmap)
        // A null render result leaves the preview hidden.
        binding.inkPreview.visibility = if (inkBitmap == null) View.GONE else View.VISIBLE
    }

    fun clearInkPreview() {
        // The drawable is detached before recycle so the view never draws a recycled bitmap.
        binding.inkPreview.setImageDrawable(null)
        binding.inkPreview.visibility = View.GONE
        inkBitmap?.recycle()
        inkBitmap = null
    }

    /**
     * Inflates without attaching to the parent, since RecyclerView attaches rows itself.
     */
    companion object Factory {
        fun create(
            parentView: ViewGroup,
            themes: ThemeResources,
            fonts: FontManager,
            dimensionResId: Int? = null,
        ) = HighlightViewHolder(
            RowHighlightListBinding.inflate(
                LayoutInflater.from(parentView.context),
                parentView,
                false,
            ),
            themes,
            fonts,
            dimensionResId?.let { parentView.resources.getDimensionPixelSize(it) },
        )
    }
}
