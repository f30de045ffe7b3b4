/*
 * Orders tags by name lower-cased with Locale.ROOT and then compared with String.compareTo, so
 * "apple" and "Apple" compare as 0. The root locale keeps the order the same on every device
 * language.
 */
package com.cytaren.android.fragment.drawer;

import com.cytaren.android.api.model.Tag;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class TagNameComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        String name = ((Tag) first).getName();
        Locale locale = Locale.ROOT;
        String firstName = name.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(firstName, "toLowerCase(...)");
        String secondName = ((Tag) second).getName().toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(secondName, "toLowerCase(...)");
        return ComparisonsKt.compareValues(firstName, secondName);
    }
}
