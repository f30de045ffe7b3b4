/*
 * Holds the immutable UI state of the tag-edit screen: a loading flag, whether the update and
 * delete buttons are enabled, and an optional input error notice. Changes are made by building new
 * instances through copy or copy$default, not by mutating fields. DEFAULT, reachable from the
 * static getter and from the Companion, starts not loading, with both buttons enabled and no
 * error. Equality and hashing cover all four fields, so observers can tell when a new state
 * actually differs from the last one.
 */
package com.cytaren.android.fragment.tagedit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import notice.Notice;

public final class TagEditViewState {

    public static final Companion Companion = new Companion(null);

    private static final TagEditViewState DEFAULT = new TagEditViewState(false, true, true, null);

    private final boolean isLoading;

    private final boolean isUpdateButtonEnabled;

    private final boolean isDeleteButtonEnabled;

    /**
     * Null means there is no error to show; equals, hashCode and toString all accept the null
     * case.
     */
    private final Notice inputError;

    public TagEditViewState(boolean isLoading, boolean isUpdateButtonEnabled, boolean isDeleteButtonEnabled, Notice inputError) {
        this.isLoading = isLoading;
        this.isUpdateButtonEnabled = isUpdateButtonEnabled;
        this.isDeleteButtonEnabled = isDeleteButtonEnabled;
        this.inputError = inputError;
    }

    public static final TagEditViewState getDefault() {
        return DEFAULT;
    }

    /**
     * Each set bit in mask means the caller left that argument out, so the current value is kept:
     * bit 1 is isLoading, 2 isUpdateButtonEnabled, 4 isDeleteButtonEnabled and 8 inputError. For
     * example, mask 13 (8+4+1) keeps loading, delete and error from tagEditViewState and takes
     * only the passed isUpdateButtonEnabled. The obj argument is never read.
     */
    public static TagEditViewState copy$default(TagEditViewState tagEditViewState, boolean isLoading, boolean isUpdateButtonEnabled, boolean isDeleteButtonEnabled, Notice inputError, int mask, Object obj) {
        if ((mask & 1) != 0) {
            isLoading = tagEditViewState.isLoading;
        }
        if ((mask & 2) != 0) {
            isUpdateButtonEnabled = tagEditViewState.isUpdateButtonEnabled;
        }
        if ((mask & 4) != 0) {
            isDeleteButtonEnabled = tagEditViewState.isDeleteButtonEnabled;
        }
        if ((mask & 8) != 0) {
            inputError = tagEditViewState.inputError;
        }
        return tagEditViewState.copy(isLoading, isUpdateButtonEnabled, isDeleteButtonEnabled, inputError);
    }

    /**
     * Always returns a new instance, even when every value matches this one.
     */
    public final TagEditViewState copy(boolean isLoading, boolean isUpdateButtonEnabled, boolean isDeleteButtonEnabled, Notice inputError) {
        return new TagEditViewState(isLoading, isUpdateButtonEnabled, isDeleteButtonEnabled, inputError);
    }

    public final Notice getInputError() {
        return this.inputError;
    }

    public final boolean isDeleteButtonEnabled() {
        return this.isDeleteButtonEnabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TagEditViewState)) {
            return false;
        }
        TagEditViewState tagEditViewState = (TagEditViewState) obj;
        // Booleans compare directly; the error uses null-tolerant equality, so two states without
        // an error are equal.
        return this.isLoading == tagEditViewState.isLoading && this.isUpdateButtonEnabled == tagEditViewState.isUpdateButtonEnabled && this.isDeleteButtonEnabled == tagEditViewState.isDeleteButtonEnabled && Intrinsics.areEqual(this.inputError, tagEditViewState.inputError);
    }

    public final boolean isUpdateButtonEnabled() {
        return this.isUpdateButtonEnabled;
    }

    @Override
    public int hashCode() {
        // Folds the three booleans together with the 31 multiplier, then adds the error's hash, or
        // 0 when there is no error.
        int result = ((((Boolean.hashCode(this.isLoading) * 31) + Boolean.hashCode(this.isUpdateButtonEnabled)) * 31) + Boolean.hashCode(this.isDeleteButtonEnabled)) * 31;
        Notice errorMessage = this.inputError;
        return result + (errorMessage == null ? 0 : errorMessage.hashCode());
    }

    @Override
    public String toString() {
        boolean loading = this.isLoading;
        boolean updateEnabled = this.isUpdateButtonEnabled;
        boolean deleteEnabled = this.isDeleteButtonEnabled;
        Notice errorMessage = this.inputError;
        return "TagEditViewState(isLoading=" + loading + ", isUpdateButtonEnabled=" + updateEnabled + ", isDeleteButtonEnabled=" + deleteEnabled + ", inputError=" + errorMessage + ")";
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Delegates to the static getter, so both paths return the same shared DEFAULT object.
         */
        public final TagEditViewState getDefault() {
            return TagEditViewState.getDefault();
        }

        private Companion() {
        }
    }
}
