/*
 * Resolves the reader's font styles. The constructor loads nine fixed styles and the full font set
 * from the FontFactory once, and the FontRepository holds the stored choice. getSelectedFont maps
 * the stored value name back to a style in that set; if nothing matches, it logs an exception and
 * returns the Lyon style. getFontOptions builds the picker list and flags each option equal to
 * that selection. setCurrentFont stores a style's value name only when the style is in the set.
 * getCurrentFont works differently: it picks Literata or the sans style from the repository's font
 * family.
 */
package com.cytaren.android.util.fonts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import app.fontlist.FontOption;
import typography.FontRepository;

import app.logging.ExceptionLogger;

public final class FontManager {

    public final FontStyle sansFont;

    private final FontStyle literataFont;
    private final FontStyle elenaFont;
    private final FontStyle ffMetaFont;
    private final FontStyle idealSansFont;
    private final FontStyle lyonFont;
    private final FontStyle proximaNovaFont;
    private final FontStyle tisaFont;
    private final FontStyle openDyslexicFont;
    private final Set<FontStyle> fontSet;
    /**
     * Returned by getSelectedFont when the stored name matches no style; the constructor points it
     * at the Lyon style.
     */
    private final FontStyle fallbackFont;
    private final FontFactory fontFactory;
    private final FontRepository fontRepository;

    public FontManager(FontFactory fontFactory, FontRepository fontRepository) {
        this.fontFactory = fontFactory;
        this.fontRepository = fontRepository;
        FontStyle font = fontFactory.getFont(FontResource.RobotoResource.INSTANCE);
        this.sansFont = font;
        FontStyle font2 = fontFactory.getFont(FontResource.LiterataResource.INSTANCE);
        this.literataFont = font2;
        FontStyle font3 = fontFactory.getFont(FontResource.ElenaResource.INSTANCE);
        this.elenaFont = font3;
        FontStyle font4 = fontFactory.getFont(FontResource.FFMetaResource.INSTANCE);
        this.ffMetaFont = font4;
        FontStyle font5 = fontFactory.getFont(FontResource.IdealSansResource.INSTANCE);
        this.idealSansFont = font5;
        FontStyle font6 = fontFactory.getFont(FontResource.LyonResource.INSTANCE);
        this.lyonFont = font6;
        FontStyle font7 = fontFactory.getFont(FontResource.ProximaNovaResource.INSTANCE);
        this.proximaNovaFont = font7;
        FontStyle font8 = fontFactory.getFont(FontResource.TisaResource.INSTANCE);
        this.tisaFont = font8;
        FontStyle font9 = fontFactory.getFont(FontResource.OpenDyslexicResource.INSTANCE);
        this.openDyslexicFont = font9;
        // The set searched by getSelectedFont and setCurrentFont; getFontOptions instead asks the
        // factory for each resource.
        this.fontSet = fontFactory.getFonts();
        this.fallbackFont = font6;
    }

    public final FontStyle getCurrentFont() {
        // Any family other than exactly "serif", including null, yields the sans style, because
        // Objects.equals accepts null.
        return Objects.equals(this.fontRepository.getFontFamily(), "serif") ? this.literataFont : this.sansFont;
    }

    public final List<FontOption> getFontOptions() {
        FontStyle currentFont = getSelectedFont();
        Iterable fontResources = FontResource.Companion.getAll();
        // collectionSizeOrDefault uses the resources' size when they form a Collection and 10
        // otherwise; it only sets the initial capacity.
        List<FontOption> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fontResources, 10));
        for (Object next : fontResources) {
            FontStyle font = this.fontFactory.getFont((FontResource) next);
            // FontStyle equality compares only value names, so an option is marked selected when
            // its name matches the selection, whether or not the factory returned the same
            // instance.
            list.add(new FontOption(font, Objects.equals(font, currentFont)));
        }
        return list;
    }

    public final FontStyle getSelectedFont() {
        String valueName = this.fontRepository.getSelectedFontName();
        // A linear search that returns the first style with this value name, or null when none
        // matches.
        FontStyle font = FontStyle.FACTORY.findByValueName(this.fontSet, valueName);
        if (font == null) {
            // The failure is logged and swallowed, so callers get the fallback style instead of
            // null.
            ExceptionLogger.logSwallowed(new UnableToGetFontException(), "Fonts", "Unable to get font.");
            font = this.fallbackFont;
        }
        return font;
    }

    public final FontStyle getLyonFont() {
        return this.lyonFont;
    }

    public final FontStyle getTisaFont() {
        return this.tisaFont;
    }

    public final FontStyle getElenaFont() {
        return this.elenaFont;
    }

    public final FontStyle getProximaNovaFont() {
        return this.proximaNovaFont;
    }

    public final FontStyle getIdealSansFont() {
        return this.idealSansFont;
    }

    public final FontStyle getFfMetaFont() {
        return this.ffMetaFont;
    }

    public final void setCurrentFont(FontStyle font) {
        Object obj;
        FontStyle fontToSet = null;
        if (font != null) {
            Set set = this.fontSet;
            Iterable iterable = set;
            obj = null;
            // An empty set skips the search, so the style is rejected and logged below.
            if (set == null || !set.isEmpty()) {
                Iterator it = iterable.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (Objects.equals((FontStyle) it.next(), font)) {
                        obj = font;
                        break;
                    }
                }
            }
            fontToSet = (FontStyle) obj;
        }
        if (fontToSet != null) {
            // Only the value name is stored; getSelectedFont later resolves it back through the
            // set.
            this.fontRepository.setSelectedFontName(fontToSet.getValueName());
        } else {
            // A null or unknown style is logged rather than thrown; the message uses its value
            // name, or "Unknown font" when the style or its name is null.
            ExceptionLogger.logSwallowed(new IllegalFontException(font != null && font.getValueName() != null ? font.getValueName() : "Unknown font"), "Fonts", "Error setting current font");
        }
    }
}
