package app.bookmarks.tag;

public abstract class NorbeLorFragmentNames {
    /**
     * Fully qualified class name of the bookmark tag view model.
     */
    public static String fragmentClassName = "com.cytaren.android.fragment.norbelor.BookmarkEditTagViewModel";
}
