/*
 * Formats a count compactly: below 1000 it is shown as is, above that in thousands ("k") or
 * millions ("m") with at most one truncated decimal digit.
 */
package app.support;

import kotlin.Pair;

public abstract class CountFormatKt {
    public static final String formatCount(int count) {
        if (count < 1000) return String.valueOf(count);

        Pair<Integer, String> pair;
        if (count < 1000000)
            pair = kotlin.TuplesKt.to(1000, "k");
        else
            pair = kotlin.TuplesKt.to(1000000, "m");

        int unit = pair.component1();
        String string = pair.component2();

        int whole = count / unit;
        if (whole >= 10) return String.valueOf(whole) + string;

        // The digit is truncated, not rounded. For 1234, whole is 1 and (234 / 100) is 2, giving
        // "1.2k". For 1050, mod is 0, giving "1k". For 12345, the method already returned "12k"
        // above.
        int divisor = unit / 10;
        int mod = (count % unit) / divisor;
        if (mod == 0) return String.valueOf(whole) + string;

        return String.valueOf(whole) + "." + mod + string;
    }
}
