package app.tts.session;

import com.cytaren.android.texttospeech.media.PlaylistMediaSessionService;
import com.cytaren.android.texttospeech.playlist.PlaylistManager;

// Sets the injected fields of the playlist media session service
public abstract class ServiceFieldInjector {
	/**
	 * Each setter stores its value directly without a null check, so these fields must be
	 * accessible from this package.
	 */
	public static void injectPlayer(PlaylistMediaSessionService service, TtsPlaybackPlayer player) {
		service.player = player;
	}

	public static void injectSessionFactory(PlaylistMediaSessionService service, PlaylistMediaSessionFactory factory) {
		service.sessionFactory = factory;
	}

	public static void injectPlaylistManager(PlaylistMediaSessionService service, PlaylistManager playlistManager) {
		service.playlistManager = playlistManager;
	}
}
