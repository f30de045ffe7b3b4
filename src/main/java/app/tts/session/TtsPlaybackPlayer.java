package app.tts.session;

import android.os.Looper;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import g1.e0_2;
import g1.f0_2;
import g1.r2_2;
import g1.z_2;

import j$.util.Objects;

import yd.l_2;

import zd.DefaultConstructorMarker;
import zd.Intrinsics;

/**
 * Minimal player exposing a single fixed-length media item whose position reflects
 * text-to-speech progress, clamped to the range 0..100000.
 */
public final class TtsPlaybackPlayer extends r2_2 {
	public static final Companion companion = new Companion(null);
	private static final e0_2 volumeScaler = new e0_2(0.001f);
	private static final f0_2.b_2 playerCommands = new f0_2.b_2.a_2()
		.c(1, 3, 5, 18, 16, 17)
		.f();
	private static final r2_2.g_2.a_2 playbackParameters = new r2_2.g_2.a_2()
		.U(playerCommands)
		.e0(volumeScaler);
	private static final r2_2.b_2.a_2 backingMediaItem =
		new r2_2.b_2.a_2("backing_media_id")
			.s(100000000L);

	private boolean buffering = false;
	/**
	 * Kept in 0..100000; a progress fraction of 0.25 is stored as 25000.
	 */
	private long playbackProgress = 0;
	private boolean paused = true;
	/**
	 * Null until setSeekProgressListener is called; until then seeks are not reported.
	 */
	private l_2 seekProgressListener = null;
	private z_2 mediaMetadata;

	/**
	 * Metadata starts empty until setMediaMetadata replaces it.
	 */
	public TtsPlaybackPlayer(Looper looper) {
		super(looper);
		z_2 emptyMetadata = z_2.K;
		Intrinsics.checkNotNullExpressionValue(emptyMetadata, "EMPTY");
		mediaMetadata = emptyMetadata;
	}

	@Override
	protected r2_2.g_2 I2() {
		r2_2.b_2 mediaItem = backingMediaItem.A(mediaMetadata).q();
		Intrinsics.checkNotNullExpressionValue(mediaItem, "build(...)");
		r2_2.g_2 state = playbackParameters
			.d0(buffering, 1)
			.f0(!paused ? 3 : 1)
			.W(playbackProgress)
			.i0(kotlin.collections.l_2.e(mediaItem))
			.Q();
		Intrinsics.checkNotNullExpressionValue(state, "build(...)");
		return state;
	}

	@Override
	protected ListenableFuture U2(int mediaItemIndex, long positionMs, int seekCommand) {
		long clamped = fe.d_2.j(positionMs, 0L, 100_000L);
		playbackProgress = clamped;
		l_2 listener = seekProgressListener;
		if (listener != null) {
			listener.invoke(clamped / 100_000.0f);
		}

		ListenableFuture immediateVoidFuture = Futures.immediateVoidFuture();
		Intrinsics.checkNotNullExpressionValue(immediateVoidFuture, "immediateVoidFuture(...)");
		return immediateVoidFuture;
	}

	@Override
	protected ListenableFuture Z2(boolean playWhenReady) {
		ListenableFuture immediateVoidFuture = Futures.immediateVoidFuture();
		Intrinsics.checkNotNullExpressionValue(immediateVoidFuture, "immediateVoidFuture(...)");
		return immediateVoidFuture;
	}

	@Override
	protected ListenableFuture h3() {
		ListenableFuture immediateVoidFuture = Futures.immediateVoidFuture();
		Intrinsics.checkNotNullExpressionValue(immediateVoidFuture, "immediateVoidFuture(...)");
		return immediateVoidFuture;
	}

	public final void resume() {
		buffering = false;
		paused = false;
		i3();
	}

	/**
	 * Buffering also clears the paused flag, so playback counts as not paused.
	 */
	public final void markBuffering() {
		buffering = true;
		paused = false;
		i3();
	}

	public final void setSeekProgressListener(l_2 onSeekToProgress) {
		Intrinsics.checkNotNullParameter(onSeekToProgress, "onSeekToProgress");
		seekProgressListener = onSeekToProgress;
	}

	/**
	 * Returns to paused at position 0; metadata and the seek listener are kept.
	 */
	public final void reset() {
		buffering = false;
		paused = true;
		playbackProgress = 0;
		i3();
	}

	public final void setMediaMetadata(z_2 newMetadata) {
		Intrinsics.checkNotNullParameter(newMetadata, "newMetadata");
		Objects.toString(newMetadata);
		mediaMetadata = newMetadata;
		i3();
	}

	/**
	 * Takes a fraction: 0.5 becomes 50000, -0.2 clamps to 0, 1.5 clamps to 100000, and NaN casts
	 * to 0.
	 */
	public final void setPlaybackProgress(float progress) {
		playbackProgress = fe.d_2.j((long) (progress * 100_000L), 0L, 100_000L);
		i3();
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		private Companion() {
		}
	}
}
