/*
 * Turns a bit group of an int flags property into an entry of a Kotlin enum. getValue reads the
 * word through the property and passes it to protoSet.get, whose result gives a number through
 * getNumber. It then returns the entry at that index, so the order in which the enum declares its
 * entries must line up with those numbers.
 */
package app.flags;

import kotlin.enums.EnumEntries;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import metadata.ProtoFlags;

import reflect.MutableProperty;
import reflect.Property;

public final class EnumFlagDelegate {

    private final MutableProperty flags;
    private final ProtoFlags.FlagField protoSet;
    private final EnumEntries entries;
    private final List flagValues;

    public EnumFlagDelegate(MutableProperty flags, ProtoFlags.FlagField protoSet, EnumEntries entries, List flagValues) {
        Intrinsics.checkNotNullParameter(flags, "flags");
        Intrinsics.checkNotNullParameter(protoSet, "protoSet");
        Intrinsics.checkNotNullParameter(entries, "entries");
        Intrinsics.checkNotNullParameter(flagValues, "flagValues");
        this.flags = flags;
        this.protoSet = protoSet;
        this.entries = entries;
        this.flagValues = flagValues;
    }

    public final Enum getValue(Object thisRef, Property property) {
        Intrinsics.checkNotNullParameter(property, "property");
        Object obj = this.flags.get(thisRef);
        // The cast to Number makes a non-numeric value throw ClassCastException, and a null value
        // throw NullPointerException at intValue.
        int currentFlags = ((Number) obj).intValue();

        kotlin.reflect.jvm.internal.impl.protobuf.h_2.a_2 enumValue = (kotlin.reflect.jvm.internal.impl.protobuf.h_2.a_2) protoSet.get(currentFlags);

        // A number outside 0 to entries.size() - 1 makes this list lookup throw
        // IndexOutOfBoundsException.
        return (Enum) entries.get(enumValue.getNumber());
    }
}
