/*
 * Builds a FontStyle for each known font resource through FontFactory once, at construction, and
 * keeps the factory's full set as the list of valid choices. getCurrentFont reads the stored name
 * from the repository on every call, with no cached copy, and falls back to the Lyon font when no
 * font in the set carries that name. getFontItems turns the set into list entries flagged with
 * whether each is current, and setCurrentFont writes a name only for a font found in the set.
 */
package com.cytaren.android.util.fonts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import app.logging.ExceptionLogger;

import kotlin.jvm.internal.Intrinsics;

import app.fontlist.FontOption;

import typography.FontRepository;

/**
 * Resolves the stored font name to a FontStyle and writes the user's choice back to
 * FontRepository by value name.
 */
public final class FontSelector {
    private final FontStyle elenaFont;
    private final Set<FontStyle> fonts;
    private final FontStyle ffMetaFont;
    private final FontStyle idealSansFont;
    private final FontStyle lyonFont;
    private final FontRepository fontRepository;
    public final FontStyle robotoFont;
    private final FontStyle proximaNovaFont;
    private final FontStyle tisaFont;
    private final FontStyle openDyslexicFont;
    private final FontStyle fallbackFont;

    /**
     * The fallback is the very Lyon instance returned by getDefaultFont, so an unresolved stored
     * name and the default give the same object.
     */
    public FontSelector(FontFactory fontFactory, FontRepository fontRepository2) {
        Intrinsics.checkNotNullParameter(fontFactory, "fontFactory");
        Intrinsics.checkNotNullParameter(fontRepository2, "fontRepository");
        this.fontRepository = fontRepository2;
        this.robotoFont = fontFactory.getFont(FontResource.RobotoResource.INSTANCE);
        this.elenaFont = fontFactory.getFont(FontResource.ElenaResource.INSTANCE);
        this.ffMetaFont = fontFactory.getFont(FontResource.FFMetaResource.INSTANCE);
        this.idealSansFont = fontFactory.getFont(FontResource.IdealSansResource.INSTANCE);
        this.lyonFont = fontFactory.getFont(FontResource.LyonResource.INSTANCE);
        this.proximaNovaFont = fontFactory.getFont(FontResource.ProximaNovaResource.INSTANCE);
        this.tisaFont = fontFactory.getFont(FontResource.TisaResource.INSTANCE);
        this.openDyslexicFont = fontFactory.getFont(FontResource.OpenDyslexicResource.INSTANCE);
        this.fonts = fontFactory.getFonts();
        FontStyle fontOption = this.lyonFont;
        this.fallbackFont = fontOption;
    }

    public final FontStyle getDefaultFont() {
        return this.lyonFont;
    }

    public final FontStyle getCurrentFont() {
        FontStyle current;
        String currentFontName = this.fontRepository.getSelectedFontName();
        current = FontStyle.FACTORY.findByValueName(this.fonts, currentFontName);
        // An unmatched or null stored name is logged and swallowed rather than thrown, and the
        // Lyon font is returned in its place.
        if (current == null) {
            ExceptionLogger.logSwallowed(new UnableToGetFontException(), "Fonts", "Unable to get font.");
            current = this.fallbackFont;
        }
        return current;
    }

    public final List<FontOption> getFontItems() {
        Iterable<FontStyle> iterable = this.fonts;
        // Capacity is the set's size, since collectionSizeOrDefault uses 10 only for iterables
        // that are not Collections; entries follow the set's iteration order.
        ArrayList<FontOption> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (FontStyle fontOption : iterable) {
            // The current font is looked up again for each entry, so a stored name that cannot be
            // resolved logs once per font. The check uses FontStyle.equals, which compares value
            // names.
            arrayList.add(new FontOption(fontOption, Intrinsics.areEqual((Object) fontOption, (Object) getCurrentFont())));
        }
        return arrayList;
    }

    public final void setCurrentFont(FontStyle current) {
        FontStyle fontOption;
        // Membership is tested with FontStyle.equals, and the name written is the argument's own.
        // An empty set or a null argument skips the write and falls through to the logging below.
        if (current != null) {
            Set<FontStyle> set = this.fonts;
            if (Objects.nonNull(set) && set.isEmpty()) {
                fontOption = null;
            } else {
                fontOption = null;
                Iterator<FontStyle> iterator = set.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    FontStyle next = iterator.next();
                    if (Intrinsics.areEqual((Object) next, (Object) current)) {
                        fontOption = current;
                        break;
                    }
                }
            }
            FontStyle fontOption2 = fontOption;
            if (fontOption2 != null) {
                this.fontRepository.setSelectedFontName(fontOption2.getValueName());
                return;
            }
        }
        String name;
        // A null argument gives the placeholder name, so setCurrentFont(null) logs an
        // IllegalFontException carrying Unknown font.
        if (current == null || (name = current.getValueName()) == null) {
            name = "Unknown font";
        }
        IllegalFontException illegalFontException = new IllegalFontException(name);
        String str = "Error setting current font";
        // The stored name is left unchanged and nothing tells the caller that the write did not
        // happen.
        ExceptionLogger.logSwallowed(illegalFontException, "Fonts", str);
    }
}
