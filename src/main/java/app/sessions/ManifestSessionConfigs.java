/*
 * Reads session settings from this app's manifest meta-data once, at construction, and serves them
 * through SessionConfigSource. Each getter looks up one fixed key in the stored Bundle and returns
 * null when the key is absent, so callers can tell an unset value from false or zero. The
 * default-fetch hook does nothing and completes at once.
 */
package app.sessions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class ManifestSessionConfigs implements SessionConfigSource {
    private static final Companion Companion = new Companion(null);

    /**
     * Never null: a missing meta-data bundle is replaced by Bundle.EMPTY, so every getter then
     * returns null.
     */
    private final Bundle metaData;

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ManifestSessionConfigs(Context context) {
        // If the lookup of this package's own info fails, the constructor throws the original
        // exception, not a wrapped one.
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            Bundle metaData = applicationInfo.metaData;
            this.metaData = metaData == null ? Bundle.EMPTY : metaData;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public Boolean getSessionEnabled() {
        return this.metaData.containsKey("firebase_sessions_enabled")
                ? Boolean.valueOf(this.metaData.getBoolean("firebase_sessions_enabled"))
                : null;
    }

    @Override
    public Duration getRestartTimeout() {
        // The stored int counts seconds, so a value of 1800 builds a 1800-second Duration, which
        // is then handed to bh.a_2.h.
        return this.metaData.containsKey("firebase_sessions_sessions_restart_timeout")
                ? bh.a_2.h(DurationKt.toDuration(
                        this.metaData.getInt("firebase_sessions_sessions_restart_timeout"),
                        DurationUnit.SECONDS)
        )
                : null;
    }

    @Override
    public Double getSamplingRate() {
        // Present keys are read with getDouble, so the manifest entry must be stored as a double
        // to come back as written.
        return this.metaData.containsKey("firebase_sessions_sampling_rate")
                ? Double.valueOf(this.metaData.getDouble("firebase_sessions_sampling_rate"))
                : null;
    }

    @Override
    public Object getDefault(Continuation<? super Unit> continuation) {
        return SessionConfigSource.DefaultImpls.getDefault(this, continuation);
    }
}
