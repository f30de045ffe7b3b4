/*
 * Declares one method that takes a NotesFragment instance and returns nothing.
 */
package app.notes.injection;

import com.cytaren.android.fragment.highlights.NotesFragment;

public interface NotesFragmentInjector {
    void injectNotesFragment(NotesFragment notesFragment);
}
