/*
 * Represents the playback status of a voice sample as one of three immutable value types, each
 * comparing and hashing by its single field. Loading and Playing record which voice the sample
 * belongs to. Stopped records the error that ended playback, or null when it ended without one.
 * Because equality is by value, two separately built but equal states count as the same value to
 * whatever holds them.
 */
package com.cytaren.android.texttospeech.player.sample;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface SampleState {
    public static final class Loading implements SampleState {
        private final String voiceId;

        /**
         * Rejects a null voiceId before the field is set, so getVoiceId and hashCode can rely on a
         * non-null value.
         */
        public Loading(String str) {
            Intrinsics.checkNotNullParameter(str, "voiceId");
            this.voiceId = str;
        }

        public final String getVoiceId() {
            return this.voiceId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Loading)) {
                return false;
            }
            Loading loading = (Loading) obj;
            // Two Loading states are equal exactly when their voice id strings are equal.
            if (!Intrinsics.areEqual(this.voiceId, loading.voiceId)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.voiceId.hashCode();
        }

        @Override
        public String toString() {
            return "Loading(voiceId=" + this.voiceId + ")";
        }
    }

    public static final class Playing implements SampleState {
        private final String voiceId;

        /**
         * Playing differs from Loading only by type, so a Playing never equals a Loading with the
         * same voice id.
         */
        public Playing(String str) {
            Intrinsics.checkNotNullParameter(str, "voiceId");
            this.voiceId = str;
        }

        public final String getVoiceId() {
            return this.voiceId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Playing)) {
                return false;
            }
            Playing playing = (Playing) obj;
            if (!Intrinsics.areEqual(this.voiceId, playing.voiceId)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.voiceId.hashCode();
        }

        @Override
        public String toString() {
            return "Playing(voiceId=" + this.voiceId + ")";
        }
    }

    public static final class Stopped implements SampleState {
        /**
         * Null means playback stopped without an error.
         */
        private final Throwable error;

        public Stopped(Throwable th) {
            this.error = th;
        }

        // Default-argument bridge: bit 0 of the mask selects the default (null) error.
        public Stopped(Throwable th, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? null : th);
        }

        public final Throwable getError() {
            return this.error;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Stopped)) {
                return false;
            }
            Stopped stopped = (Stopped) obj;
            // Throwable.equals is identity unless a subclass overrides it, so Stopped states built
            // from different exception objects are unequal even with identical messages;
            // Stopped(null) equals any other Stopped(null).
            if (!Intrinsics.areEqual(this.error, stopped.error)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Throwable th = this.error;
            // A null error hashes to 0, keeping hashCode consistent with equals for the no-error
            // state.
            if (th == null) {
                return 0;
            }
            return th.hashCode();
        }

        @Override
        public String toString() {
            return "Stopped(error=" + this.error + ")";
        }
    }
}
