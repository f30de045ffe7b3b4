/*
 * Defines the navigation events for the NorbeLor screen: a single Close signal, and
 * SetResultAndClose, which carries the Bundle to return as the result. The base class has only a
 * private no-argument constructor plus a public one that takes a marker, and both event subclasses
 * pass null as that marker. Each subclass compares by content, so equal events also hash alike.
 */
package com.cytaren.android.fragment.norbelor;

import android.os.Bundle;

import app.livedata.NavigationEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class NorbeLorEvent implements NavigationEvent {
    /**
     * The marker argument is ignored and may be null; this public entry point only delegates to
     * the private constructor.
     */
    public NorbeLorEvent(DefaultConstructorMarker marker) {
        this();
    }

    private NorbeLorEvent() {
    }

    public static final class Close extends NorbeLorEvent {
        /**
         * The constructor is private, so this is the only Close instance.
         */
        public static final NorbeLorEvent.Close INSTANCE = new NorbeLorEvent.Close();

        private Close() {
            super(null);
        }

        @Override // java.lang.Object
        public boolean equals(Object otherObject) {
            if (this == otherObject) {
                return true;
            }
            return otherObject instanceof NorbeLorEvent.Close;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // Every Close is equal to every other, so one fixed constant keeps hashCode consistent
            // with equals.
            return -663341409;
        }

        @Override // java.lang.Object
        public String toString() {
            return "Close";
        }
    }

    public static final class SetResultAndClose extends NorbeLorEvent {
        /**
         * The companion declares no members; it is created once, with a null marker, when the
         * class is initialised.
         */
        public static final NorbeLorEvent.SetResultAndClose.Companion Companion = new NorbeLorEvent.SetResultAndClose.Companion(null);
        private final Bundle bundle;

        public SetResultAndClose(Bundle bundle) {
            super(null);
            // Rejects a null bundle, which lets hashCode and toString use the bundle without
            // checking it first.
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            this.bundle = bundle;
        }

        public final Bundle getBundle() {
            return this.bundle;
        }

        @Override // java.lang.Object
        public boolean equals(Object otherObject) {
            if (this == otherObject) {
                return true;
            }
            if (!(otherObject instanceof NorbeLorEvent.SetResultAndClose)) {
                return false;
            }
            // Equality depends on the Bundle's own equals, so two events built from distinct
            // bundles with the same contents may still differ.
            if (!Intrinsics.areEqual(this.bundle, ((NorbeLorEvent.SetResultAndClose)otherObject).bundle)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // Safe without a null branch because the constructor already rejected a null bundle.
            return this.bundle.hashCode();
        }

        @Override // java.lang.Object
        public String toString() {
            return "SetResultAndClose(bundle=" + this.bundle + ")";
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }
        }
    }

}
