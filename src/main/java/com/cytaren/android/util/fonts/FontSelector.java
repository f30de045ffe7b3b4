package com.cytaren.android.util.fonts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import app.logging.ExceptionLogger;

import kotlin.jvm.internal.Intrinsics;

import typography.FontEntry;
import typography.FontRepository;

/**
 * Resolves the stored font name to a FontOption and writes the user's choice back to
 * FontRepository by value name.
 */
public final class FontSelector {
    private final FontOption elenaFont;
    private final Set<FontOption> fonts;
    private final FontOption ffMetaFont;
    private final FontOption idealSansFont;
    private final FontOption lyonFont;
    private final FontRepository fontRepository;
    public final FontOption robotoFont;
    private final FontOption proximaNovaFont;
    private final FontOption tisaFont;
    private final FontOption openDyslexicFont;
    private final FontOption fallbackFont;

    /**
     * Every known font is built once here. The set offered to the user comes from
     * fontFactory.getFonts(), separately from these fields.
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
        FontOption fontOption = this.lyonFont;
        // An unknown stored name resolves to Lyon, matching FontDefaults.
        this.fallbackFont = fontOption;
    }

    public final FontOption getDefaultFont() {
        return this.lyonFont;
    }

    /**
     * The stored name is re-read on every call, so a change made through setCurrentFont shows up
     * at once.
     */
    public final FontOption getCurrentFont() {
        FontOption current;
        String currentFontName = this.fontRepository.getCurrentFontName();
        current = FontOption.companion.findByValueName(this.fonts, currentFontName);
        // A stored name matching no font in the set is logged and replaced by the fallback, but
        // the stored value is left unchanged.
        if (current == null) {
            ExceptionLogger.logSwallowed(new UnableToGetFontException(), "Fonts", "Unable to get font.");
            current = this.fallbackFont;
        }
        return current;
    }

    public final List<FontEntry> getFontItems() {
        Iterable<FontOption> iterable = this.fonts;
        ArrayList<FontEntry> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (FontOption fontOption : iterable) {
            // The current font is looked up again for each entry, so a stored name that cannot be
            // resolved logs once per font. The check uses FontOption.equals, which compares value
            // names.
            arrayList.add(new FontEntry(fontOption, Intrinsics.areEqual((Object) fontOption, (Object) getCurrentFont())));
        }
        return arrayList;
    }

    /**
     * Only a font present in the set, compared by value name, is persisted. A null or unknown
     * option stores nothing and just logs an IllegalFontException.
     */
    public final void setCurrentFont(FontOption current) {
        FontOption fontOption;
        if (current != null) {
            Set<FontOption> set = this.fonts;
            if (Objects.nonNull(set) && set.isEmpty()) {
                fontOption = null;
            } else {
                fontOption = null;
                Iterator<FontOption> iterator = set.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    FontOption next = iterator.next();
                    if (Intrinsics.areEqual((Object) next, (Object) current)) {
                        fontOption = current;
                        break;
                    }
                }
            }
            FontOption fontOption2 = fontOption;
            if (fontOption2 != null) {
                this.fontRepository.setCurrentFontName(fontOption2.getValueName());
                return;
            }
        }
        String name;
        // A null option has no name to report, so the log uses a fixed placeholder.
        if (current == null || (name = current.getValueName()) == null) {
            name = "Unknown font";
        }
        IllegalFontException illegalFontException = new IllegalFontException(name);
        String str = "Error setting current font";
        ExceptionLogger.logSwallowed(illegalFontException, "Fonts", str);
    }
}
