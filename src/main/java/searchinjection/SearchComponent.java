package searchinjection;

import com.cytaren.android.fragment.search.SearchFragment;

/**
 * Members-injection entry point for SearchFragment. SearchFragmentBase casts the generated
 * component to this type and calls inject once.
 */
public interface SearchComponent {
    void inject(SearchFragment fragment);
}
