package audioplayer;

/**
 * Key of AudioPlayerViewModel in the view model component's provider map; same string as AudioPlayerViewModelKeys.
 */
public abstract class AudioPlayerViewModelNames {

    public static final String CLASS_NAME = "com.cytaren.android.audio.player.AudioPlayerViewModel";
}
