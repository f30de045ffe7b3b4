/*
 * Serves as the session's player for text-to-speech: it plays no media itself but reports one
 * media item whose state and position are pushed in by callers. resume, markBuffering, reset,
 * setPlaybackProgress and setMediaMetadata update fields and call invalidateState, after which
 * getState rebuilds the reported state from those fields. Seeks from controllers are clamped and
 * handed to the seek progress listener as a 0..1 fraction.
 */
package app.tts.session;

import android.os.Looper;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Minimal player exposing a single fixed-length media item whose position reflects
 * text-to-speech progress, clamped to the range 0..100000.
 */
public final class TtsPlaybackPlayer extends SimpleBasePlayer {
	public static final Companion companion = new Companion(null);
	private static final PlaybackParameters volumeScaler = new PlaybackParameters(0.001f);
	private static final Player.Commands playerCommands = new Player.Commands.Builder()
		.addAll(1, 3, 5, 18, 16, 17)
		.build();
	/**
	 * Static builders shared by every instance; getState sets all changing fields on them before
	 * each build.
	 */
	private static final SimpleBasePlayer.State.Builder playbackParameters = new SimpleBasePlayer.State.Builder()
		.setAvailableCommands(playerCommands)
		.setPlaybackParameters(volumeScaler);
	/**
	 * 100,000,000 microseconds is 100,000 ms, the same range as the position, so a position of
	 * 25,000 ms marks a quarter of the item.
	 */
	private static final SimpleBasePlayer.MediaItemData.Builder backingMediaItem =
		new SimpleBasePlayer.MediaItemData.Builder("backing_media_id")
			.setDurationUs(100000000L);

	private boolean buffering = false;
	private boolean playWhenReady = false;
	/**
	 * Position in ms within 0..100000, equal to the speech progress fraction times 100000.
	 */
	private long playbackProgress = 0;
	private boolean paused = true;
	/**
	 * Null until setSeekProgressListener is called; seeks before that update only the position.
	 */
	private Function1<? super Float, Unit> seekProgressListener = null;
	private MediaMetadata mediaMetadata;

	public TtsPlaybackPlayer(Looper looper) {
		super(looper);
		MediaMetadata emptyMetadata = MediaMetadata.EMPTY;
		Intrinsics.checkNotNullExpressionValue(emptyMetadata, "EMPTY");
		mediaMetadata = emptyMetadata;
	}

	@Override
	protected SimpleBasePlayer.State getState() {
		SimpleBasePlayer.MediaItemData mediaItem = backingMediaItem.setMediaMetadata(mediaMetadata).build();
		Intrinsics.checkNotNullExpressionValue(mediaItem, "build(...)");
		// Buffering takes precedence: markBuffering yields state 2 even though paused is false;
		// resume yields 3; reset, with paused true, yields 1.
		SimpleBasePlayer.State state = playbackParameters
			.setPlayWhenReady(playWhenReady, 1)
			.setPlaybackState(buffering ? 2 : (!paused ? 3 : 1))
			.setContentPositionMs(playbackProgress)
			.setPlaylist(kotlin.collections.CollectionsKt.listOf(mediaItem))
			.build();
		Intrinsics.checkNotNullExpressionValue(state, "build(...)");
		return state;
	}

	@Override
	protected ListenableFuture handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
		// For example a seek to 150000 ms is clamped to 100000 and reported as 1.0, and a seek to
		// 25000 ms as 0.25; the media item index and seek command are ignored.
		long clamped = kotlin.ranges.RangesKt.coerceIn(positionMs, 0L, 100_000L);
		playbackProgress = clamped;
		Function1<? super Float, Unit> listener = seekProgressListener;
		if (listener != null) {
			listener.invoke(clamped / 100_000.0f);
		}

		ListenableFuture immediateVoidFuture = Futures.immediateVoidFuture();
		Intrinsics.checkNotNullExpressionValue(immediateVoidFuture, "immediateVoidFuture(...)");
		return immediateVoidFuture;
	}

	@Override
	protected ListenableFuture handleSetPlayWhenReady(boolean playWhenReady) {
		this.playWhenReady = playWhenReady;
		ListenableFuture immediateVoidFuture = Futures.immediateVoidFuture();
		Intrinsics.checkNotNullExpressionValue(immediateVoidFuture, "immediateVoidFuture(...)");
		return immediateVoidFuture;
	}

	@Override
	protected ListenableFuture handleStop() {
		// Stopping changes none of the fields.
		ListenableFuture immediateVoidFuture = Futures.immediateVoidFuture();
		Intrinsics.checkNotNullExpressionValue(immediateVoidFuture, "immediateVoidFuture(...)");
		return immediateVoidFuture;
	}

	public final void resume() {
		buffering = false;
		paused = false;
		playWhenReady = true;
		invalidateState();
	}

	public final void markBuffering() {
		buffering = true;
		paused = false;
		playWhenReady = true;
		invalidateState();
	}

	public final void setSeekProgressListener(Function1<? super Float, Unit> onSeekToProgress) {
		Intrinsics.checkNotNullParameter(onSeekToProgress, "onSeekToProgress");
		// Replaces any earlier listener; only one is kept.
		seekProgressListener = onSeekToProgress;
	}

	/**
	 * Also rewinds the position to 0, which resume does not.
	 */
	public final void reset() {
		buffering = false;
		paused = true;
		playWhenReady = false;
		playbackProgress = 0;
		invalidateState();
	}

	public final void setMediaMetadata(MediaMetadata newMetadata) {
		Intrinsics.checkNotNullParameter(newMetadata, "newMetadata");
		Objects.toString(newMetadata);
		mediaMetadata = newMetadata;
		invalidateState();
	}

	public final void setPlaybackProgress(float progress) {
		// Progress is scaled to 0..100000 and truncated, for example 0.4 gives 40000, 0.123456
		// gives 12345, 1.5 is clamped to 100000 and negatives to 0.
		playbackProgress = kotlin.ranges.RangesKt.coerceIn((long) (progress * 100_000L), 0L, 100_000L);
		invalidateState();
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		private Companion() {
		}
	}
}
