package playlistinjection;

import com.cytaren.android.fragment.playlist.PlaylistBottomSheetFragment;

/**
 * Members-injection entry point for PlaylistBottomSheetFragment. PlaylistFragmentBase casts the
 * generated component to this type and calls inject once.
 */
public interface PlaylistComponent {
    void inject(PlaylistBottomSheetFragment fragment);
}
