/*
 * Static setter that stores the given row-click delegate in a HighlightsFragment's
 * bookmarkRowClickDelegate field.
 */
package com.cytaren.android.fragment;

import com.cytaren.android.adapter.BookmarkRowClickDelegate;

public abstract class HighlightsFragmentInjector {
    public static void injectClickDelegate(HighlightsFragment object, BookmarkRowClickDelegate value) {
        object.bookmarkRowClickDelegate = value;
    }
}
