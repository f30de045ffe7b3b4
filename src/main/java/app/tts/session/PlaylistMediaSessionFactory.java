/*
 * Builds a media session around a given player, adding two custom buttons that send skip backward
 * and skip forward commands, and a callback that turns those commands into the caller's actions.
 * buildMediaSession reads the button labels from resources and pairs each with an icon and its
 * command. It then installs the callback that grants and handles the same two commands. Artwork is
 * loaded through a data-source bitmap loader sized from the thumbnail size helper and wrapped in a
 * cache.
 */
package app.tts.session;

import android.content.Context;
import android.os.Bundle;

import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.session.CacheBitmapLoader;
import androidx.media3.session.CommandButton;
import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.cytaren.android.R;

import androidx.media3.common.Player;

import imaging.ThumbnailSizeHelper;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the media session for text-to-speech playback, with custom skip backward
 * and skip forward buttons.
 */
public final class PlaylistMediaSessionFactory {

	/**
	 * Custom session commands sent by the skip buttons.
	 */
	private static final SessionCommand skipBackwardCommand = new SessionCommand(
		"ACTION_CUSTOM_SKIP_BACKWARD",
		Bundle.EMPTY
	);
	/**
	 * Both commands are static and shared, so the buttons and the callback in every built session
	 * refer to the same command objects.
	 */
	private static final SessionCommand skipForwardCommand = new SessionCommand(
		"ACTION_CUSTOM_SKIP_FORWARD",
		Bundle.EMPTY
	);

	public static final Companion companion = new Companion(null);

	/**
	 * A button carries the command it sends when pressed; the session callback then receives it as
	 * a custom command.
	 */
	private CommandButton buildCustomButton(String displayName, int iconResId, SessionCommand sessionCommand) {

		CommandButton button = new CommandButton.Builder(0).setDisplayName(displayName).setIconResId(iconResId).setSessionCommand(sessionCommand).build();
		Intrinsics.checkNotNullExpressionValue(button, "build(...)");
		return button;
	}

	/**
	 * Creates the session callback that runs the given actions for the skip commands.
	 */
	private MediaSession.Callback createCallback(
		SessionCommand backwardCommand,
		SessionCommand forwardCommand,
		Function0 onSkipBackward,
		Function0 onSkipForward
	) {
		return new SkipCommandCallback(backwardCommand, forwardCommand, onSkipBackward, onSkipForward);
	}

	public final MediaSession buildMediaSession(Context context, Player player, Function0 onSkipBackward, Function0 onSkipForward) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(player, "player");
		Intrinsics.checkNotNullParameter(onSkipBackward, "onSkipBackward");
		Intrinsics.checkNotNullParameter(onSkipForward, "onSkipForward");

		String backwardName = context.getString(R.string.voices_skip_backward);
		Intrinsics.checkNotNullExpressionValue(backwardName, "getString(...)");
		CommandButton backwardButton = buildCustomButton(backwardName, R.drawable.tts_move_backward, skipBackwardCommand);
		String forwardName = context.getString(R.string.voices_skip_forward);
		Intrinsics.checkNotNullExpressionValue(forwardName, "getString(...)");
		CommandButton forwardButton = buildCustomButton(forwardName, R.drawable.tts_move_forward, skipForwardCommand);

		// List order sets the order of the custom layout, backward before forward.
		List<CommandButton> customButtons = CollectionsKt.listOf(new CommandButton[]{backwardButton, forwardButton});
		// The callback is given the same two commands as the buttons so that onConnect makes them
		// available to controllers.
		MediaSession.Callback callback = createCallback(skipBackwardCommand, skipForwardCommand, onSkipBackward, onSkipForward);

		MediaSession.Builder builder = new MediaSession.Builder(
			context,
			player
		);
		// The helper's size is passed to the bitmap loader as its last constructor argument, the
		// limit on the dimensions of decoded artwork.
		int size = ThumbnailSizeHelper.Companion.size(context);
		DataSourceBitmapLoader bitmapLoader = new DataSourceBitmapLoader(
			(ListeningExecutorService) DataSourceBitmapLoader.DEFAULT_EXECUTOR_SERVICE.get(),
			new DefaultDataSource.Factory(context),
			null,
			size
		);
		// Wrapping the loader in a cache lets repeated requests for the same artwork reuse the
		// last loaded bitmap.
		CacheBitmapLoader cachedBitmapLoader = new CacheBitmapLoader(bitmapLoader);
		MediaSession session = builder.setBitmapLoader(cachedBitmapLoader).setCustomLayout(customButtons).setCallback(callback).build();
		Intrinsics.checkNotNullExpressionValue(session, "build(...)");
		return session;
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		private Companion() {
		}
	}
}
