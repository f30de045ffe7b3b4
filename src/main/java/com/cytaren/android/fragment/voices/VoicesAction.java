/*
 * Declares the voices screen's navigation events, Dismiss and PremiumUpsell, as stateless
 * singletons, each with a private constructor and one shared INSTANCE.
 */
package com.cytaren.android.fragment.voices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.livedata.NavigationEvent;

public interface VoicesAction extends NavigationEvent {
    final class Dismiss implements VoicesAction {
        public static final Dismiss INSTANCE = new Dismiss();

        private Dismiss() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            return o instanceof Dismiss;

        }

        @Override
        public int hashCode() {
            // Every Dismiss equals every other, so a fixed hash stays consistent with equals.
            return -667515217;
        }

        @NonNull
        @Override
        public String toString() {
            return "Dismiss";
        }
    }

    final class PremiumUpsell implements VoicesAction {
        public static final PremiumUpsell INSTANCE = new PremiumUpsell();

        private PremiumUpsell() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            return o instanceof PremiumUpsell;

        }

        @Override
        public int hashCode() {
            // As with Dismiss, all instances are equal, so a constant hash is required for
            // consistency.
            return 2093406729;
        }

        @NonNull
        @Override
        public String toString() {
            return "PremiumUpsell";
        }
    }
}
