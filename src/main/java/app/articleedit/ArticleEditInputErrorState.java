/*
 * Immutable pair of optional notices, one for the title input and one for the summary input, with
 * value-style copy, equality, hashing and text form.
 */
package app.articleedit;

import notice.Notice;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleEditInputErrorState {
	private final Notice titleError;
	private final Notice summaryError;

	public ArticleEditInputErrorState(Notice titleError, Notice summaryError) {
		this.titleError = titleError;
		this.summaryError = summaryError;
	}

	// Copies the state, keeping the current value of each field whose bit is set in the mask
	public static ArticleEditInputErrorState copy$default(ArticleEditInputErrorState state, Notice titleError, Notice summaryError, int mask, Object ignored) {
		// Bit 1 selects the title and bit 2 the summary; for example mask 1 keeps the current
		// title error and takes the given summary error, and mask 3 ignores both arguments and
		// yields an equal copy.
		return state.copy((mask & 1) != 0 ? state.titleError : titleError, (mask & 2) != 0 ? state.summaryError : summaryError);
	}

	public final ArticleEditInputErrorState copy(Notice titleError, Notice summaryError) {
		return new ArticleEditInputErrorState(titleError, summaryError);
	}

	public final Notice getSummaryError() {
		return summaryError;
	}

	public final Notice getTitleError() {
		return titleError;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ArticleEditInputErrorState)) {
			return false;
		}
		ArticleEditInputErrorState state = (ArticleEditInputErrorState) other;
		// Either field may be null; the comparison treats two nulls as equal.
		if (!Intrinsics.areEqual(titleError, state.titleError)) {
			return false;
		}
		if (!Intrinsics.areEqual(summaryError, state.summaryError)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		Notice titleError = this.titleError;
		// A null field contributes 0, so a state with both notices null hashes to 0.
		int result = (titleError == null ? 0 : titleError.hashCode()) * 31;
		Notice summaryError = this.summaryError;
		return result + (summaryError != null ? summaryError.hashCode() : 0);
	}

	@Override
	public String toString() {
		Notice titleError = this.titleError;
		Notice summaryError = this.summaryError;
		return "ArticleEditInputErrorState(titleError=" + titleError + ", summaryError=" + summaryError + ")";
	}
}
