package bookmarknotes;

/**
 * Key of BookmarkNotesBottomSheetViewModel in the activity's view model key set: the view model's class name, which the
 * Hilt view model factory looks up.
 */
public abstract class BookmarkNotesViewModelKeys {

    public static final String CLASS_NAME = "com.cytaren.android.fragment.bookmarknotes.BookmarkNotesBottomSheetViewModel";
}
