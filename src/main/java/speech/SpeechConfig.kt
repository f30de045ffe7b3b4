package speech

import app.playback.PlaybackProgress
import app.playlist.PlaylistProgress
import app.tts.chunk.ChunkedArticle
import com.cytaren.android.api.model.Bookmark
import java.util.Locale

/**
 * What a SpeechCoordinator reads aloud: the bookmark, its place in the playlist, the chunked
 * article text, the language to pick a voice for and where to start (null starts at the top).
 */
data class SpeechConfig(
    val bookmark: Bookmark,
    val playlistProgress: PlaylistProgress,
    val article: ChunkedArticle,
    val locale: Locale,
    val progress: PlaybackProgress?,
)
