package app.speech;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Resolves a [Locale] from a list of language tags.
 *
 * Strategy:
 * 1. Try each code in the list to construct a [Locale]; use the first valid one.
 * 2. If none is valid, fall back to a locale built from the first code's two-letter prefix.
 */
public final class LocaleResolver {
    public static final LocaleResolver INSTANCE = new LocaleResolver();

    private LocaleResolver() {}

    /**
     * Returns the first code whose tag yields a non-empty language, and later codes are not
     * parsed. If no code qualifies, the first code cut to its first two characters builds the
     * locale.
     */
    public final Locale resolveLocale(final List languageCodes) {
        Intrinsics.checkNotNullParameter(languageCodes, "languageCodes");
        final Iterable codes = (Iterable)languageCodes;
        Locale locale = null;
        for (Iterator iterator = codes.iterator(); iterator.hasNext(); ) {
            locale = INSTANCE.parseLocale((String)iterator.next());
            if (locale != null) {
                break;
            }
        }
        if (locale == null) {
            final ArrayList prefixes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(codes, 10));
            for (String code : (Iterable<String>) codes) {
                prefixes.add(StringsKt.take(code, 2));
            }
            final String firstPrefix = (String) CollectionsKt.first(prefixes);
            return new Locale(firstPrefix);
        }
        return locale;
    }

    public final Locale parseLocale(final String languageCode) {
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        // For example, "en-US" gives language "en" and is kept. "en_US" is not a well-formed tag,
        // so its language is empty and null is returned.
        final Locale locale = Locale.forLanguageTag(languageCode);
        final CharSequence language = locale.getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
        return language.length() > 0 ? locale : null;
    }
}
