/*
 * Holds a NotesViewModel class name in a public, reassignable static string.
 */
package app.notes.injection;

public abstract class NotesViewModelNameHolder {
    public static String viewModelClassName = "com.cytaren.android.fragment.highlights.NotesViewModel";
}
