/*
 * Formats the time since a millisecond timestamp as a short label, trying the largest whole unit
 * first: years of 365 days, months of 30 days, weeks, days, hours, minutes, then seconds. Values
 * are truncated, not rounded. format measures against the current clock by passing mask 2.
 */
package app.util;

public final class RelativeTime {
    public static final RelativeTime INSTANCE = new RelativeTime();

    private RelativeTime() {
    }

    public static final String format(long timestamp) {
        return formatElapsed$default(timestamp, 0L, 2, null);
    }

    // Compact label for the time between two instants, e.g. "3d" or "5m".
    public static final String formatElapsed(long timestamp, long now) {
        long elapsed = now - timestamp;
        // Anything under one second reads as Now, including a future timestamp that makes elapsed
        // negative.
        if (elapsed < 1000) {
            return "Now";
        }
        long years = elapsed / 31536000000L;
        if (years >= 1) {
            return years + "y";
        }
        long months = elapsed / 2592000000L;
        if (months >= 1) {
            return months + "mo";
        }
        long weeks = elapsed / 604800000;
        if (weeks >= 1) {
            return weeks + "w";
        }
        // Example: 200,000,000 ms is less than a week, and 200,000,000 / 86,400,000 = 2, giving
        // "2d".
        long days = elapsed / 86400000;
        if (days >= 1) {
            return days + "d";
        }
        long hours = elapsed / 3600000;
        if (hours >= 1) {
            return hours + "h";
        }
        long minutes = elapsed / 60000;
        if (minutes > 0) {
            return minutes + "m";
        }
        return elapsed / 1000 + "s";
    }

    public static String formatElapsed$default(long timestamp, long now, int mask, Object unused) {
        if ((mask & 2) != 0) {
            now = System.currentTimeMillis();
        }
        return formatElapsed(timestamp, now);
    }
}
