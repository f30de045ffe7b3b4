package app.speech;

import app.tts2.TtsVoice;
import app.voice.ui.SelectedVoice;

import com.cytaren.android.network.NetworkMonitor;
import com.cytaren.android.network.NetworkState;
import com.cytaren.android.provider.VoiceRepository;
import com.cytaren.android.texttospeech.model.VoiceType;

import java.util.Objects;

import java.util.Locale;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.internal.Intrinsics;

/**
 * Selects a [TtsVoice] for a given [Locale]:
 *
 * 1. The repository's preferred voice for the locale's language is returned as long as it is
 *    available — streaming voices require network connectivity, system voices are always available.
 * 2. Otherwise the repository's fallback voice for the language is returned, if there is one.
 *
 * Returns null when the repository has no preferred voice for the language.
 */
public final class VoiceSelector {
    private final VoiceRepository voiceRepository;
    private final NetworkMonitor networkManager;
    private final Flow voicesFlow;
    public static final Companion Companion;

    public VoiceSelector(final VoiceRepository voiceRepository, final NetworkMonitor networkManager) {
        Intrinsics.checkNotNullParameter(voiceRepository, "voiceRepository");
        Intrinsics.checkNotNullParameter(networkManager, "networkManager");
        this.voiceRepository = voiceRepository;
        this.networkManager = networkManager;
        // Read once at construction; getVoicesFlow always returns this same object.
        this.voicesFlow = this.voiceRepository.getVoices();
    }

    /**
     * Only the locale's language is used, so en-US and en-GB share one preference. Returns null
     * when there is no preferred voice, even if a fallback exists.
     */
    public final TtsVoice selectVoice(final Locale locale) {
        Intrinsics.checkNotNullParameter(locale, "locale");
        Objects.toString(locale);
        final String language = locale.getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
        final SelectedVoice preferred = this.voiceRepository.resolveVoice(language);
        if (preferred == null) {
            return null;
        }
        // Connectivity is read from the monitor's current state value at call time and is never
        // awaited.
        final boolean streamingAvailable = preferred.getVoices().getType() == VoiceType.STREAMING
                && ((NetworkState) this.networkManager.getStateFlow().getValue()).getConnection().hasConnection();
        final boolean isSystemVoice = preferred.getVoices().getType() == VoiceType.SYSTEM;
        // Any type other than STREAMING or SYSTEM is never treated as available and always goes to
        // the fallback lookup for the same language.
        final boolean preferredAvailable = streamingAvailable || isSystemVoice;
        if (preferredAvailable) {
            return preferred.getVoices();
        } else {
            final String fallbackLanguage = locale.getLanguage();
            Intrinsics.checkNotNullExpressionValue(fallbackLanguage, "getLanguage(...)");
            final SelectedVoice fallback = this.voiceRepository.getVoiceForLanguage(fallbackLanguage);
            if (fallback != null) {
                return fallback.getVoices();
            }
            return null;
        }
    }

    public final Flow getVoicesFlow() {
        return this.voicesFlow;
    }

    static {
        Companion = new Companion(null);
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
