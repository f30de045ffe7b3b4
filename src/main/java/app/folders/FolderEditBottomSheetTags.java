/*
 * Holds the same FolderEditBottomSheetViewModel class name in a static tag field.
 */
package app.folders;

public abstract class FolderEditBottomSheetTags {
    public static String viewModelTag = "com.cytaren.android.fragment.editfolder.FolderEditBottomSheetViewModel";
}
