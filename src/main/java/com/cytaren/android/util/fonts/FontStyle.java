/*
 * An immutable bundle of typefaces and layout metrics for one reading font, identified by its
 * value name. equals and hashCode use only that name, so two instances with the same name are
 * interchangeable in sets and comparisons. The nested factory, shared as the static FACTORY,
 * builds instances by reading the display name, sizes, line heights and row count from Android
 * resources named by a FontResource. It can also find a style by value name in a collection. The
 * title and source size getters add two units when larger text is enabled.
 */
package com.cytaren.android.util.fonts;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import androidx.core.content.res.ResourcesCompat;

public final class FontStyle {

    private final Typeface defaultTypeface;
    private final Typeface boldTypeface;
    private final String valueName;
    private final String displayName;
    private final float articleTitleSize;
    private final float articleSourceSize;
    private final float articleDescriptionSize;
    private final float articleTitleLineHeight;
    private final float articleDescriptionLineHeight;
    private final int articleRows;
    private final float tweetLineHeight;
    /**
     * Copied straight from the FontResource, unlike most metrics, which are read from Android
     * resources.
     */
    private final float characterWidthRatio;
    private final FontCategory category;
    private final Typeface mediumTypeface;

    /**
     * Stores every value exactly as given; no null or range checks are made.
     */
    public FontStyle(Typeface defaultTypeface, Typeface boldTypeface, String valueName, String displayName, float articleTitleSize, float articleSourceSize, float articleDescriptionSize, float articleTitleLineHeight, float articleDescriptionLineHeight, int articleRows, float tweetLineHeight, float characterWidthRatio, FontCategory category, Typeface mediumTypeface) {
        this.defaultTypeface = defaultTypeface;
        this.boldTypeface = boldTypeface;
        this.valueName = valueName;
        this.displayName = displayName;
        this.articleTitleSize = articleTitleSize;
        this.articleSourceSize = articleSourceSize;
        this.articleDescriptionSize = articleDescriptionSize;
        this.articleTitleLineHeight = articleTitleLineHeight;
        this.articleDescriptionLineHeight = articleDescriptionLineHeight;
        this.articleRows = articleRows;
        this.tweetLineHeight = tweetLineHeight;
        this.characterWidthRatio = characterWidthRatio;
        this.category = category;
        this.mediumTypeface = mediumTypeface;
    }

    public final float getArticleDescriptionLineHeight() {
        return this.articleDescriptionLineHeight;
    }

    public final int getArticleRows() {
        return this.articleRows;
    }

    public final float getArticleSourceSize(boolean largerTextEnabled) {
        // Example: a source size of 12 becomes 14 when larger text is enabled and stays 12
        // otherwise; the int 2 is widened to float.
        return this.articleSourceSize + (largerTextEnabled ? 2 : 0);
    }

    public final float getArticleTitleLineHeight() {
        return this.articleTitleLineHeight;
    }

    public final float getArticleTitleSize(boolean largerTextEnabled) {
        // Gets the same two-unit increase as the source size; for example, 18 becomes 20.
        return this.articleTitleSize + (largerTextEnabled ? 2 : 0);
    }

    public final FontCategory getCategory() {
        return this.category;
    }

    public final float getCharacterWidthRatio() {
        return this.characterWidthRatio;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final float getTweetLineHeight() {
        return this.tweetLineHeight;
    }

    public final Typeface getBoldTypeface() {
        return this.boldTypeface;
    }

    public final Typeface getDefaultTypeface() {
        return this.defaultTypeface;
    }

    public final Typeface getMediumTypeface() {
        return this.mediumTypeface;
    }

    public final String getValueName() {
        return this.valueName;
    }

    // Fonts are equal when their value names match.
    public boolean equals(Object other) {
        String str = this.valueName;
        FontStyle font = other instanceof FontStyle ? (FontStyle) other : null;
        // Objects.equals accepts a null name on either side.
        return Objects.equals(str, font != null ? font.valueName : null);
    }

    // The value name alone, as equals compares.
    public int hashCode() {
        return Objects.hashCode(this.valueName);
    }

    /**
     * A stateless helper; its private constructor is called only by the static block, which stores
     * the result in FACTORY.
     */
    public static final class FontStyleFactory  {

        private FontStyleFactory() {
        }

        public final FontStyle create(Resources resources, FontResource fontResource, Typeface typefaceDefault, Typeface typefaceBold, Typeface typefaceMedium) {
            String valueName = fontResource.getValueName();
            // getString, getInteger and ResourcesCompat.getFloat throw Resources.NotFoundException
            // when a resource id is missing.
            String string = resources.getString(fontResource.getDisplayNameRes());
            // The argument order must match the constructor: resource-backed sizes and line
            // heights first, then the integer row count, the FontResource's own width ratio and
            // category, and the medium typeface last.
            return new FontStyle(typefaceDefault, typefaceBold, valueName, string, ResourcesCompat.getFloat(resources, fontResource.getArticleTitleTextSizeRes()), ResourcesCompat.getFloat(resources, fontResource.getArticleSourceSizeRes()), ResourcesCompat.getFloat(resources, fontResource.getArticleDescriptionSizeRes()), ResourcesCompat.getFloat(resources, fontResource.getArticleTitleLineHeightRes()), ResourcesCompat.getFloat(resources, fontResource.getArticleDescriptionLineHeightRes()), resources.getInteger(fontResource.getArticleRowsRes()), ResourcesCompat.getFloat(resources, fontResource.getTweetLineHeightRes()), fontResource.getCharacterWidthRatio(), fontResource.getCategory(), typefaceMedium);
        }

        /**
         * A linear scan that returns the first style whose value name equals the given name, or
         * null when none matches or the collection is empty.
         */
        public final FontStyle findByValueName(Collection<FontStyle> allFonts, String fontValueName) {
            Object obj;
            Iterator it = allFonts.iterator();
            while (true) {
                if (it.hasNext()) {
                    obj = it.next();
                    if (Objects.equals(((FontStyle) obj).getValueName(), fontValueName)) {
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
            return (FontStyle) obj;
        }
    }

    static {
        // FACTORY is final and assigned here, so it exists before any static use of FontStyle.
        FontStyle.FontStyleFactory fontStyleFactory = new FontStyle.FontStyleFactory();
        FACTORY = fontStyleFactory;
    }

    /**
     * A debug string listing every field; the typefaces print through their own toString.
     */
    public String toString() {
        return "Font(typefaceDefault=" + this.defaultTypeface + ", typefaceBold=" + this.boldTypeface + ", valueName=" + this.valueName + ", displayName=" + this.displayName + ", articleTitleSize=" + this.articleTitleSize + ", articleSourceSize=" + this.articleSourceSize + ", articleDescriptionSize=" + this.articleDescriptionSize + ", articleTitleLineHeight=" + this.articleTitleLineHeight + ", articleDescriptionLineHeight=" + this.articleDescriptionLineHeight + ", articleRows=" + this.articleRows + ", tweetLineHeight=" + this.tweetLineHeight + ", characterWidthRatio=" + this.characterWidthRatio + ", category=" + this.category + ", typefaceMedium=" + this.mediumTypeface + ")";
    }

    public static final FontStyle.FontStyleFactory FACTORY;
}
