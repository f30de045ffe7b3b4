package bookmarknotes;

import com.cytaren.android.fragment.bookmarknotes.BookmarkNotesBottomSheetFragment;
import com.cytaren.android.util.fonts.FontManager;

import ink.drawing.InkStorage;

/**
 * Static setters for BookmarkNotesBottomSheetFragment's injected fields. Each overwrites the
 * current value without checks, null included.
 */
public abstract class BookmarkNotesInjector {

    public static void injectFontManager(BookmarkNotesBottomSheetFragment instance, FontManager fonts) {
        instance.fonts = fonts;
    }

    public static void injectInkStorage(BookmarkNotesBottomSheetFragment instance, InkStorage inkStorage) {
        instance.inkStorage = inkStorage;
    }
}
