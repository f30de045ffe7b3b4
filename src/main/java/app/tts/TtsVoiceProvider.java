/*
 * Lists the TextToSpeech engine's voices that are installed and work offline, and picks the best
 * of them for a language. findVoiceForLanguage filters getAvailableVoices by language code, sorts
 * the matches with VoiceQualityComparator and falls back to the engine's default voice. The
 * offline list is cached on this instance once it is non-empty.
 */
package app.tts;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TtsVoiceProvider {
    public static final Companion Companion = new Companion(null);
    /**
     * Null until the first non-empty voice list. After that, the list is returned as is and the
     * engine is not asked again.
     */
    private List<Voice> cachedVoices;
    private final TextToSpeech textToSpeech;

    public TtsVoiceProvider(TextToSpeech textToSpeech) {
        Intrinsics.checkNotNullParameter(textToSpeech, "textToSpeech");
        this.textToSpeech = textToSpeech;
    }

    private final Set queryVoices() {
        Set voices = this.textToSpeech.getVoices();
        // A null set from the engine is treated as no voices.
        if (voices == null) {
            voices = SetsKt.emptySet();
        }
        Objects.toString(voices);
        return voices;
    }

    public final Voice getDefaultVoice() {
        Voice defaultVoice = this.textToSpeech.getDefaultVoice();
        Objects.toString(defaultVoice);
        return defaultVoice;
    }

    public final Voice findVoiceForLanguage(String language) {
        Intrinsics.checkNotNullParameter(language, "language");
        Iterable availableVoices = getAvailableVoices();
        ArrayList matchingVoices = new ArrayList();
        for (Object candidate : availableVoices) {
            Locale locale = ((Voice) candidate).getLocale();
            // Matches only on Locale.getLanguage, so language must be a bare code such as "en";
            // "en_US" or "en-US" would match nothing. Voices with a null locale never match.
            if (Intrinsics.areEqual(locale != null ? locale.getLanguage() : null, language)) {
                matchingVoices.add(candidate);
            }
        }
        // Highest quality voice for the language, else the engine default
        Voice voice = (Voice) CollectionsKt.firstOrNull(CollectionsKt.sortedWith(matchingVoices, new VoiceQualityComparator()));
        if (voice == null) {
            // The engine default may itself be null, so callers can receive null.
            voice = this.textToSpeech.getDefaultVoice();
        }
        Objects.toString(voice);
        return voice;
    }

    public final List<Voice> getAvailableVoices() {
        List<Voice> cached = this.cachedVoices;
        if (cached != null) {
            return cached;
        }
        ArrayList installedVoices = new ArrayList();
        for (Object candidate : queryVoices()) {
            Set<String> features = ((Voice) candidate).getFeatures();
            // Drops voices flagged "notInstalled"; a voice with no feature set counts as
            // installed.
            if (features == null || !features.contains("notInstalled")) {
                installedVoices.add(candidate);
            }
        }
        ArrayList<Voice> offlineVoices = new ArrayList<>();
        Iterator iterator = installedVoices.iterator();
        while (iterator.hasNext()) {
            Object candidate = iterator.next();
            if (!((Voice) candidate).isNetworkConnectionRequired()) {
                offlineVoices.add((Voice) candidate);
            }
        }
        offlineVoices.toString();
        // An empty result is not cached, so the next call asks the engine again.
        if (!offlineVoices.isEmpty()) {
            this.cachedVoices = offlineVoices;
        }
        return offlineVoices;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
