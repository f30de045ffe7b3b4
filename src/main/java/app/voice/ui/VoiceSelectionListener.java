/*
 * Callbacks for previewing a voice and for selecting a voice with its current sample state.
 */
package app.voice.ui;

import com.cytaren.android.texttospeech.player.sample.SampleState;

public interface VoiceSelectionListener {

    void onVoicePreview(SelectedVoice voice);

    void onVoiceSelected(SelectedVoice voice,
                         SampleState state);
}
