/*
 * Static setters that write a player, a session factory and a playlist manager directly into
 * fields of the playlist media session service; each call overwrites one field and checks nothing.
 */
package app.tts.session;

import com.cytaren.android.texttospeech.media.PlaylistMediaSessionService;
import com.cytaren.android.texttospeech.playlist.PlaylistManager;

// Sets the injected fields of the playlist media session service
public abstract class ServiceFieldInjector {
	public static void injectAudioSession(PlaylistMediaSessionService service, TtsPlaybackPlayer player) {
		service.backingPlayer = player;
	}

	/**
	 * Assigns the session factory field.
	 */
	public static void injectSpeechHelper(PlaylistMediaSessionService service, PlaylistMediaSessionFactory factory) {
		service.playlistMediaSessionFactory = factory;
	}

	public static void injectPlaylistManager(PlaylistMediaSessionService service, PlaylistManager playlistManager) {
		service.playlistManager = playlistManager;
	}
}
