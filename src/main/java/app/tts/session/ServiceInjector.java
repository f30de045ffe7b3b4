package app.tts.session;

import com.cytaren.android.texttospeech.media.PlaylistMediaSessionService;

// Injects the members of the playlist media session service
public interface ServiceInjector {
	/**
	 * Called from MediaSessionServiceBase.injectIfNeeded before the base class's onCreate runs.
	 */
	void inject(PlaylistMediaSessionService service);
}
