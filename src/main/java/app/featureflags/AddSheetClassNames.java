/*
 * Exposes one mutable static string holding a fully qualified view model class name.
 */
package app.featureflags;

public abstract class AddSheetClassNames {

    public static String addBottomSheetViewModelName = "com.cytaren.android.fragment.add.AddBottomSheetViewModel";
}
