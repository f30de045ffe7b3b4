/*
 * Static helpers that write given objects straight into NotesFragment fields, so code outside the
 * fragment can set them.
 */
package app.notes.injection;

import com.cytaren.android.adapter.BookmarkRowClickDelegate;
import com.cytaren.android.fragment.highlights.NotesFragment;

import ink.drawing.InkStorage;

public abstract class NotesFragmentSetters {
    /**
     * A null delegate is stored as is, and any earlier value is replaced.
     */
    public static void injectRowClickDelegate(NotesFragment instance, BookmarkRowClickDelegate delegate) {
        instance.bookmarkRowClickDelegate = delegate;
    }

    /**
     * The argument is stored in the fragment's eventTracker field.
     */
    public static void injectInkStorage(NotesFragment instance, InkStorage viewModelFactory) {
        instance.eventTracker = viewModelFactory;
    }
}
