/*
 * Runs a Media3 session service that mirrors the playlist manager's state onto a TtsPlaybackPlayer
 * and sends controller commands back to the manager. Two coroutines feed the player. One combines
 * playback state with the queue to drive player status and metadata. The other pushes the current
 * item's progress. SessionCallback wraps the player so play, pause and stop from controllers reach
 * the playlist manager instead of the player. The playbackStarted flag is shared with the state
 * observer and decides when an empty stopped queue ends the service.
 */
package com.cytaren.android.texttospeech.media

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaMetadata
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionToken
import app.playlist.PlaylistItem
import app.tts.session.MediaSessionServiceBase
import app.tts.session.PlaylistMediaSessionFactory
import app.tts.session.TtsPlaybackPlayer
import com.cytaren.android.texttospeech.player.SpeechPlayerState
import com.cytaren.android.texttospeech.playlist.PlaylistManager
import com.cytaren.android.texttospeech.playlist.PlaylistState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class PlaylistMediaSessionService : MediaSessionServiceBase() {

    companion object {
        /**
         * Process-wide flag set in onCreate and cleared in onDestroy, so it reflects only service
         * instances in this process.
         */
        private var running: Boolean = false

        fun isRunning(): Boolean {
            return running
        }

        /**
         * Starts the service in the foreground, then connects a throwaway controller so a session
         * gets requested; the controller is released as soon as its future completes, whether or
         * not the connection succeeded.
         */
        fun start(context: Context) {
            val intent = Intent(context, PlaylistMediaSessionService::class.java)
            ContextCompat.startForegroundService(context, intent)
            val sessionToken = SessionToken(
                context,
                ComponentName(context, PlaylistMediaSessionService::class.java),
            )
            val controllerFuture = MediaController.Builder(context, sessionToken).buildAsync()
            controllerFuture.addListener(
                { MediaController.releaseFuture(controllerFuture) },
                ContextCompat.getMainExecutor(context),
            )
        }

        fun stop(context: Context) {
            val intent = Intent(context, PlaylistMediaSessionService::class.java)
            context.stopService(intent)
        }
    }

    @Inject
    lateinit var playlistManager: PlaylistManager

    @Inject
    lateinit var backingPlayer: TtsPlaybackPlayer

    @Inject
    lateinit var playlistMediaSessionFactory: PlaylistMediaSessionFactory

    /**
     * Main.immediate keeps player calls on the main thread, and SupervisorJob stops a failure in
     * one collector from cancelling the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var stateJob: Job? = null

    private var queueJob: Job? = null

    /**
     * Stays false until a Playing or Loading state is seen, so a service that starts with an
     * empty, stopped queue does not stop itself at once.
     */
    private var playbackStarted = false

    private val sessionCallback: SessionCallback by lazy { createSessionCallback() }

    /**
     * The delegate is kept so onDestroy can check isInitialized and avoid building a session only
     * to release it.
     */
    private val mediaSessionDelegate = lazy { createMediaSession() }
    private val mediaSession: MediaSession by mediaSessionDelegate

    override fun onCreate() {
        running = true
        super.onCreate()
        setShowNotificationForIdlePlayer(2)
        observeSpeed()
        configureObservers()
    }

    override fun onDestroy() {
        running = false
        playbackStarted = false
        // The jobs are cancelled before the scope, and the session is released only if something
        // ever requested it.
        stateJob?.cancel()
        queueJob?.cancel()
        scope.cancel()
        if (mediaSessionDelegate.isInitialized()) {
            mediaSession.release()
        }
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Every controller gets the same session, which is built lazily on the first request.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession {
        return mediaSession
    }

    private fun configureObservers() {
        stateJob = scope.launch {
            // combine emits only after both flows have emitted once, then again on every change to
            // either, so each queue edit reapplies the current state.
            combine(playlistManager.playbackStateFlow, playlistManager.itemsFlow) { playlistState, queue ->
                playlistState to queue
            }.collect { (playlistState, queue) ->
                if (playlistState is PlaylistState.PlayingState || playlistState is PlaylistState.LoadingState) {
                    playbackStarted = true
                }

                applyPlaylistState(queue, playlistState)

                // Once playback has run, an emptied queue ends the service.
                if (playbackStarted && playlistState is PlaylistState.StoppedState) {
                    if (queue.isEmpty()) {
                        stopSelf()
                    }
                }
            }
        }
        // Progress is collected separately, so position updates do not wait for a state or queue
        // change.
        queueJob = scope.launch {
            playlistManager.currentPlayerItemFlow.collect { state ->
                applyPlayerState(state)
            }
        }
    }

    private fun observeSpeed() {
        // Each value from the player's seek-progress listener is forwarded to the playlist manager
        // as a speed.
        backingPlayer.setSeekProgressListener { speed ->
            playlistManager.setSpeed(speed)
        }
    }

    /**
     * The factory receives this service, the forwarding player and two handlers, each of which
     * calls the playlist manager.
     */
    private fun createMediaSession(): MediaSession {
        return playlistMediaSessionFactory.buildMediaSession(
            this,
            sessionCallback,
            { playPlaylist() },
            { pausePlaylist() },
        )
    }

    private fun createSessionCallback(): SessionCallback {
        return SessionCallback(backingPlayer)
    }

    private fun playPlaylist() = playlistManager.pause()

    private fun pausePlaylist() = playlistManager.stop()

    private fun applyPlaylistState(queue: List<PlaylistItem>, playlistState: PlaylistState) {
        when (playlistState) {
            is PlaylistState.PlayingState -> backingPlayer.resume()

            is PlaylistState.PausedState,
            is PlaylistState.ReadyState,
            is PlaylistState.ErrorState,
            -> {
                // Progress is pushed again from the current item right after reset, so the session
                // shows that item's position.
                backingPlayer.reset()
                applyPlayerState(playlistManager.currentPlayerItemFlow.value)
            }

            is PlaylistState.LoadingState -> backingPlayer.markBuffering()

            is PlaylistState.StoppedState -> backingPlayer.reset()
        }

        // An index outside the queue gives null, which leaves the previous metadata in place.
        val queueItem = queue.getOrNull(playlistState.index)
        queueItem?.bookmark?.let { bookmark ->
            val builder = MediaMetadata.Builder()
                .setTitle(bookmark.titleForDisplay)
                .setArtist(bookmark.getDisplayName(true))
            // A failed artwork parse is ignored, and title and artist are still applied.
            try {
                bookmark.thumbnailUrl?.takeIf { it.isNotBlank() }?.let { url ->
                    Uri.parse(url)?.let { builder.setArtworkUri(it) }
                }
            } catch (_: Exception) {
            }
            val metadata = builder.build()
            backingPlayer.setMediaMetadata(metadata)
        }
    }

    private fun applyPlayerState(speechPlayerState: SpeechPlayerState?) {
        // Progress is clamped to the 0 to 1 range: 1.3 becomes 1.0, -0.2 becomes 0, and a missing
        // state or progress gives 0.
        val progress = speechPlayerState?.progress?.preciseProgress?.let { it.coerceIn(0f, 1f) }
            ?: 0f
        backingPlayer.setPlaybackProgress(progress)
    }

    /**
     * Every call except play, pause and stop passes straight to the backing player. Those three go
     * to the playlist manager, and the player then changes through the state observer.
     */
    private inner class SessionCallback(player: TtsPlaybackPlayer) : ForwardingPlayer(player) {

        override fun play() {
            playlistManager.play()
        }

        override fun pause() {
            playlistManager.pausePlayback()
        }

        /**
         * The player is reset right away rather than waiting for the observer, and then the queue
         * is cleared.
         */
        override fun stop() {
            backingPlayer.reset()
            playlistManager.clear()
        }
    }
}
