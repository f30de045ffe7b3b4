/*
 * Models the voices screen as either Loading or Success. Loading is a singleton, while Success
 * holds the entry, whether premium is owned, the list of voice items and an optional error notice.
 * Both are immutable values with field-based equality, so a repeated identical state compares
 * equal.
 */
package com.cytaren.android.fragment.voices;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.voice.ui.VoiceItem;
import notice.Notice;

public abstract class VoicesState {
    public VoicesState(DefaultConstructorMarker marker) {
        this();
    }

    private VoicesState() {}

    public static final class Loading extends VoicesState {
        public static final Loading INSTANCE = new Loading();

        private Loading() {
            super(null);
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            return o instanceof Loading;

        }

        @Override
        public int hashCode() {
            // Every Loading is equal to every other, so a constant hash matches equals.
            return 930881563;
        }

        @NonNull
        @Override
        public String toString() {
            return "Loading";
        }
    }

    public static final class Success extends VoicesState {
        private final VoicesEntry entry;
        private final boolean hasPremium;
        private final List voices;
        private final Notice errorMessage;

        public Success(VoicesEntry entry, boolean hasPremium, List voices, @Nullable Notice errorMessage) {
            super(null);
            // Throws on a null entry or voices list; only errorMessage may be null.
            Intrinsics.checkNotNullParameter(entry, "entry");
            Intrinsics.checkNotNullParameter(voices, "voices");
            this.entry = entry;
            this.hasPremium = hasPremium;
            this.voices = voices;
            this.errorMessage = errorMessage;
        }

        public final VoicesEntry getEntry() {
            return entry;
        }

        @Nullable
        public final Notice getErrorMessage() {
            return errorMessage;
        }

        public final List<VoiceItem> getVoices() {
            return voices;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof Success other)) return false;
            // entry is compared by reference rather than with equals, while voices and
            // errorMessage below use null-tolerant equality.
            if (entry != other.entry) return false;
            if (hasPremium != other.hasPremium) return false;
            if (!Intrinsics.areEqual(voices, other.voices)) return false;
            return Intrinsics.areEqual(errorMessage, other.errorMessage);
        }

        @Override
        public int hashCode() {
            // Combines the same four fields that equals checks using the 31 multiplier, with 0
            // standing for a missing error.
            int result = entry.hashCode();
            result = 31 * result + Boolean.hashCode(hasPremium);
            result = 31 * result + voices.hashCode();
            result = 31 * result + (errorMessage == null ? 0 : errorMessage.hashCode());
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return "Success(" +
                    "entry=" + entry +
                    ", hasPremium=" + hasPremium +
                    ", voices=" + voices +
                    ", errorMessage=" + errorMessage +
                    ')';
        }
    }
}
