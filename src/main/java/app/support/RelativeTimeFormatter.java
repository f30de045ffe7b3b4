/*
 * Turns the gap between two millisecond timestamps into a short label such as "Now", "3d" or "2y",
 * using the largest unit that fits at least once.
 */
package app.support;

import android.text.format.DateUtils;

public final class RelativeTimeFormatter {
    public static final RelativeTimeFormatter instance = new RelativeTimeFormatter();

    private RelativeTimeFormatter() {
    }

    public static final String formatRelativeTime(long then, long now) {
        long elapsed = now - then;

        // Negative gaps, where "then" is after "now", also return "Now".
        if (elapsed < DateUtils.SECOND_IN_MILLIS) {
            return "Now";
        }

        long count;
        // Years and months are fixed at 365 and 30 days, and counts truncate. So 400 days gives
        // "1y", 45 days gives "1mo" and 90 seconds gives "1m".
        count = elapsed / (DateUtils.DAY_IN_MILLIS * 365);
        if (count >= 1) return count + "y";

        count = elapsed / (DateUtils.DAY_IN_MILLIS * 30);
        if (count >= 1) return count + "mo";

        count = elapsed / DateUtils.WEEK_IN_MILLIS;
        if (count >= 1) return count + "w";

        count = elapsed / DateUtils.DAY_IN_MILLIS;
        if (count >= 1) return count + "d";

        count = elapsed / DateUtils.HOUR_IN_MILLIS;
        if (count >= 1) return count + "h";

        count = elapsed / DateUtils.MINUTE_IN_MILLIS;
        if (count > 0) return count + "m";
        else return elapsed / DateUtils.SECOND_IN_MILLIS + "s";
    }

    public static String formatRelativeTime$default(long then, long now, int mask, Object marker) {
        // Bit 2 marks "now" as omitted and substitutes the current clock time.
        if ((mask & 2) != 0) {
            now = System.currentTimeMillis();
        }
        return formatRelativeTime(then, now);
    }
}
