/*
 * The factory holds the context, both earcon files and the speech repository for its whole
 * lifetime, and create combines them with a per-call config and voice. Within one call, the
 * intro/outro player and the speech player that wraps it share the same ExoPlayer and session
 * directory.
 */
package playerfactory;

import android.content.Context;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;

import com.cytaren.android.texttospeech.network.SpeechRepository;
import com.cytaren.android.texttospeech.player.SpeechPlayer;
import com.cytaren.android.texttospeech.player.StreamingIntroOutroPlayer;
import com.cytaren.android.texttospeech.player.StreamingSpeechPlayer;

import java.io.File;

import app.cache.AudioCache;
import app.playback.PlayerConfig;
import app.tts2.TtsVoice;

/**
 * Builds a StreamingSpeechPlayer for one article. Each player gets its own ExoPlayer, released when
 * the player stops, and its own session directory for the synthesized audio.
 */
public final class StreamingSpeechPlayerFactory {
    private final Context context;
    private final File introEarconFile;
    private final File outroEarconFile;
    private final SpeechRepository speechRepository;

    public StreamingSpeechPlayerFactory(Context context, File introEarconFile, File outroEarconFile, SpeechRepository speechRepository) {
        this.context = context;
        this.introEarconFile = introEarconFile;
        this.outroEarconFile = outroEarconFile;
        this.speechRepository = speechRepository;
    }

    public SpeechPlayer create(PlayerConfig config, TtsVoice voice) {
        // Media usage with the speech content type are the audio attributes ExoPlayer reports to
        // the system for this stream.
        AudioAttributes speech = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                .build();
        // The true flag makes ExoPlayer request and manage audio focus itself for these
        // attributes.
        ExoPlayer exoPlayer = new ExoPlayer.Builder(context).setAudioAttributes(speech, true).build();
        File streamingDirectory = AudioCache.INSTANCE.createSessionDir(context);
        // Built before the speech player, which takes it as a constructor argument.
        StreamingIntroOutroPlayer introOutroPlayer = new StreamingIntroOutroPlayer(context, exoPlayer, streamingDirectory, introEarconFile, outroEarconFile, speechRepository, voice);
        return new StreamingSpeechPlayer(exoPlayer, streamingDirectory, introOutroPlayer, speechRepository, config, voice);
    }
}
