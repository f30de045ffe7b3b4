/*
 * Holds the same class-name string as a public, reassignable static field.
 */
package app.notes.injection;

public abstract class NotesViewModelNames {
    public static String viewModelClassName = "com.cytaren.android.fragment.highlights.NotesViewModel";
}
