package audioplayer;

/**
 * Key of AudioPlayerViewModel in the activity's view model key set: the view model's class name, which the
 * Hilt view model factory looks up.
 */
public abstract class AudioPlayerViewModelKeys {

    public static final String CLASS_NAME = "com.cytaren.android.audio.player.AudioPlayerViewModel";
}
