/*
 * Holds one mutable static string naming a fully qualified view model class.
 */
package app.featureflags;

public abstract class AddSheetClassLookup {

    public static String addBottomSheetViewModelClass = "com.cytaren.android.fragment.add.AddBottomSheetViewModel";
}
