package movetofolder;

/**
 * Key of MoveToFolderViewModel in the view model component's provider map; same string as MoveToFolderViewModelKeys.
 */
public abstract class MoveToFolderViewModelNames {

    public static final String CLASS_NAME = "com.cytaren.android.fragment.movetofolder.MoveToFolderViewModel";
}
