package app.tts.session;

import android.content.Context;
import android.os.Bundle;

import androidx.media3.session.r6_2;
import androidx.media3.session.rd_2;

import com.google.common.util.concurrent.n_2;
import com.cytaren.android.R;

import g1.f0_2;

import imaging.ThumbnailSizeHelper;

import java.util.List;

import kotlin.collections.l_2;

import l1.k_2;
import l1.o_2;

import yd.a_2;

import zd.DefaultConstructorMarker;
import zd.Intrinsics;

/**
 * Builds the media session for text-to-speech playback, with custom skip backward
 * and skip forward buttons.
 */
public final class PlaylistMediaSessionFactory {

	/**
	 * Custom session commands sent by the skip buttons.
	 */
	private static final rd_2 skipBackwardCommand = new rd_2(
		"ACTION_CUSTOM_SKIP_BACKWARD",
		Bundle.EMPTY
	);
	private static final rd_2 skipForwardCommand = new rd_2(
		"ACTION_CUSTOM_SKIP_FORWARD",
		Bundle.EMPTY
	);

	public static final Companion companion = new Companion(null);

	/**
	 * The button sends the given session command; that same command must be granted by the
	 * callback for presses to reach it.
	 */
	private androidx.media3.session.a_2 buildCustomButton(String displayName, int iconResId, rd_2 sessionCommand) {

		androidx.media3.session.a_2 button = new androidx.media3.session.a_2.b_2(0).c(displayName).f(iconResId).i(sessionCommand).a();
		Intrinsics.checkNotNullExpressionValue(button, "build(...)");
		return button;
	}

	/**
	 * Creates the session callback that runs the given actions for the skip commands.
	 */
	private r6_2.d_2 createCallback(
		rd_2 backwardCommand,
		rd_2 forwardCommand,
		a_2 onSkipBackward,
		a_2 onSkipForward
	) {
		return new SkipCommandCallback(backwardCommand, forwardCommand, onSkipBackward, onSkipForward);
	}

	/**
	 * All four arguments must be non-null; a null throws before anything is built. Skip actions
	 * run through the callback, not the player.
	 */
	public final r6_2 buildMediaSession(Context context, f0_2 player, a_2 onSkipBackward, a_2 onSkipForward) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(player, "player");
		Intrinsics.checkNotNullParameter(onSkipBackward, "onSkipBackward");
		Intrinsics.checkNotNullParameter(onSkipForward, "onSkipForward");

		String backwardName = context.getString(R.string.voices_skip_backward);
		Intrinsics.checkNotNullExpressionValue(backwardName, "getString(...)");
		androidx.media3.session.a_2 backwardButton = buildCustomButton(backwardName, R.drawable.tts_move_backward, skipBackwardCommand);
		String forwardName = context.getString(R.string.voices_skip_forward);
		Intrinsics.checkNotNullExpressionValue(forwardName, "getString(...)");
		androidx.media3.session.a_2 forwardButton = buildCustomButton(forwardName, R.drawable.tts_move_forward, skipForwardCommand);

		// Backward is listed before forward, which sets the buttons' order.
		List<androidx.media3.session.a_2> customButtons = l_2.n(new androidx.media3.session.a_2[]{backwardButton, forwardButton});
		// Passes the same command objects the buttons send, so the callback grants exactly the
		// commands the buttons use.
		r6_2.d_2 callback = createCallback(skipBackwardCommand, skipForwardCommand, onSkipBackward, onSkipForward);

		r6_2.b_2 builder = new r6_2.b_2(
			context,
			player
		);
		// Bitmaps for the session are loaded at the size ThumbnailSizeHelper derives from the
		// context.
		int size = ThumbnailSizeHelper.Companion.size(context);
		k_2 bitmapLoader = new k_2(
			(n_2) k_2.e.get(),
			new o_2.a_2(context),
			null,
			size
		);
		l3.a_2 cachedBitmapLoader = new l3.a_2(bitmapLoader);
		r6_2 session = builder.e(cachedBitmapLoader).g(customButtons).f(callback).d();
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
