package notesinjection;

import com.cytaren.android.fragment.bookmarknotes.BookmarkNotesBottomSheetFragment;

/**
 * Members-injection entry point for BookmarkNotesBottomSheetFragment. HiltBookmarkNotesFragment
 * casts the generated component to this type and calls inject once.
 */
public interface BookmarkNotesInjector {
    void inject(BookmarkNotesBottomSheetFragment fragment);
}
