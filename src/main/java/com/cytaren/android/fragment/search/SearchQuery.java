/*
 * Holds an immutable search request, a non-null source and text, with value equality and a shared
 * EMPTY query reachable from Java and through the Companion.
 */
package com.cytaren.android.fragment.search;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchQuery {

	public static final SearchQuery.Companion Companion = new SearchQuery.Companion((DefaultConstructorMarker) null);

	private final SearchSource source;

	private final String text;

	public final SearchSource getSource() { return source; }
	public final String getText() { return text; }

	public SearchQuery(SearchSource source, String text) {
		super();
		// Null source or text is rejected here, so equals and hashCode need no null checks.
		Intrinsics.checkNotNullParameter(source, "source");
		Intrinsics.checkNotNullParameter(text, "text");
		this.source = source;
		this.text = text;
	}

	public static final SearchQuery getEMPTY() {return EMPTY;}

	private static final SearchQuery EMPTY;

	@Override
	public boolean equals(Object p) {
		// The source is compared by reference and the text through Intrinsics.areEqual.
		return this == p || p instanceof SearchQuery && source == ((SearchQuery) p).source && Intrinsics.areEqual(text, ((SearchQuery) p).text);
	}

	@Override
	public int hashCode() {
		return source.hashCode() * 31 + text.hashCode();
	}

	static {
		// The default empty query: LOCAL source with empty text, built once when the class loads.
		EMPTY = new SearchQuery(SearchSource.LOCAL, "");
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SearchQuery(source=");
		builder.append(source);
		builder.append(", text=");
		builder.append(text);
		builder.append(')');
		return builder.toString();
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Delegates to the static getter, so both paths return the same EMPTY instance.
		 */
		public final SearchQuery getEmpty() {
			return SearchQuery.getEMPTY();
		}

		private Companion() {
			super();
		}
	}
}
