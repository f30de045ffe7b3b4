/*
 * Holds the fully qualified class name of a bottom-sheet view model as a plain string.
 */
package app.lormetec;

public abstract class LormeTecViewModelNames {

    public static String viewModelClassName = "com.cytaren.android.fragment.lormetec.LormeTecBottomSheetViewModel";
}
