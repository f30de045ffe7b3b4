/*
 * Holds the fully qualified FolderEditBottomSheetViewModel class name in a static string.
 */
package app.folders;

public abstract class FolderEditBottomSheetConstants {
    public static String viewModelName = "com.cytaren.android.fragment.editfolder.FolderEditBottomSheetViewModel";
}
