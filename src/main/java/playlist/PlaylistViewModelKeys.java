package playlist;

/**
 * Key of PlaylistViewModel in the activity's view model key set: the view model's class name, which the
 * Hilt view model factory looks up.
 */
public abstract class PlaylistViewModelKeys {

    public static final String CLASS_NAME = "com.cytaren.android.fragment.playlist.PlaylistViewModel";
}
