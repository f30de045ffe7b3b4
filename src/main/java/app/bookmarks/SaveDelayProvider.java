package app.bookmarks;

import android.content.res.Resources;

import com.cytaren.android.R;

import intrinsics.Checks;

import kotlin.time.DurationUnit;

import app.support.PreferenceStore;

import timing.TimeSpan;
import timing.TimeSpans;

public final class SaveDelayProvider {

    private final Resources resources;
    private final PreferenceStore preferences;

    public SaveDelayProvider(Resources resources, PreferenceStore preferences) {
        Checks.checkParameterNotNull(resources, "resources");
        Checks.checkParameterNotNull(preferences, "preferences");

        this.resources = resources;
        this.preferences = preferences;
    }

    /**
     * Default-argument entry: with mask bit 1 set, test becomes false. So delayFor$default(p,
     * true, 1, null) uses the stored preference.
     */
    public static long delayFor$default(SaveDelayProvider provider, boolean test, int mask, Object marker) {
        if ((mask & 1) != 0) {
            test = false;
        }

        return provider.delayFor(test);
    }

    public final long delayFor(boolean test) {
        // Test mode reads the short resource value; otherwise the stored preference is used. Both
        // are taken as milliseconds.
        int delayInMilliseconds = !test ? this.preferences.getSaveDelay() : this.resources.getInteger(R.integer.save_delay_short);

        TimeSpan.Companion companion = TimeSpan.COMPANION;
        return TimeSpans.toTimeSpan(delayInMilliseconds, DurationUnit.MILLISECONDS);
    }
}
