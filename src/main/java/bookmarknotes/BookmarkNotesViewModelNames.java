package bookmarknotes;

/**
 * Key of BookmarkNotesBottomSheetViewModel in the view model component's provider map; same string as BookmarkNotesViewModelKeys.
 */
public abstract class BookmarkNotesViewModelNames {

    public static final String CLASS_NAME = "com.cytaren.android.fragment.bookmarknotes.BookmarkNotesBottomSheetViewModel";
}
