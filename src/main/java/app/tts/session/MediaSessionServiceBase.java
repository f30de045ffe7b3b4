/*
 * Gives the playlist media session service its dependency-injection component and injects its
 * fields once, during onCreate. The component manager is created lazily on first use and reused
 * afterwards.
 */
package app.tts.session;

import androidx.media3.session.MediaSessionService;

import com.cytaren.android.texttospeech.media.PlaylistMediaSessionService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of {@link PlaylistMediaSessionService} that injects the service when it is created.
 */
public abstract class MediaSessionServiceBase extends MediaSessionService implements GeneratedComponentManager {
	/**
	 * Volatile so the double-checked creation in getComponentManager publishes the manager to
	 * other threads.
	 */
	private volatile ServiceComponentManager componentManager;

	private final Object componentLock = new Object();

	private boolean injected = false;

	protected ServiceComponentManager createComponentManager() {
		return new ServiceComponentManager(this);
	}

	@Override
	public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}

	protected void injectIfNeeded() {
		if (!injected) {
			// Set before injecting so later calls skip injection.
			injected = true;
			((ServiceInjector) generatedComponent()).inject((PlaylistMediaSessionService) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public void onCreate() {
		// Runs before super.onCreate so the injected fields are in place when the media session
		// service starts its own setup.
		injectIfNeeded();
		super.onCreate();
	}

	public final ServiceComponentManager getComponentManager() {
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}
}
