package search;

/**
 * Key of SearchViewModel in the view model component's provider map; same string as SearchViewModelKeys.
 */
public abstract class SearchViewModelNames {

    public static final String CLASS_NAME = "com.cytaren.android.fragment.search.SearchViewModel";
}
