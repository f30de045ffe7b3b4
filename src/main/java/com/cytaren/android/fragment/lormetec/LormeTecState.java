/*
 * Defines the state values for LormeTec as immutable objects: a shared Initial singleton plus
 * NotLoggedIn, LoggedIn and Error variants. All variants except Initial carry a long saveDelay,
 * and LoggedIn adds a folder flag, a row view state and an optional notice. Each variant writes
 * its own equals, hashCode and toString, and saveDelay goes through bh.a_2 helpers in all three
 * rather than being compared, hashed or printed directly. LoggedIn values are never changed in
 * place; a changed state is a new object built through copy or copyDefault.
 */
package com.cytaren.android.fragment.lormetec;

import com.cytaren.android.widget.LormeTecActionRowView.ViewState;

import notice.Notice;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base of the four nested variants. Its no-argument constructor is private, so each nested class
 * calls the public constructor that takes a DefaultConstructorMarker, which is ignored and passed
 * as null.
 */
public abstract class LormeTecState {
    public LormeTecState(DefaultConstructorMarker marker) {
        this();
    }

    private LormeTecState() {
    }

    public static final class LormeTecInitial extends LormeTecState {
        /**
         * The constructor is private, so INSTANCE is the only Initial value this code creates and
         * callers share it.
         */
        public static final LormeTecInitial INSTANCE = new LormeTecInitial();

        private LormeTecInitial() {
            super(null);
        }

        @Override
        public boolean equals(Object other) {
            // Accepts any LormeTecInitial, not only INSTANCE, and the fixed hash below keeps every
            // such pair hashing alike.
            return this == other || other instanceof LormeTecInitial;
        }

        @Override
        public int hashCode() {
            return 60369699;
        }

        @Override
        public String toString() {
            return "Initial";
        }
    }

    public static final class LormeTecNotLoggedIn extends LormeTecState {
        /**
         * The only field of this variant and the sole input to its equals, hashCode and toString.
         */
        private final long saveDelay;

        /**
         * Public entry point for callers; the marker argument is ignored and the private
         * constructor does the assignment.
         */
        public LormeTecNotLoggedIn(long saveDelay, DefaultConstructorMarker marker) {
            this(saveDelay);
        }

        private LormeTecNotLoggedIn(long saveDelay) {
            super(null);
            this.saveDelay = saveDelay;
        }

        public final long getSaveDelay() {
            return this.saveDelay;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LormeTecNotLoggedIn)) {
                return false;
            }

            LormeTecNotLoggedIn state = (LormeTecNotLoggedIn) other;
            if (!bh.a_2.n(this.saveDelay, state.saveDelay)) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            return bh.a_2.A(this.saveDelay);
        }

        public String toString() {
            return "NotLoggedIn(saveDelay=" + bh.a_2.I(this.saveDelay) + ")";
        }
    }

    public static final class LormeTecLoggedIn extends LormeTecState {
        private final long saveDelay;
        private final boolean hasFolders;
        private final ViewState rowViewState;
        /**
         * May be null: hashCode maps a null notice to 0 and toString prints it as null.
         */
        private final Notice notice;

        public LormeTecLoggedIn(long saveDelay, boolean hasFolders, ViewState rowViewState, Notice notice, DefaultConstructorMarker marker) {
            this(saveDelay, hasFolders, rowViewState, notice);
        }

        // Each set bit in flags keeps the current value of the matching field.
        public static LormeTecLoggedIn copyDefault(LormeTecLoggedIn instance, long saveDelay, boolean hasFolders, ViewState rowViewState, Notice notice, int flags, Object ignored) {
            // Example: flags 10 (bits 2 and 8) keeps hasFolders and notice from instance and takes
            // saveDelay and rowViewState from the arguments; flags 0 takes all four arguments and
            // flags 15 yields an equal copy. The last parameter is unused.
            return instance.copy((flags & 1) != 0 ? instance.saveDelay : saveDelay, (flags & 2) != 0 ? instance.hasFolders : hasFolders, (flags & 4) != 0 ? instance.rowViewState : rowViewState, (flags & 8) != 0 ? instance.notice : notice);
        }

        /**
         * The null check on rowViewState happens in copy, not here.
         */
        private LormeTecLoggedIn(long saveDelay, boolean hasFolders, ViewState rowViewState, Notice notice) {
            super(null);

            this.saveDelay = saveDelay;
            this.hasFolders = hasFolders;
            this.rowViewState = rowViewState;
            this.notice = notice;
        }

        public final boolean isSaveDelayGreaterThan(long other) {
            // Strict comparison of both values after each passes through bh.a_2.s, so two equal
            // delays give false.
            return bh.a_2.s(this.saveDelay) > bh.a_2.s(other);
        }

        public final LormeTecLoggedIn copy(long saveDelay, boolean hasFolders, ViewState rowViewState, Notice notice) {
            // Throws before any object is built when rowViewState is null.
            Intrinsics.checkNotNullParameter(rowViewState, "rowViewState");

            // Always builds a new object, even when every value matches, so a caller must use
            // equals, not ==, to tell whether anything changed.
            return new LormeTecLoggedIn(saveDelay, hasFolders, rowViewState, notice, null);
        }

        public final long getSaveDelay() {
            return this.saveDelay;
        }

        public final boolean getHasFolders() {
            return this.hasFolders;
        }

        public final ViewState getRowViewState() {
            return this.rowViewState;
        }

        public final Notice getNotice() {
            return this.notice;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LormeTecLoggedIn)) {
                return false;
            }

            LormeTecLoggedIn state = (LormeTecLoggedIn) other;
            // Fields are checked in declaration order and the first mismatch returns false;
            // rowViewState and notice use null-tolerant equality.
            if (!bh.a_2.n(this.saveDelay, state.saveDelay)) {
                return false;
            }
            if (this.hasFolders != state.hasFolders) {
                return false;
            }
            if (!Intrinsics.areEqual(this.rowViewState, state.rowViewState)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.notice, state.notice)) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            int result = bh.a_2.A(this.saveDelay);
            // Folds fields with the usual 31 multiplier in declaration order; int overflow wraps
            // without error.
            result = 31 * result + Boolean.hashCode(this.hasFolders);
            result = 31 * result + this.rowViewState.hashCode();
            result = 31 * result + (this.notice == null ? 0 : this.notice.hashCode());
            return result;
        }

        public String toString() {
            return "LoggedIn(saveDelay=" + bh.a_2.I(this.saveDelay) + ", hasFolders=" + this.hasFolders + ", rowViewState=" + this.rowViewState + ", notice=" + this.notice + ")";
        }
    }

    /**
     * Same shape as NotLoggedIn, yet the two never compare equal even with the same delay, because
     * each equals checks for its own class.
     */
    public static final class LormeTecError extends LormeTecState {
        private final long saveDelay;

        public LormeTecError(long saveDelay, DefaultConstructorMarker marker) {
            this(saveDelay);
        }

        private LormeTecError(long saveDelay) {
            super(null);
            this.saveDelay = saveDelay;
        }

        public final long getSaveDelay() {
            return this.saveDelay;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LormeTecError)) {
                return false;
            }

            LormeTecError state = (LormeTecError) other;
            if (!bh.a_2.n(this.saveDelay, state.saveDelay)) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            return bh.a_2.A(this.saveDelay);
        }

        public String toString() {
            return "Error(saveDelay=" + bh.a_2.I(this.saveDelay) + ")";
        }
    }
}
