/*
 * Backs a boolean with one bit of an int flags property on some object, so several booleans can
 * share one word. The constructor accepts only a BitField of width 1 and value 1, and builds that
 * bit's mask. getValue tests the bit through BitField.matches, while setValue reads the whole
 * word, changes only that bit and writes the word back.
 */
package app.flags;

import kotlin.jvm.internal.Intrinsics;

import reflect.MutableProperty;
import reflect.Property;

public final class BooleanFlagDelegate {
    public BooleanFlagDelegate(MutableProperty flags, BitField flag) {
        Intrinsics.checkNotNullParameter(flags, "flags");
        Intrinsics.checkNotNullParameter(flag, "flag");
        this.flags = flags;
        this.flag = flag;
        boolean isBooleanFlag = flag.getBitWidth() == 1 && flag.getValue() == 1;
        if (!isBooleanFlag) {
            throw new IllegalArgumentException(("BooleanFlagDelegate can work only with boolean flags (bitWidth = 1 and value = 1), but " + flag + " was passed").toString());
        }
        // Offset 3 gives mask 8 (1000), so OR sets only bit 3, and AND with ~8 clears only bit 3.
        this.mask = 1 << flag.getBitOffset();
    }

    public final boolean getValue(Object thisRef, Property property) {
        Intrinsics.checkNotNullParameter(property, "property");

        int currentFlags = ((Number) flags.get(thisRef)).intValue();

        return flag.matches(currentFlags);
    }

    public final void setValue(Object thisRef, Property property, boolean value) {
        Intrinsics.checkNotNullParameter(property, "property");

        // The word is read again on each call, so bits changed elsewhere since the last write are
        // kept.
        int newFlags = ((Number) flags.get(thisRef)).intValue();

        if (value) {

            newFlags = newFlags | mask;

        } else {

            newFlags = newFlags & ~mask;

        }

        flags.set(thisRef, newFlags);
    }

    private final MutableProperty flags;
    private final BitField flag;
    private final int mask;
}
