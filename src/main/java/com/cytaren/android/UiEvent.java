/*
 * Navigation event type for screens. FinishEvent is a stateless singleton that signals the screen
 * to close.
 */
package com.cytaren.android;

import app.livedata.NavigationEvent;

public interface UiEvent extends NavigationEvent {
    // Models closing the Activity
    final class FinishEvent implements UiEvent {
        public static final FinishEvent INSTANCE = new FinishEvent();
        private FinishEvent() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Any FinishEvent equals any other, which matches the fixed hashCode.
            if (!(o instanceof FinishEvent)) return false;
            return true;
        }

        @Override
        public int hashCode() { return -549366648; }

        public String toString() { return "Finish"; }
    }
}
