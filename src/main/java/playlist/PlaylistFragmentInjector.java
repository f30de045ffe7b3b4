package playlist;

import com.cytaren.android.fragment.playlist.PlaylistBottomSheetFragment;
import com.cytaren.android.util.fonts.FontManager;

/**
 * Static setter for PlaylistBottomSheetFragment's injected field; the value is stored as given.
 */
public abstract class PlaylistFragmentInjector {

    public static void injectFontManager(PlaylistBottomSheetFragment instance, FontManager fonts) {
        instance.fonts = fonts;
    }
}
