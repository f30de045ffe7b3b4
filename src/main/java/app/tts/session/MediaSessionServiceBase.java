package app.tts.session;

import androidx.media3.session.aa_2;

import com.cytaren.android.texttospeech.media.PlaylistMediaSessionService;

/**
 * Base of {@link PlaylistMediaSessionService} that injects the service when it is created.
 */
public abstract class MediaSessionServiceBase extends aa_2 implements id.c_2 {
	private volatile dagger.hilt.android.internal.managers.i_2 componentManager;

	private final Object componentLock = new Object();

	private boolean injected = false;

	protected dagger.hilt.android.internal.managers.i_2 createComponentManager() {
		return new dagger.hilt.android.internal.managers.i_2(this);
	}

	@Override
	public final Object f() {
		return getComponentManager().f();
	}

	/**
	 * The flag is set before injecting, so repeated calls inject once and a failed injection is
	 * not retried.
	 */
	protected void injectIfNeeded() {
		if (!injected) {
			injected = true;
			((ServiceInjector) f()).inject((PlaylistMediaSessionService) id.e_2.a(this));
		}
	}

	@Override
	public void onCreate() {
		// Injection runs first so the service's fields are set before the base class's onCreate
		// runs.
		injectIfNeeded();
		super.onCreate();
	}

	public final dagger.hilt.android.internal.managers.i_2 getComponentManager() {
		// Double-checked locking; the volatile field makes the created manager visible to other
		// threads.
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
