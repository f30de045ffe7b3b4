package search;

import com.cytaren.android.adapter.BookmarkRowClickDelegate;
import com.cytaren.android.fragment.search.SearchFragment;

/**
 * Static setter for SearchFragment's injected field. It overwrites the current value without
 * checks, null included.
 */
public abstract class SearchFragmentSetters {

    public static void injectRowClickDelegate(SearchFragment instance, BookmarkRowClickDelegate delegate) {
        instance.bookmarkRowClickDelegate = delegate;
    }
}
