/*
 * Chooses the save delay, the user's stored setting by default or a short resource value when test
 * is true, and returns it either as a Kotlin Duration's raw long or as plain milliseconds. Both
 * sources are read as millisecond counts.
 */
package app.bookmarks;

import android.content.res.Resources;

import com.cytaren.android.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.time.DurationUnit;

import app.support.PreferenceStore;

import kotlin.time.Duration;
import kotlin.time.DurationKt;

public final class SaveDelayProvider {

    private final Resources resources;
    private final PreferenceStore preferences;

    public SaveDelayProvider(Resources resources, PreferenceStore preferences) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(preferences, "preferences");

        this.resources = resources;
        this.preferences = preferences;
    }

    /**
     * Default-argument bridge: when bit 1 of mask is set the caller left test out, so it becomes
     * false; the marker is ignored.
     */
    public static long delayFor$default(SaveDelayProvider provider, boolean test, int mask, Object marker) {
        if ((mask & 1) != 0) {
            test = false;
        }

        return provider.delayFor(test);
    }

    /**
     * The same delay in whole milliseconds, for Kotlin callers: they see only the raw long of the
     * Duration that delayFor returns.
     */
    public final long delayMillisFor(boolean test) {
        // Reads the same two sources as delayFor and widens the int without converting it.
        return !test ? this.preferences.getSaveDelay() : this.resources.getInteger(R.integer.save_delay_short);
    }

    public final long delayFor(boolean test) {
        // The stored value is read as milliseconds, so a setting of 3000 becomes a three-second
        // Duration.
        int delayInMilliseconds = !test ? this.preferences.getSaveDelay() : this.resources.getInteger(R.integer.save_delay_short);

        Duration.Companion companion = Duration.Companion;
        return DurationKt.toDuration(delayInMilliseconds, DurationUnit.MILLISECONDS);
    }
}
