/*
 * Runs a playlist of bookmarks through text to speech, one article at a time. Public calls such as
 * play, pausePlayback and moveItem change three state flows: the playlist state, the item list and
 * the current player state. Playing an item starts a coroutine that loads the bookmark's HTML,
 * detects its language, chunks the text and creates a SpeechCoordinator. A second coroutine then
 * mirrors the coordinator's player state into the playlist state and moves on to the next item
 * when one is ready. The current index is not stored separately; it is read from the playlist
 * state, so every state write also moves the index.
 */
package com.cytaren.android.texttospeech.playlist

import android.content.Context
import app.playlist.PlaylistItem
import app.playlist.PlaylistProgress
import app.playback.PlaybackProgress
import app.chunking.StoryChunker
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.feature.languagedetection.LanguageDetector
import com.cytaren.android.provider.BookmarkRepository
import com.cytaren.android.texttospeech.coordinator.SpeechCoordinator
import com.cytaren.android.texttospeech.media.PlaylistMediaSessionService
import com.cytaren.android.texttospeech.player.SpeechPlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import speech.SpeechConfig
import speech.SpeechCoordinatorFactory
import java.util.Locale

class PlaylistManager(
    private val context: Context,
    private val speechCoordinatorFactory: SpeechCoordinatorFactory,
    private val bookmarkRepository: BookmarkRepository,
    private val languageDetector: LanguageDetector,
) {
    companion object

    /**
     * Coroutines launched here run on the main dispatcher. The SupervisorJob keeps one failing
     * child from cancelling the scope or its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The job that loads and prepares the current item. It is replaced on each playAnItem call and
     * cancelled by reset and pausePlayback.
     */
    private var playJob: Job? = null
    /**
     * The job that collects the coordinator's player state. It is cancelled before any coordinator
     * is stopped or replaced, so an old coordinator's states don't reach the playlist.
     */
    private var observeJob: Job? = null

    /** SpeechCoordinator handles a single article. */
    private var coordinator: SpeechCoordinator? = null

    private val _playbackStateFlow = MutableStateFlow<PlaylistState>(PlaylistState.StoppedState.INSTANCE)
    val playbackStateFlow: StateFlow<PlaylistState> = _playbackStateFlow.asStateFlow()

    private val _itemsFlow = MutableStateFlow(listOf<PlaylistItem>())
    val itemsFlow: StateFlow<List<PlaylistItem>> = _itemsFlow.asStateFlow()

    private val _currentSpeechPlayerItem = MutableStateFlow<SpeechPlayerState?>(null)
    val currentPlayerItemFlow: StateFlow<SpeechPlayerState?> = _currentSpeechPlayerItem.asStateFlow()

    /**
     * Derived from the playlist state, so any code that sets a new state also sets this index.
     */
    private val currentIndex: Int
        get() = playbackStateFlow.value.index

    @JvmOverloads
    fun play(index: Int? = null, offset: Int = 0) {
        // With an empty list nothing starts, not even the media session.
        if (itemsFlow.value.isEmpty()) return
        startMediaSession()
        // No branch matches when index is null and the state is LoadingState or PlayingState, so
        // then only the media session is started. The ReadyState branch ignores the offset and
        // replays from word 0.
        when {
            index != null -> {
                playAnItem(index, offset)
            }

            playbackStateFlow.value is PlaylistState.StoppedState -> {
                playAnItem(0, offset)
            }

            playbackStateFlow.value is PlaylistState.PausedState -> {
                resume()
            }

            playbackStateFlow.value is PlaylistState.ErrorState -> {
                playAnItem((playbackStateFlow.value as PlaylistState.ErrorState).index, offset)
            }

            playbackStateFlow.value is PlaylistState.ReadyState -> {
                playAnItem((playbackStateFlow.value as PlaylistState.ReadyState).index, 0)
            }
        }
    }

    private fun playAnItem(index: Int, offset: Int = 0) {
        val itemList = itemsFlow.value
        // For an out-of-range index the state is not changed first, so the error carries the
        // previous index.
        if (index < 0 || index >= itemList.size) {
            setError(IllegalStateException("Invalid index"))
            return
        }

        val item = itemList[index]

        // The state is set before the playability check so that setError, which reads
        // currentIndex, records this item's index.
        _playbackStateFlow.value = PlaylistState.PlayingState(index)

        if (!isPlayable(item.bookmark)) {
            setError(IllegalStateException("Item not playable"))
            return
        }

        // Old jobs and the old coordinator are torn down before the new load, so two articles
        // never speak or report state at once.
        playJob?.cancel()
        observeJob?.cancel()
        observeJob = null

        // Reset just in case it goes wrong
        coordinator?.stop()
        coordinator = null

        playJob = scope.launch {
            // A blank page is turned into a failure by mapCatching. Both kinds of failure end in
            // setError.
            val filteredHtml = bookmarkRepository.getBookmarkHtml(item.bookmarkId)
                .mapCatching { html ->
                    if (html.isBlank()) {
                        throw IllegalStateException("Article content is empty")
                    }
                    html
                }
                .getOrElse { error ->
                    ensureActive()
                    setError(error)
                    return@launch
                }

            ensureActive() // Check if coroutine was cancelled before continuing

            val detectedLanguage = languageDetector.detectLanguage(StoryChunker.INSTANCE.extractStoryText(filteredHtml)).getOrNull()

            ensureActive() // Check again after async operation

            // When detection fails or finds nothing, the device default locale is used.
            val locale: java.util.Locale =
                detectedLanguage?.let { java.util.Locale.forLanguageTag(it) } ?: java.util.Locale.getDefault()

            // Update the item with the detected locale
            _itemsFlow.update {
                val list = it.toMutableList()
                // The item is rebuilt with its id and bookmark kept, the other constructor fields
                // reset, and the detected locale set.
                list[index] = PlaylistItem(list[index].bookmarkId, list[index].bookmark, 0f, null, 0, locale)
                list
            }

            // The item waits in PausedState while the coordinator is built. The observer then
            // moves it on through transition.
            _playbackStateFlow.value = PlaylistState.PausedState(index)

            // Chunk the story content before passing to SpeechCoordinator
            val chunkedArticle = StoryChunker.INSTANCE.chunkStory(filteredHtml, locale, 512, null, item.bookmark.wordCount)

            // Convert offset from word index to sentence index
            // (the offset is a word position in the full text)
            val sentenceIndex = chunkedArticle.sentenceIndexForWordOffset(offset) ?: 0

            val playbackProgress = PlaybackProgress(
                false,
                null,
                chunkedArticle.getSentenceProgress(sentenceIndex),
                null,
                chunkedArticle.chunkCount,
                sentenceIndex,
                chunkedArticle.sentenceCount
            )
            val speechConfig = SpeechConfig(
                bookmark = item.bookmark,
                playlistProgress = PlaylistProgress(
                    index,
                    itemsFlow.value.size
                ),
                article = chunkedArticle,
                locale = locale,
                progress = playbackProgress
            )

            ensureActive() // Final check before creating coordinator

            // ensureActive is checked once more before this point. A job cancelled during chunking
            // therefore never creates a coordinator.
            coordinator = speechCoordinatorFactory.create(speechConfig)

            // Observe the coordinator's state to keep the playlist state in sync
            observeJob = scope.launch {
                var lastLoggedState: SpeechPlayerState.PlaybackState? = null
                var neededToMoveToTheNextPlaylistItem = false
                // Each player state is folded into the playlist state through transition. A null
                // state is skipped and changes nothing.
                coordinator?.playerStateFlow?.collect { speechPlayerState ->
                    // Track playback state transitions
                    val currentState = speechPlayerState?.playbackState
                    if (currentState != lastLoggedState) {
                        lastLoggedState = currentState
                    }
                    if (speechPlayerState == null) {
                        return@collect
                    }
                    // Don't process more items if we've moved to the next one
                    if (neededToMoveToTheNextPlaylistItem) {
                        return@collect
                    }
                    val newPlaybackState = playbackStateFlow.value.transition(speechPlayerState)
                    // ReadyState means the current item can go no further. With items left,
                    // playback moves on. On the last item the ReadyState is stored, and a later
                    // play() replays that item.
                    if (newPlaybackState is PlaylistState.ReadyState &&
                        (currentIndex + 1) < itemsFlow.value.size
                    ) {
                        // Set flag before playNext to prevent multiple invocations
                        neededToMoveToTheNextPlaylistItem = true
                        playNext()
                        // Don't update state - let the next item's playback handle it
                        return@collect
                    }
                    _playbackStateFlow.value = newPlaybackState
                    if (newPlaybackState is PlaylistState.StoppedState) {
                        // A stopped playlist exposes no player state.
                        _currentSpeechPlayerItem.value = null
                    } else {
                        _currentSpeechPlayerItem.value = speechPlayerState
                    }
                }
            }
            // Playback starts only after the observer is launched, so the observer sees the first
            // states the coordinator emits.
            coordinator?.startPlayback()
        }
    }

    private fun startMediaSession() {
        // Failures to start the media session are swallowed, so speech still plays without it.
        try {
            val sessionService = PlaylistMediaSessionService
            // check if service is already running to prevent from starting twice
            if (!sessionService.isRunning()) {
                sessionService.start(context)
            }
        } catch (e: RuntimeException) {
            // Media session service failures are ignored
        }
    }

    /**
     * Only clear() calls this. reset() and clearPlaylist() leave the session running.
     */
    private fun stopMediaSession() {
        try {
            val sessionService = PlaylistMediaSessionService
            sessionService.stop(context)
        } catch (e: RuntimeException) {
            // Media session service failures are ignored
        }
    }

    private fun isPlayable(bookmark: Bookmark): Boolean {
        // Only items without inline content and of a type other than 0 or 3 can be read aloud
        return (bookmark.content?.isEmpty() ?: true) &&
                (bookmark.bookmarkType != 0 &&
                        bookmark.bookmarkType != 3)
    }

    /**
     * On the last item this does nothing.
     */
    fun playNext() {
        if ((currentIndex + 1) < itemsFlow.value.size) {
            playAnItem(currentIndex + 1)
        }
    }

    /**
     * The playlist is cleared first. An unplayable bookmark therefore leaves an empty, stopped
     * playlist.
     */
    fun playBookmark(bookmark: Bookmark, offset: Int) {
        clearPlaylist()
        if (!isPlayable(bookmark)) {
            return
        }
        val item = PlaylistItem(bookmark.bookmarkId, bookmark, 0f, null, 0, null)
        _itemsFlow.value = listOf(item)
        play(0, offset)
    }

    fun resume() {
        val playbackState = playbackStateFlow.value
        if (playbackState !is PlaylistState.PausedState) {
            return
        }
        // After pausing from PlayingState the coordinator is null, so resuming replays the item
        // through play(index) from word offset 0.
        coordinator?.let { coord ->
            coord.resume()
        } ?: run {
            play(playbackState.index)
        }
    }

    fun setSpeed(speed: Float) {
        coordinator?.seekToProgress(speed)
    }

    fun pause() {
        coordinator?.skipBackward()
    }

    fun stop() {
        coordinator?.skipForward()
    }

    fun reset() {
        // The observer is cancelled before the coordinator stops, so states emitted while stopping
        // don't overwrite the StoppedState set below.
        observeJob?.cancel()
        observeJob = null
        coordinator?.stop()
        coordinator = null
        playJob?.cancel()
        _playbackStateFlow.value = PlaylistState.StoppedState.INSTANCE
        _currentSpeechPlayerItem.value = null
    }

    fun clearPlaylist() {
        reset()
        _itemsFlow.value = listOf<PlaylistItem>()
    }

    /**
     * From any state other than loading or playing, play() decides what happens. Paused resumes,
     * Stopped starts at item 0, Error retries its index, and Ready replays its index.
     */
    fun togglePlayPause() {
        val state = playbackStateFlow.value
        when (state) {
            is PlaylistState.LoadingState, is PlaylistState.PlayingState -> pausePlayback()
            else -> play()
        }
    }

    /**
     * A bookmark already in the list is not added again; its existing index is returned. An
     * unplayable one gives -1, and a new one is appended at size - 1.
     */
    fun addBookmark(bookmark: Bookmark): Int {
        val idx = indexOfBookmarkId(bookmark.bookmarkId)
        if (idx != -1) {
            return idx
        }
        if (!isPlayable(bookmark)) {
            return -1
        }

        val item = PlaylistItem(bookmark.bookmarkId, bookmark, 0f, null, 0, null)
        _itemsFlow.update { it + item }
        return itemsFlow.value.size - 1
    }

    fun clear() {
        clearPlaylist()
        stopMediaSession()
    }

    fun indexOfBookmarkId(bookmarkId: Long): Int {
        return itemsFlow.value.indexOfFirst { it.bookmarkId == bookmarkId }
    }

    /**
     * getOrNull yields null when the state's index is outside the list.
     */
    fun getCurrentItem(): PlaylistItem? {
        return itemsFlow.value.getOrNull(currentIndex)
    }

    fun hasItems(): Boolean {
        return itemsFlow.value.isNotEmpty()
    }

    /**
     * A bookmark that is not in the list gives -1, which is compared with the state's index.
     */
    fun isCurrent(bookmarkId: Long): Boolean {
        val playerState = playbackStateFlow.value
        if (playerState is PlaylistState.StoppedState) {
            return false
        }
        val idx = indexOfBookmarkId(bookmarkId)
        return idx == playerState.index
    }

    /**
     * The index is fixed so the same bookmark stays current. Example: with current 2, moving 0 to
     * 3 makes it 1. With current 2, moving 4 to 1 makes it 3.
     */
    fun moveItem(from: Int, to: Int) {
        val currentList = itemsFlow.value

        if (from !in currentList.indices ||
            to !in currentList.indices ||
            from == to) {
            return
        }

        // Calculate new index after the move to keep currently playing bookmark
        val newIndex = when {
            from == currentIndex -> {
                // Moving current item
                to
            }
            from < currentIndex && currentIndex <= to -> {
                // Moving item from before current to after current
                currentIndex - 1
            }
            to <= currentIndex && currentIndex < from -> {
                // Moving item from after current to before current
                currentIndex + 1
            }
            else -> {
                // Current index unchanged
                currentIndex
            }
        }

        // Update playback state BEFORE modifying items.value list
        if (newIndex != currentIndex) {
            // Written before the list changes, so any code reading the current index alongside the
            // new list sees the adjusted index.
            _playbackStateFlow.value = playbackStateFlow.value.withArticleIndex(newIndex)
        }

        // Now update the items list
        _itemsFlow.update {
            val newList = it.toMutableList()
            // Remove then insert at `to` gives the final position to. This matches the index rules
            // above.
            val item = newList.removeAt(from)
            newList.add(to, item)
            newList
        }

        // Only restart if we moved to first position (top priority) AND it's different from current
        if (to == 0 && playbackStateFlow.value.isActive() && newIndex != 0) {
            // Reset and restart with new top priority item
            reset()
            // After reset the state is StoppedState, so play() starts item 0, which is the item
            // just moved there.
            play()
        }
    }

    fun setError(error: Throwable) {
        // The error keeps the index of the current state, so play() can later retry that item.
        _playbackStateFlow.value = PlaylistState.ErrorState(error, currentIndex)
    }

    fun playFrom(index: Int?) {
        play(index)
    }

    /**
     * LoadingState keeps its coordinator and only pauses it. PlayingState tears the coordinator
     * and jobs down, so resuming from there rebuilds the item.
     */
    fun pausePlayback() {
        when (val playbackState = playbackStateFlow.value) {
            is PlaylistState.LoadingState -> {
                // Switch to PausedState first so the state observer picks up
                // the coordinator's later state change
                _playbackStateFlow.value = PlaylistState.PausedState(playbackState.index)
                // Pause the coordinator (which will eventually emit its state change)
                coordinator?.pause()
            }
            is PlaylistState.PlayingState -> {
                // Only cancel jobs for actual playback
                playJob?.cancel()
                playJob = null
                observeJob?.cancel()
                observeJob = null

                coordinator?.stop()
                coordinator = null

                _playbackStateFlow.value = PlaylistState.PausedState(playbackState.index)
            }
            else -> {
                // Nothing to pause in other states
            }
        }
    }
}
