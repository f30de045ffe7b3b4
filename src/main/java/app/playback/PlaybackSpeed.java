/*
 * A playback speed factor kept within 0.5..2.5, with a fixed list of five steps and per-step
 * lookup tables for a display label and two tempo values. The static block builds the constants,
 * the speed list and the three tables. The tables are keyed by the exact float value, so only the
 * five step values are found in them.
 */
package app.playback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.TuplesKt;

import kotlin.collections.IntIterator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PlaybackSpeed {

    public static final Companion Companion;
    private static final PlaybackSpeed MAXIMUM;
    private static final PlaybackSpeed MINIMUM;
    private static final PlaybackSpeed NORMAL;
    private static final PlaybackSpeed SLOWEST;
    private static final List SPEEDS;
    private static final Map TEMPO_A;
    private static final Map TEMPO_B;
    private static final Map LABELS;
    private final float value;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final List<PlaybackSpeed> getSpeeds() {
            return PlaybackSpeed.getSpeeds();
        }
    }

    public PlaybackSpeed(float f2) {
        this.value = f2;
        // Bounds are inclusive, and NaN also fails this check because both comparisons are false
        // for it.
        if (!(0.5f <= f2 && f2 <= 2.5f)) {
            throw new IllegalArgumentException(("PlaybackSpeed " + f2 + " is outside [0.5, 2.5]").toString());
        }
    }

    public static final List<PlaybackSpeed> getSpeeds() {
        return SPEEDS;
    }

    public final String getLabel() {
        // MapsKt.getValue throws NoSuchElementException when the speed is not one of the five
        // steps, such as 0.75.
        return (String) MapsKt.getValue(LABELS, this.value);
    }

    public final float getTempoA() {
        Float f2 = (Float) TEMPO_A.get(Float.valueOf(this.value));
        // A speed missing from the table falls back to its own value, so 0.75 returns 0.75.
        return f2 != null ? f2.floatValue() : this.value;
    }

    public final float getValue() {
        return this.value;
    }

    public final float getTempoB() {
        Float f2 = (Float) TEMPO_B.get(Float.valueOf(this.value));
        return f2 != null ? f2.floatValue() : this.value;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlaybackSpeed)) {
            return false;
        }
        // Float.compare makes equality agree with the floatToIntBits hash.
        return Float.compare(this.value, ((PlaybackSpeed) other).value) == 0;
    }

    public int hashCode() {
        return Float.floatToIntBits(this.value);
    }

    public String toString() {
        return "PlaybackSpeed(value=" + this.value + ")";
    }

    static {
        // Companion is assigned first; the range check in each constructor call here runs during
        // class initialisation.
        Companion = new Companion(null);
        MINIMUM = new PlaybackSpeed(0.5f);
        MAXIMUM = new PlaybackSpeed(2.5f);
        NORMAL = new PlaybackSpeed(1.0f);
        SLOWEST = new PlaybackSpeed(0.5f);
        // Speeds 0.5 to 2.5 in steps of 0.5
        Iterable iterableIntRange = kotlin.ranges.RangesKt.until(0, 5);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterableIntRange, 10));
        Iterator iterator = iterableIntRange.iterator();
        while (iterator.hasNext()) {
            // Maps i = 0..4 to i*0.5+0.5, giving 0.5, 1.0, 1.5, 2.0 and 2.5; each of these is
            // exact as a binary float, so they match the table keys.
            arrayList.add(new PlaybackSpeed((((IntIterator) iterator).nextInt() * 0.5f) + 0.5f));
        }
        SPEEDS = arrayList;
        // Table A maps each step to a tempo, for example 2.0 to 1.5; table B differs above 1.0,
        // for example 2.0 to 1.4.
        TEMPO_A = MapsKt.mapOf(TuplesKt.to(Float.valueOf(0.5f), Float.valueOf(0.85f)), TuplesKt.to(Float.valueOf(1.0f), Float.valueOf(1.0f)), TuplesKt.to(Float.valueOf(1.5f), Float.valueOf(1.3f)), TuplesKt.to(Float.valueOf(2.0f), Float.valueOf(1.5f)), TuplesKt.to(Float.valueOf(2.5f), Float.valueOf(1.7f)));
        TEMPO_B = MapsKt.mapOf(TuplesKt.to(Float.valueOf(0.5f), Float.valueOf(0.85f)), TuplesKt.to(Float.valueOf(1.0f), Float.valueOf(1.0f)), TuplesKt.to(Float.valueOf(1.5f), Float.valueOf(1.25f)), TuplesKt.to(Float.valueOf(2.0f), Float.valueOf(1.4f)), TuplesKt.to(Float.valueOf(2.5f), Float.valueOf(1.6f)));
        LABELS = MapsKt.mapOf(TuplesKt.to(Float.valueOf(0.5f), ".5"), TuplesKt.to(Float.valueOf(1.0f), "1"), TuplesKt.to(Float.valueOf(1.5f), "1.5"), TuplesKt.to(Float.valueOf(2.0f), "2"), TuplesKt.to(Float.valueOf(2.5f), "2.5"));
    }
}
