/*
 * Navigation events for closing a screen. CloseAction is one shared instance, and
 * SetResultAndCloseAction carries a non-null result Bundle. The base constructor is private, so
 * subclasses reach it through the marker overload.
 */
package com.cytaren.android.fragment.norbelor;

import android.os.Bundle;

import app.livedata.NavigationEvent;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class NorbeLorAction implements NavigationEvent {

    public static final class CloseAction extends NorbeLorAction {
        /**
         * The only instance, since the constructor is private; callers use INSTANCE.
         */
        public static final CloseAction INSTANCE = new CloseAction();

        private CloseAction() {
            super(null);
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                // Any other CloseAction also counts as equal, which matches the single shared
                // instance.
                return (obj instanceof CloseAction) && true;
            }
            return true;
        }

        public int hashCode() {
            // A fixed value, so every CloseAction has the same hash, consistent with equals.
            return -663341409;
        }

        public String toString() {
            return "Close";
        }
    }

    public static final class SetResultAndCloseAction extends NorbeLorAction {

        /**
         * Holds no members; it can only be constructed through its private constructor or the
         * marker overload.
         */
        public static final Companion Companion = new Companion(null);

        private final Bundle bundle;

        public SetResultAndCloseAction(Bundle bundle) {
            super(null);
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            this.bundle = bundle;
        }

        public final Bundle getBundle() {
            return this.bundle;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SetResultAndCloseAction)) {
                return false;
            }
            SetResultAndCloseAction setResultAndCloseAction = (SetResultAndCloseAction) obj;
            // Equality and hashCode both go through the bundle, so two actions match exactly when
            // their bundles are equal.
            if (!Intrinsics.areEqual(this.bundle, setResultAndCloseAction.bundle)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.bundle.hashCode();
        }

        public String toString() {
            Bundle bundle = this.bundle;
            return "SetResultAndClose(bundle=" + bundle + ")";
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }
        }
    }

    private NorbeLorAction() {
    }

    /**
     * The marker argument is ignored; this overload exists so the nested subclasses can reach the
     * private constructor.
     */
    public NorbeLorAction(DefaultConstructorMarker marker) {
        this();
    }
}
