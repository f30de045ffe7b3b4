/*
 * Describes a group of bits inside an int flags word, given by an offset and a width, together
 * with the value that group must hold. matches pulls that group out of a word and compares it with
 * the value.
 */
package app.flags;

import metadata.ProtoFlags;

public final class BitField {

    private final int bitWidth;
    private final int bitOffset;
    private final int value;

    public BitField(int bitOffset, int bitWidth, int value) {
        this.bitOffset = bitOffset;
        this.bitWidth = bitWidth;
        this.value = value;
    }

    public BitField(ProtoFlags.FlagField field, int value) {
        this(field.offset, field.bitWidth, value);
    }

    public BitField(ProtoFlags.BooleanFlagField field) {
        this(field, 1);
    }

    public final int getBitWidth() {
        return bitWidth;
    }

    public final int getBitOffset() {
        return bitOffset;
    }

    public final int getValue() {
        return value;
    }

    public final boolean matches(int flags) {

        int shifted = flags >>> bitOffset;

        int mask = (1 << bitWidth) - 1;

        // With offset 2, width 3 and value 5, flags 180 (10110100) shifts to 45 (101101). The mask
        // is 7, and 45 & 7 is 5, so matches returns true.
        int bitFieldValue = shifted & mask;

        return bitFieldValue == value;
    }
}
