package playlist;

/**
 * Key of PlaylistViewModel in the view model component's provider map; same string as PlaylistViewModelKeys.
 */
public abstract class PlaylistViewModelNames {

    public static final String CLASS_NAME = "com.cytaren.android.fragment.playlist.PlaylistViewModel";
}
