/*
 * Holds one fully qualified class name in a public static field that is not final, so any code may
 * reassign it.
 */
package flags;

public abstract class AddSheetClassNames {

    /**
     * Add Bottom Sheet
     */
    public static String addBottomSheetViewModelClass =
            "com.cytaren.android.fragment.add.AddBottomSheetViewModel";

    public AddSheetClassNames() {
    }

}
