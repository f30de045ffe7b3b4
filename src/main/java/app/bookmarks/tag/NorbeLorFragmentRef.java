package app.bookmarks.tag;

public abstract class NorbeLorFragmentRef {
    /**
     * Fully qualified class name of the bookmark tag view model.
     */
    public static String fragmentClassName = "com.cytaren.android.fragment.norbelor.BookmarkEditTagViewModel";
}
