package sample

import com.cytaren.android.texttospeech.player.sample.SampleState
import kotlinx.coroutines.flow.StateFlow

/**
 * A player of voice samples (system TextToSpeech or streamed audio) whose state the sample
 * coordinator follows.
 */
interface SamplePlayer {
    val state: StateFlow<SampleState>
}
