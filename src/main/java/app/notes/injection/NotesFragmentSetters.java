package app.notes.injection;

import com.cytaren.android.adapter.BookmarkRowClickDelegate;
import com.cytaren.android.fragment.highlights.NotesFragment;

import ink.drawing.InkStorage;

public abstract class NotesFragmentSetters {
    /**
     * Writes straight into the fragment's field with no null check, so null replaces the current
     * value too.
     */
    public static void setRowClickDelegate(NotesFragment instance, BookmarkRowClickDelegate delegate) {
        instance.rowClickDelegate = delegate;
    }

    /**
     * The argument is stored in the fragment's inkStorage field.
     */
    public static void setViewModelFactory(NotesFragment instance, InkStorage viewModelFactory) {
        instance.inkStorage = viewModelFactory;
    }
}
