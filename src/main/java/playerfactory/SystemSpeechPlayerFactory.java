package playerfactory;

import com.cytaren.android.provider.VoiceRepository;
import com.cytaren.android.texttospeech.audio.AudioFocusManager;
import com.cytaren.android.texttospeech.player.SpeechPlayer;
import com.cytaren.android.texttospeech.player.SystemSpeechPlayer;

import app.playback.PlayerConfig;
import app.speech.ArticleSpeaker;
import app.tts2.TtsVoice;

/**
 * Builds a SystemSpeechPlayer for one article: it speaks through the shared TextToSpeech engine
 * with the system voice that matches the selected voice.
 */
public final class SystemSpeechPlayerFactory {
    private final ArticleSpeaker tts;
    private final VoiceRepository voiceRepository;
    private final AudioFocusManager audioFocusManager;

    public SystemSpeechPlayerFactory(ArticleSpeaker tts, VoiceRepository voiceRepository, AudioFocusManager audioFocusManager) {
        this.tts = tts;
        this.voiceRepository = voiceRepository;
        this.audioFocusManager = audioFocusManager;
    }

    public SpeechPlayer create(PlayerConfig config, TtsVoice voice) {
        return new SystemSpeechPlayer(tts, config, voiceRepository.findSystemVoice(voice), audioFocusManager);
    }
}
