/*
 * Describes each bundled reading typeface as a singleton subclass of a sealed class, pairing its
 * font file names with the Android string, dimension and integer resource ids used to lay out
 * article, bookmark and tweet text in that face. Callers pick an entry from the companion's list
 * or by matching on the sealed type. They then load typefaces from the file names and resolve the
 * resource ids against a Context to get labels, sizes, line heights and row counts. Nothing
 * changes after class loading: every property returns a constant, so one entry can be read from
 * any screen without coordination.
 */
package com.cytaren.android.util.fonts

import androidx.annotation.DimenRes
import androidx.annotation.IntegerRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.cytaren.android.R

/**
 * Sealed, so a when over a FontResource is exhaustive across the ten data objects below, and a new
 * subclass forces such branches to be updated. A new subclass must also be added to the all list
 * by hand, because nothing collects subclasses automatically. Keep stops code shrinking from
 * removing or renaming the class.
 */
@Keep
sealed class FontResource {

    companion object {
        /**
         * The getter builds a new ten-element list on every read rather than caching one. Its
         * order is fixed by this literal: the four serif faces first, then the four sans-serif
         * faces, then the two accessibility faces.
         */
        val all: List<FontResource>
            get() = listOf(
                LyonResource,
                ElenaResource,
                TisaResource,
                LiterataResource,
                IdealSansResource,
                ProximaNovaResource,
                FFMetaResource,
                RobotoResource,
                AtkinsonResource,
                OpenDyslexicResource
            )
    }

    /**
     * Plain file names with an extension and no directory part. Entries mix .otf and .ttf files,
     * so a loader must use the name exactly as given rather than append an extension.
     */
    abstract val typefaceDefaultPath: String
    /**
     * Required for every entry, unlike the medium weight below.
     */
    abstract val typefaceBoldPath: String
    /**
     * Defaults to null, and only LiterataResource and RobotoResource override it, so code reading
     * a medium weight must handle null for the other eight entries.
     */
    open val typefaceMediumPath: String? = null
    /**
     * Lowercase, hyphen-separated key such as "ideal-sans". All ten values are distinct, so the
     * key identifies exactly one entry.
     */
    abstract val valueName: String

    /**
     * Holds an id, not text, so it must be resolved through a Context or Resources before display.
     */
    @get:StringRes
    abstract val displayNameRes: Int

    /**
     * This and the size and line-height ids below are dimension ids, read with
     * Resources.getDimension or getDimensionPixelSize. Most faces point at their own suffixed set,
     * so each face can be sized separately.
     */
    @get:DimenRes
    abstract val articleTitleTextSizeRes: Int

    @get:DimenRes
    abstract val articleDescriptionSizeRes: Int

    @get:DimenRes
    abstract val articleSourceSizeRes: Int

    @get:DimenRes
    abstract val articleTitleLineHeightRes: Int

    @get:DimenRes
    abstract val articleDescriptionLineHeightRes: Int

    @get:DimenRes
    abstract val tweetLineHeightRes: Int

    /**
     * Integer resource id read with Resources.getInteger, giving the number of rows for a bookmark
     * row in this face.
     */
    @get:IntegerRes
    abstract val articleRowsRes: Int

    /**
     * A literal per face rather than a resource, ranging from 1.611 for OpenDyslexicResource to
     * 2.462 for ElenaResource. The overrides assign it directly instead of using get(), so each
     * object stores it in a backing field set when that object is initialized.
     */
    abstract val characterWidthRatio: Float

    /**
     * Groups entries as SERIF, SANS_SERIF or ACCESSIBILITY. The list above holds four, four and
     * two of these respectively.
     */
    abstract val category: FontCategory

    /**
     * Being a data object, each entry gets a toString equal to its object name, such as
     * "LyonResource", and equals and hashCode consistent with its single instance. This toString
     * is separate from valueName.
     */
    @Keep
    data object LyonResource : FontResource() {
        override val typefaceDefaultPath get() = "LyonText-Regular.otf"
        override val typefaceBoldPath get() = "LyonText-Bold.otf"
        override val valueName get() = "lyon"

        override val displayNameRes get() = R.string.style_font_display_name_lyon

        override val articleTitleTextSizeRes get() = R.dimen.article_title_text_size_lyon
        override val articleDescriptionSizeRes get() = R.dimen.article_description_size_lyon
        override val articleSourceSizeRes get() = R.dimen.article_source_size_lyon
        override val articleTitleLineHeightRes get() = R.dimen.article_title_line_height_lyon
        override val articleDescriptionLineHeightRes get() = R.dimen.article_description_line_height_lyon
        /**
         * Uses the Lyon-suffixed integer, which RobotoResource also reads, so editing that
         * resource changes both faces.
         */
        override val articleRowsRes get() = R.integer.bookmark_row_font_rows_lyon
        override val tweetLineHeightRes get() = R.dimen.tweet_line_height_lyon
        override val characterWidthRatio = 2.352f
        override val category = FontCategory.SERIF
    }

    @Keep
    data object ElenaResource : FontResource() {
        override val typefaceDefaultPath get() = "ElenaCL-Regular.otf"
        override val typefaceBoldPath get() = "ElenaCL-Bold.otf"
        override val valueName get() = "elena"

        override val displayNameRes get() = R.string.style_font_display_name_elena

        override val articleTitleTextSizeRes get() = R.dimen.article_title_text_size_elena
        override val articleDescriptionSizeRes get() = R.dimen.article_description_size_elena
        override val articleSourceSizeRes get() = R.dimen.article_source_size_elena
        override val articleTitleLineHeightRes get() = R.dimen.article_title_line_height_elena
        override val articleDescriptionLineHeightRes get() = R.dimen.article_description_line_height_elena
        override val articleRowsRes get() = R.integer.bookmark_row_font_rows_elena
        override val tweetLineHeightRes get() = R.dimen.tweet_line_height_elena
        override val characterWidthRatio = 2.462f
        override val category = FontCategory.SERIF
    }

    @Keep
    data object TisaResource : FontResource() {
        override val typefaceDefaultPath get() = "TisaMobiPro.ttf"
        override val typefaceBoldPath get() = "TisaMobiPro-Bold.ttf"
        override val valueName get() = "tisa"

        override val displayNameRes get() = R.string.style_font_display_name_tisa

        override val articleTitleTextSizeRes get() = R.dimen.article_title_text_size_tisa
        override val articleDescriptionSizeRes get() = R.dimen.article_description_size_tisa
        override val articleSourceSizeRes get() = R.dimen.article_source_size_tisa
        override val articleTitleLineHeightRes get() = R.dimen.article_title_line_height_tisa
        override val articleDescriptionLineHeightRes get() = R.dimen.article_description_line_height_tisa
        override val articleRowsRes get() = R.integer.bookmark_row_font_rows_tisa
        override val tweetLineHeightRes get() = R.dimen.tweet_line_height_tisa
        override val characterWidthRatio = 2.291f
        override val category = FontCategory.SERIF
    }

    @Keep
    data object LiterataResource : FontResource() {
        override val typefaceDefaultPath get() = "Literata-Regular.ttf"
        override val typefaceBoldPath get() = "Literata-Bold.ttf"
        /**
         * One of only two entries that supply a medium weight file.
         */
        override val typefaceMediumPath get() = "Literata-Medium.ttf"
        override val valueName get() = "literata"

        override val displayNameRes get() = R.string.style_font_display_name_literata

        override val articleTitleTextSizeRes get() = R.dimen.article_title_text_size_literata
        override val articleDescriptionSizeRes get() = R.dimen.article_description_size_literata
        override val articleSourceSizeRes get() = R.dimen.article_source_size_literata
        override val articleTitleLineHeightRes get() = R.dimen.article_title_line_height_literata
        override val articleDescriptionLineHeightRes get() = R.dimen.article_description_line_height_literata
        override val articleRowsRes get() = R.integer.bookmark_row_font_rows_literata
        override val tweetLineHeightRes get() = R.dimen.tweet_line_height_literata
        override val characterWidthRatio = 2.050f
        override val category = FontCategory.SERIF
    }

    @Keep
    data object IdealSansResource : FontResource() {
        /**
         * The regular weight here is the Book file, not a file named Regular.
         */
        override val typefaceDefaultPath get() = "IdealSansSSm-Book.otf"
        override val typefaceBoldPath get() = "IdealSansSSm-Bold.otf"
        override val valueName get() = "ideal-sans"

        override val displayNameRes get() = R.string.style_font_display_name_ideal_sans

        override val articleTitleTextSizeRes get() = R.dimen.article_title_text_size_ideal_sans
        override val articleDescriptionSizeRes get() = R.dimen.article_description_size_ideal_sans
        override val articleSourceSizeRes get() = R.dimen.article_source_size_ideal_sans
        override val articleTitleLineHeightRes get() = R.dimen.article_title_line_height_ideal_sans
        override val articleDescriptionLineHeightRes get() = R.dimen.article_description_line_height_ideal_sans
        override val articleRowsRes get() = R.integer.bookmark_row_font_rows_ideal_sans
        override val tweetLineHeightRes get() = R.dimen.tweet_line_height_ideal_sans
        override val characterWidthRatio = 2.117f
        override val category = FontCategory.SANS_SERIF
    }

    @Keep
    data object ProximaNovaResource : FontResource() {
        override val typefaceDefaultPath get() = "ProximaNova-Regular.otf"
        override val typefaceBoldPath get() = "ProximaNova-Bold.otf"
        override val valueName get() = "proxima-nova"

        override val displayNameRes get() = R.string.style_font_display_name_proxima_nova

        override val articleTitleTextSizeRes get() = R.dimen.article_title_text_size_proxima_nova
        override val articleDescriptionSizeRes get() = R.dimen.article_description_size_proxima_nova
        override val articleSourceSizeRes get() = R.dimen.article_source_size_proxima_nova
        override val articleTitleLineHeightRes get() = R.dimen.article_title_line_height_proxima_nova
        override val articleDescriptionLineHeightRes get() = R.dimen.article_description_line_height_proxima_nova
        override val articleRowsRes get() = R.integer.bookmark_row_font_rows_proxima_nova
        override val tweetLineHeightRes get() = R.dimen.tweet_line_height_proxima_nova
        override val characterWidthRatio = 2.31f
        override val category = FontCategory.SANS_SERIF
    }

    @Keep
    data object FFMetaResource : FontResource() {
        /**
         * Regular weight comes from the Norm file of this family.
         */
        override val typefaceDefaultPath get() = "MetaPro1-Norm.otf"
        override val typefaceBoldPath get() = "MetaPro1-Bold.otf"
        override val valueName get() = "ff-meta"

        override val displayNameRes get() = R.string.style_font_display_name_ff_meta

        override val articleTitleTextSizeRes get() = R.dimen.article_title_text_size_ff_meta
        override val articleDescriptionSizeRes get() = R.dimen.article_description_size_ff_meta
        override val articleSourceSizeRes get() = R.dimen.article_source_size_ff_meta
        override val articleTitleLineHeightRes get() = R.dimen.article_title_line_height_ff_meta
        override val articleDescriptionLineHeightRes get() = R.dimen.article_description_line_height_ff_meta
        override val articleRowsRes get() = R.integer.bookmark_row_font_rows_ff_meta
        override val tweetLineHeightRes get() = R.dimen.tweet_line_height_ff_meta
        override val characterWidthRatio = 2.342f
        override val category = FontCategory.SANS_SERIF
    }

    @Keep
    data object RobotoResource : FontResource() {
        override val typefaceDefaultPath get() = "Roboto-Regular.ttf"
        override val typefaceBoldPath get() = "Roboto-Bold.ttf"
        /**
         * RobotoResource also overrides the medium weight, together with LiterataResource.
         */
        override val typefaceMediumPath get() = "Roboto-Medium.ttf"
        override val valueName get() = "roboto"

        override val displayNameRes get() = R.string.style_font_display_name_roboto

        /**
         * Reads the shared _default dimension resources instead of a Roboto-suffixed set, so
         * editing those defaults changes this face's article sizes and line heights.
         */
        override val articleTitleTextSizeRes get() = R.dimen.article_title_text_size_default
        override val articleDescriptionSizeRes get() = R.dimen.article_description_size_default
        override val articleSourceSizeRes get() = R.dimen.article_source_size_default
        override val articleTitleLineHeightRes get() = R.dimen.article_title_line_height_default
        override val articleDescriptionLineHeightRes get() = R.dimen.article_description_line_height_default
        /**
         * Reads the Lyon row-count integer, so changing bookmark_row_font_rows_lyon also changes
         * the rows for this face.
         */
        override val articleRowsRes get() = R.integer.bookmark_row_font_rows_lyon
        /**
         * Tweet line height likewise comes from the shared default dimension.
         */
        override val tweetLineHeightRes get() = R.dimen.tweet_line_height_default
        /**
         * Same ratio as IdealSansResource, 2.117.
         */
        override val characterWidthRatio = 2.117f
        override val category = FontCategory.SANS_SERIF
    }

    @Keep
    data object AtkinsonResource : FontResource() {
        override val typefaceDefaultPath get() = "AtkinsonHyperlegibleNext-Regular.otf"
        override val typefaceBoldPath get() = "AtkinsonHyperlegibleNext-Bold.otf"
        override val valueName get() = "atkinson"

        override val displayNameRes get() = R.string.style_font_display_name_atkinson

        override val articleTitleTextSizeRes get() = R.dimen.article_title_text_size_atkinson
        override val articleDescriptionSizeRes get() = R.dimen.article_description_size_atkinson
        override val articleSourceSizeRes get() = R.dimen.article_source_size_atkinson
        override val articleTitleLineHeightRes get() = R.dimen.article_title_line_height_atkinson
        override val articleDescriptionLineHeightRes get() = R.dimen.article_description_line_height_atkinson
        override val articleRowsRes get() = R.integer.bookmark_row_font_rows_atkinson
        override val tweetLineHeightRes get() = R.dimen.tweet_line_height_atkinson
        override val characterWidthRatio = 2.200f
        /**
         * One of the two entries in the ACCESSIBILITY category, listed after all serif and
         * sans-serif faces.
         */
        override val category = FontCategory.ACCESSIBILITY
    }

    @Keep
    data object OpenDyslexicResource : FontResource() {
        override val typefaceDefaultPath get() = "OpenDyslexic-Regular.otf"
        override val typefaceBoldPath get() = "OpenDyslexic-Bold.otf"
        override val valueName get() = "open-dyslexic"

        override val displayNameRes get() = R.string.style_font_display_name_open_dyslexic

        override val articleTitleTextSizeRes get() = R.dimen.article_title_text_size_open_dyslexic
        override val articleDescriptionSizeRes get() = R.dimen.article_description_size_open_dyslexic
        override val articleSourceSizeRes get() = R.dimen.article_source_size_open_dyslexic
        override val articleTitleLineHeightRes get() = R.dimen.article_title_line_height_open_dyslexic
        override val articleDescriptionLineHeightRes get() = R.dimen.article_description_line_height_open_dyslexic
        override val articleRowsRes get() = R.integer.bookmark_row_font_rows_open_dyslexic
        override val tweetLineHeightRes get() = R.dimen.tweet_line_height_open_dyslexic
        /**
         * The lowest ratio of all entries, about two thirds of ElenaResource's 2.462.
         */
        override val characterWidthRatio = 1.611f
        /**
         * Together with AtkinsonResource, the only other ACCESSIBILITY entry, this closes the list
         * built in all.
         */
        override val category = FontCategory.ACCESSIBILITY
    }

}
