/*
 * Creates the objects of the text to speech stack: an ExoPlayer, TextToSpeech engines, an
 * ArticleSpeaker, earcon files, player factories, a coordinator factory and a PlaylistManager.
 * Each static provider in this package calls one method here through INSTANCE and null-checks its
 * result, and the module keeps no state beyond the shared AudioAttributes. The parameter types
 * chain the methods together: the earcon Files fit provideStreamingSpeechPlayerFactory, the
 * ArticleSpeaker fits provideSystemSpeechPlayerFactory, both player factories fit
 * provideSpeechCoordinator, and its SpeechCoordinatorFactory fits providePlaylistManager.
 */
package app.tts.di;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.media3.common.AudioAttributes;
import androidx.media3.exoplayer.ExoPlayer;

import app.cache.AudioCache;
import app.speech.ArticleSpeaker;
import app.speech.SpeechRateRepository;
import app.speech.VoiceSelector;
import speech.SpeechCoordinatorFactory;
import playerfactory.StreamingSpeechPlayerFactory;
import playerfactory.SystemSpeechPlayerFactory;
import app.tts.session.PlaylistMediaSessionFactory;
import app.tts.session.TtsPlaybackPlayer;

import com.cytaren.android.R;
import com.cytaren.android.feature.languagedetection.LanguageDetector;
import com.cytaren.android.network.NetworkMonitor;
import com.cytaren.android.provider.BookmarkRepository;
import com.cytaren.android.provider.VoiceRepository;
import com.cytaren.android.texttospeech.audio.AudioFocusManager;
import com.cytaren.android.texttospeech.network.SpeechRepository;
import com.cytaren.android.texttospeech.playlist.PlaylistManager;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class TtsModule {
    /**
     * The providers reach the module only through this field, and the private constructor stops
     * any other instance from being made.
     */
    public static final TtsModule INSTANCE = new TtsModule();
    /**
     * Built once in the static block and shared by every ExoPlayer that provideExoPlayer creates.
     */
    private static final AudioAttributes AUDIO_ATTRIBUTES;

    static {
        AudioAttributes build = new AudioAttributes.Builder().setUsage(1).setContentType(1).build();
        // A null builder result would throw during class initialization, so TtsModule would fail
        // to load at all.
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        AUDIO_ATTRIBUTES = build;
    }

    private TtsModule() {
    }

    public final AudioManager getAudioManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The lookup goes through the application context, not the context passed in, using the
        // "audio" service key.
        Object systemService = context.getApplicationContext().getSystemService("audio");
        // Any other type, and null as well, falls through to return null, so callers must handle a
        // null AudioManager.
        if (systemService instanceof AudioManager) {
            return (AudioManager) systemService;
        }
        return null;
    }

    public final TtsPlaybackPlayer provideMainHandler() {
        Object companion = TtsPlaybackPlayer.companion;
        Looper mainLooper = Looper.getMainLooper();
        Intrinsics.checkNotNullExpressionValue(mainLooper, "getMainLooper(...)");
        // The player is constructed with the main thread's Looper, which the check above confirms
        // is non-null.
        return new TtsPlaybackPlayer(mainLooper);
    }

    public final File provideIntroEarconFile(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AudioCache audioCache = AudioCache.INSTANCE;
        // The raw resource id and the name "intro" go to AudioCache.getEarconFile. The outro
        // method differs only in its resource id and name.
        return audioCache.getEarconFile(context, R.raw.intro, "intro");
    }

    public final File provideOutroEarconFile(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AudioCache audioCache = AudioCache.INSTANCE;
        return audioCache.getEarconFile(context, R.raw.outro, "outro");
    }

    public final PlaylistManager providePlaylistManager(Context context, SpeechCoordinatorFactory speechCoordinatorFactory, BookmarkRepository bookmarkRepository, LanguageDetector languageDetector) {
        // Each check throws NullPointerException that names its parameter, so a missing dependency
        // stops here before the PlaylistManager is constructed.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(speechCoordinatorFactory, "speechCoordinatorFactory");
        Intrinsics.checkNotNullParameter(bookmarkRepository, "bookmarkRepository");
        Intrinsics.checkNotNullParameter(languageDetector, "languageDetector");
        return new PlaylistManager(context, speechCoordinatorFactory, bookmarkRepository, languageDetector);
    }

    public final PlaylistMediaSessionFactory provideSpeechCoordinatorFactory() {
        // Needs no dependencies, and each call returns a separate factory.
        return new PlaylistMediaSessionFactory();
    }

    public final ArticleSpeaker provideTextToSpeechHelper(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        // The given context goes straight to ArticleSpeaker. The lambda passes the listener's
        // status to onHelperTtsInit.
        return new ArticleSpeaker(appContext, i -> onHelperTtsInit(i));
    }

    public final ExoPlayer provideExoPlayer(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Passing true makes ExoPlayer handle audio focus itself using the shared attributes. Each
        // call builds a separate player, and its holder has to release it.
        ExoPlayer exoPlayer = new ExoPlayer.Builder(context).setAudioAttributes(AUDIO_ATTRIBUTES, true).build();
        Intrinsics.checkNotNullExpressionValue(exoPlayer, "build(...)");
        return exoPlayer;
    }

    public final TextToSpeech provideTextToSpeech(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        // TextToSpeech initializes its engine asynchronously and later reports the status to
        // onTtsInit, so the engine may not be ready when this method returns.
        return new TextToSpeech(appContext, i -> onTtsInit(i));
    }

    public final SpeechCoordinatorFactory provideSpeechCoordinator(SystemSpeechPlayerFactory systemSpeechPlayerFactory, StreamingSpeechPlayerFactory streamingSpeechPlayerFactory, SpeechRateRepository textToSpeechRateHelper, VoiceSelector textToSpeechVoiceHelper, NetworkMonitor networkManager) {
        // All five checks run before construction, so a null from any upstream provider fails with
        // that parameter's name.
        Intrinsics.checkNotNullParameter(systemSpeechPlayerFactory, "systemSpeechPlayerFactory");
        Intrinsics.checkNotNullParameter(streamingSpeechPlayerFactory, "streamingSpeechPlayerFactory");
        Intrinsics.checkNotNullParameter(textToSpeechRateHelper, "textToSpeechRateHelper");
        Intrinsics.checkNotNullParameter(textToSpeechVoiceHelper, "textToSpeechVoiceHelper");
        Intrinsics.checkNotNullParameter(networkManager, "networkManager");
        // Arguments pass straight to the coordinator factory constructor, in the same order.
        return new SpeechCoordinatorFactory(systemSpeechPlayerFactory, streamingSpeechPlayerFactory, textToSpeechRateHelper, textToSpeechVoiceHelper, networkManager);
    }

    public final StreamingSpeechPlayerFactory provideStreamingSpeechPlayerFactory(Context context, File introEarconFile, File outroEarconFile, SpeechRepository speechRepository) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(introEarconFile, "introEarconFile");
        Intrinsics.checkNotNullParameter(outroEarconFile, "outroEarconFile");
        Intrinsics.checkNotNullParameter(speechRepository, "speechRepository");
        // Both earcon files are of type File, so swapping the intro and outro arguments still
        // compiles but passes the wrong earcon.
        return new StreamingSpeechPlayerFactory(context, introEarconFile, outroEarconFile, speechRepository);
    }

    public final SystemSpeechPlayerFactory provideSystemSpeechPlayerFactory(ArticleSpeaker tts, VoiceRepository voiceRepository, AudioFocusManager audioFocusManager) {
        Intrinsics.checkNotNullParameter(tts, "tts");
        Intrinsics.checkNotNullParameter(voiceRepository, "voiceRepository");
        Intrinsics.checkNotNullParameter(audioFocusManager, "audioFocusManager");
        // The factory receives the ArticleSpeaker, not either of the TextToSpeech engines this
        // module builds.
        return new SystemSpeechPlayerFactory(tts, voiceRepository, audioFocusManager);
    }

    public final TextToSpeech provideFallbackTextToSpeech(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        // Built like provideTextToSpeech but reports its status to onTtsInitRetry, so the two
        // engines are separate instances with separate listeners.
        return new TextToSpeech(appContext, i -> onTtsInitRetry(i));
    }

    // The init status is ignored.
    private static final void onHelperTtsInit(int error) {
    }

    /**
     * Listener target for provideTextToSpeech. Its body is empty.
     */
    private static final void onTtsInit(int error) {
    }

    /**
     * Listener target for provideFallbackTextToSpeech. Its body is empty as well.
     */
    private static final void onTtsInitRetry(int error) {
    }
}
