/*
 * Screen-level UI events. Finish is one shared instance, so equals matches any Finish, hashCode
 * returns a fixed constant and toString returns its name.
 */
package com.cytaren.android;

import com.cytaren.android.UiEvent;

public interface ScreenEvent extends UiEvent {

    public static final class Finish implements ScreenEvent {
        public static final Finish INSTANCE = new Finish();

        private Finish() { super(); }

        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }
            if(!(o instanceof Finish)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -549366648;
        }

        public String toString() {
            return "Finish";
        }

    }

}
