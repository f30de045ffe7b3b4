/*
 * Describes one selectable font as an immutable value: a regular and a bold Typeface, a stored
 * value name, a localized display name and the text metrics used to lay out articles and tweets.
 * The companion's create builds an instance by reading every metric from Android resources whose
 * ids a FontResource supplies, and findByValueName picks an instance out of a collection by its
 * stored name. Identity rests on the value name alone, so the typefaces and metrics never affect
 * equals or hashCode, and three size getters can enlarge a base size on request.
 */
package com.cytaren.android.util.fonts;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.res.ResourcesCompat;

public final class FontOption {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private final float articleDescriptionLineHeight;
    private final float articleDescriptionSize;
    private final int articleRows;
    private final float articleSourceSize;
    private final float articleTitleLineHeight;
    private final float articleTitleSize;
    private final float tweetLineHeight;
    private final String displayName;
    private final String valueName;
    private final Typeface typefaceBold;
    private final Typeface typefaceDefault;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Walks the collection in its iteration order and returns the first option whose value
         * name equals str, or null when none matches or the collection is empty. Because every
         * option's value name is non-null, a null str never matches and yields null.
         */
        public final FontOption findByValueName(Collection<FontOption> collection, String str) {
            Intrinsics.checkNotNullParameter(collection, "allFonts");
            Iterator<FontOption> it = collection.iterator();
            while (it.hasNext()) {
                FontOption fontOption = it.next();
                if (Intrinsics.areEqual(fontOption.getValueName(), str)) {
                    return fontOption;
                }
            }
            return null;
        }

        /**
         * Each non-null check fails before any resource is read. Sizes and line heights come
         * through ResourcesCompat.getFloat, the row count through getInteger and the display name
         * through getString, so each id from fontResource must name a resource of that kind.
         */
        public final FontOption create(Resources resources, FontResource fontResource, Typeface typeface, Typeface typeface2) {
            Intrinsics.checkNotNullParameter(resources, "resources");
            Intrinsics.checkNotNullParameter(fontResource, "fontResource");
            Intrinsics.checkNotNullParameter(typeface, "typefaceDefault");
            Intrinsics.checkNotNullParameter(typeface2, "typefaceBold");
            String n = fontResource.getValueName();
            String string = resources.getString(fontResource.getDisplayNameRes());
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // Arguments follow the constructor's positional order: title size, source size,
            // description size, title line height, description line height, rows, tweet line
            // height; swapping two of the floats would still compile.
            return new FontOption(typeface, typeface2, n, string, ResourcesCompat.getFloat(resources, fontResource.getArticleTitleTextSizeRes()), ResourcesCompat.getFloat(resources, fontResource.getArticleSourceSizeRes()), ResourcesCompat.getFloat(resources, fontResource.getArticleDescriptionSizeRes()), ResourcesCompat.getFloat(resources, fontResource.getArticleTitleLineHeightRes()), ResourcesCompat.getFloat(resources, fontResource.getArticleDescriptionLineHeightRes()), resources.getInteger(fontResource.getArticleRowsRes()), ResourcesCompat.getFloat(resources, fontResource.getTweetLineHeightRes()));
        }
    }

    /**
     * The float and int parameters are stored unchecked, so zero or negative metrics pass through
     * as given.
     */
    public FontOption(Typeface typeface, Typeface typeface2, String str, String str2, float f, float f2, float f3, float f4, float f5, int i, float f6) {
        Intrinsics.checkNotNullParameter(typeface, "typefaceDefault");
        Intrinsics.checkNotNullParameter(typeface2, "typefaceBold");
        Intrinsics.checkNotNullParameter(str, "valueName");
        Intrinsics.checkNotNullParameter(str2, "displayName");
        this.typefaceDefault = typeface;
        this.typefaceBold = typeface2;
        this.valueName = str;
        this.displayName = str2;
        this.articleTitleSize = f;
        this.articleSourceSize = f2;
        this.articleDescriptionSize = f3;
        this.articleTitleLineHeight = f4;
        this.articleDescriptionLineHeight = f5;
        this.articleRows = i;
        this.tweetLineHeight = f6;
    }

    public final float getArticleDescriptionLineHeight() {
        return this.articleDescriptionLineHeight;
    }

    /**
     * When z is true the stored size grows by a fixed 2.0f, for example 14.0 becomes 16.0; the
     * source and title getters below do the same, while the line heights and row count have no
     * such variant.
     */
    public final float getArticleDescriptionSize(boolean z) {
        return z ? this.articleDescriptionSize + 2.0f : this.articleDescriptionSize;
    }

    public final int getArticleRows() {
        return this.articleRows;
    }

    public final float getArticleSourceSize(boolean z) {
        return z ? this.articleSourceSize + 2.0f : this.articleSourceSize;
    }

    public final float getArticleTitleLineHeight() {
        return this.articleTitleLineHeight;
    }

    public final float getArticleTitleSize(boolean z) {
        return z ? this.articleTitleSize + 2.0f : this.articleTitleSize;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final float getTweetLineHeight() {
        return this.tweetLineHeight;
    }

    public final Typeface getTypefaceBold() {
        return this.typefaceBold;
    }

    public final Typeface getTypefaceDefault() {
        return this.typefaceDefault;
    }

    public final String getValueName() {
        return this.valueName;
    }

    public String toString() {
        Typeface typeface = this.typefaceDefault;
        Typeface typeface2 = this.typefaceBold;
        String str = this.valueName;
        String str2 = this.displayName;
        float f = this.articleTitleSize;
        float f2 = this.articleSourceSize;
        float f3 = this.articleDescriptionSize;
        float f4 = this.articleTitleLineHeight;
        float f5 = this.articleDescriptionLineHeight;
        int i = this.articleRows;
        float f6 = this.tweetLineHeight;
        return "Font(typefaceDefault=" + typeface + ", typefaceBold=" + typeface2 + ", valueName=" + str + ", displayName=" + str2 + ", articleTitleSize=" + f + ", articleSourceSize=" + f2 + ", articleDescriptionSize=" + f3 + ", articleTitleLineHeight=" + f4 + ", articleDescriptionLineHeight=" + f5 + ", articleRows=" + i + ", tweetLineHeight=" + f6 + ")";
    }

    // Fonts are equal when their value names match.
    public boolean equals(Object obj) {
        String name = this.valueName;
        String str = null;
        // A null or non-FontOption argument leaves str null, and because valueName is never null
        // the result is then false.
        FontOption fontOption = obj instanceof FontOption ? (FontOption) obj : null;
        if (fontOption != null) {
            str = fontOption.valueName;
        }
        return Intrinsics.areEqual((Object) name, (Object) str);
    }

    // The value name alone, as equals compares.
    public int hashCode() {
        return this.valueName.hashCode();
    }
}
