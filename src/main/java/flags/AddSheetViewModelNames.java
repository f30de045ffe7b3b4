/*
 * Holds the same class name string in a public static non-final field, which any code can
 * reassign.
 */
package flags;

public abstract class AddSheetViewModelNames {

    /**
     * Add Bottom Sheet
     */
    public static String addBottomSheetViewModelClass =
            "com.cytaren.android.fragment.add.AddBottomSheetViewModel";

    public AddSheetViewModelNames() {
    }

}
