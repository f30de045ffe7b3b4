package settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import bh.a_2;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Reads session settings from the application's manifest meta-data, using keys with the prefix
 * `firebase_sessions_`.
 *
 * Any values which are not specified are returned as null.
 *
 * @param context [Context] of the application to look up the settings.
 */

public final class ManifestSettings implements SettingsProvider {
    private static final Companion companion = new Companion(null);

    private final Bundle settingsBundle;

    public ManifestSettings(Context context) {
        Bundle bundle;

        try {
            // Without GET_META_DATA the returned metaData is null, so the flag is required here.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle2 = applicationInfo.metaData;
            // An app with no meta-data block falls back to an empty bundle, so every getter
            // returns null instead of failing.
            if (bundle2 == null) {
                bundle = Bundle.EMPTY;
            } else {
                bundle = bundle2;
            }
            this.settingsBundle = bundle;
        } catch (PackageManager.NameNotFoundException exception) {
            // Lookup of the app's own package is rethrown as the original checked exception.
            throw sneakyThrow(exception);
        }
    }

    /**
     * Returns whether sessions are enabled. Returns `null` if the value has not been set.
     */
    @Override // settings.SettingsProvider
    public Boolean getSessionEnabled() {
        // The containsKey check is needed because getBoolean returns false for a missing key,
        // which would be indistinguishable from an explicit false.
        if (this.settingsBundle.containsKey("firebase_sessions_enabled")) {
            return this.settingsBundle.getBoolean("firebase_sessions_enabled");
        }
        return null;
    }

    /**
     * Returns the session restart timeout, read in seconds. Returns null if the value has not been set.
     */
    @Override // settings.SettingsProvider
    public Duration getSessionRestartTimeout() {
        if (this.settingsBundle.containsKey("firebase_sessions_sessions_restart_timeout")) {
            // Read as whole seconds, so 1800 becomes 30 minutes. A value stored as a non-int type
            // reads as 0.
            return a_2.h(DurationKt.toDuration(this.settingsBundle.getInt("firebase_sessions_sessions_restart_timeout"), DurationUnit.SECONDS));
        }
        return null;
    }

    /**
     * Returns the sampling rate for session generation. Returns `null` if the value has not been set.
     */
    @Override // settings.SettingsProvider
    public Double getSamplingRate() {
        if (this.settingsBundle.containsKey("firebase_sessions_sampling_rate")) {
            // A value stored as a non-double type reads as 0.0 rather than null.
            return this.settingsBundle.getDouble("firebase_sessions_sampling_rate");
        }
        return null;
    }

    @Override // settings.SettingsProvider
    public Object fetchSettings(Continuation continuation) {
        return SettingsProvider.DefaultImpls.fetchSettings(this, continuation);
    }

    // Rethrows the checked exception unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the checked exception passes through undeclared. The
        // return type lets callers write throw.
        throw (T) thrown;
    }

    private static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
