/*
 * Immutable description of one text-to-speech voice, coming either from the platform engine (type
 * SYSTEM) or from a stored AI voice entity (type STREAMING). The nested factory builds both kinds.
 * System voices take their id from the engine voice name and look up a display name in the static
 * voiceNames table. Entity voices use the entity URI as both id and uri. equals and hashCode cover
 * all six fields, and provider and uri may be null. The static fromEntity simply forwards to the
 * factory.
 */
package app.tts2;

import android.speech.tts.Voice;

import com.cytaren.android.texttospeech.model.VoiceType;

import java.util.Map;

import kotlin.collections.MapsKt;

import kotlin.TuplesKt;

import app.voice.AiVoiceEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TtsVoice {
    /**
     * For STREAMING voices this holds the same string as uri. For SYSTEM voices it is the engine's
     * voice name.
     */
    private final String voiceId;
    private final String displayName;
    private final String languageCode;
    /**
     * provider and uri are always null for voices built by fromSystemVoice.
     */
    private final String provider;
    private final String uri;
    private final VoiceType type;

    /**
     * Keys must match Voice.getName exactly, since the lookup is a plain case-sensitive get. A
     * name missing from the table keeps its engine name as the display name.
     */
    private static final Map voiceNames = MapsKt.mapOf(TuplesKt.to("en-us-x-tpf-local", "Hannah"), TuplesKt.to("en-us-x-sfg-local", "Sarah"), TuplesKt.to("en-us-x-iob-local", "Erica"), TuplesKt.to("en-us-x-iom-local", "Ethan"), TuplesKt.to("en-US-language", "Ava"), TuplesKt.to("en-us-x-tpd-local", "Nathan"), TuplesKt.to("en-us-x-iog-local", "Emma"), TuplesKt.to("en-us-x-tpc-local", "Joyce"), TuplesKt.to("en-us-x-iol-local", "Dustin"), TuplesKt.to("es-US-language", "Sofía"), TuplesKt.to("es-us-x-esd-local", "Diego"), TuplesKt.to("es-us-x-esf-local", "Fernando"), TuplesKt.to("es-us-x-esc-local", "Camila"), TuplesKt.to("es-us-x-sfb-local", "Beatriz"), TuplesKt.to("es-es-x-eee-local", "Elena"), TuplesKt.to("es-es-x-eef-local", "Felipe"), TuplesKt.to("es-es-x-eea-local", "Alejandra"), TuplesKt.to("es-es-x-eed-local", "Mateo"), TuplesKt.to("es-ES-language", "Lucía"), TuplesKt.to("es-es-x-eec-local", "Carmen"), TuplesKt.to("it-it-x-itb-local", "Martina"), TuplesKt.to("it-it-x-itc-local", "Carlo"), TuplesKt.to("it-IT-language", "Valentina"), TuplesKt.to("it-it-x-itd-local", "Marco"), TuplesKt.to("it-it-x-kda-local", "Serena"), TuplesKt.to("nl-be-x-bec-local", "Anna"), TuplesKt.to("nl-be-x-bed-local", "Daan"), TuplesKt.to("nl-BE-language", "Eva"), TuplesKt.to("nl-NL-language", "Maud"), TuplesKt.to("nl-nl-x-lfc-local", "Iris"), TuplesKt.to("nl-nl-x-bmh-local", "Hugo"), TuplesKt.to("nl-nl-x-dma-local", "Maarten"), TuplesKt.to("nl-nl-x-yfr-local", "Sophie"), TuplesKt.to("ar-language", "Layla"), TuplesKt.to("ar-xa-x-arc-local", "Yasmin"), TuplesKt.to("ar-xa-x-ard-local", "Omar"), TuplesKt.to("ar-xa-x-are-local", "Kareem"), TuplesKt.to("ar-xa-x-arz-local", "Amira"), TuplesKt.to("cmn-cn-x-ccc-local", "Mei"), TuplesKt.to("cmn-cn-x-ccd-local", "Wei"), TuplesKt.to("cmn-cn-x-cce-local", "Jun"), TuplesKt.to("cmn-cn-x-ssa-local", "Lin"), TuplesKt.to("cmn-tw-x-ctc-local", "Hui"), TuplesKt.to("cmn-tw-x-ctd-local", "Ming"), TuplesKt.to("cmn-tw-x-cte-local", "Chen"), TuplesKt.to("fr-CA-language", "Camille"), TuplesKt.to("fr-ca-x-caa-local", "Émilie"), TuplesKt.to("fr-ca-x-cab-local", "Alexandre"), TuplesKt.to("fr-ca-x-cac-local", "Geneviève"), TuplesKt.to("fr-ca-x-cad-local", "Olivier"), TuplesKt.to("fr-FR-language", "Chloé"), TuplesKt.to("fr-fr-x-fra-local", "Coralie"), TuplesKt.to("fr-fr-x-frb-local", "Lucas"), TuplesKt.to("fr-fr-x-frc-local", "Margaux"), TuplesKt.to("fr-fr-x-frd-local", "Thomas"), TuplesKt.to("fr-fr-x-vlf-local", "Juliette"), TuplesKt.to("ja-JP-language", "Sakura"), TuplesKt.to("ja-jp-x-html-local", "Yuki"), TuplesKt.to("ja-jp-x-jab-local", "Mio"), TuplesKt.to("ja-jp-x-jac-local", "Ren"), TuplesKt.to("ja-jp-x-jad-local", "Kaito"));

    public static final TtsVoiceFactory factory = new TtsVoiceFactory(null);

    /**
     * Returns the same map instance on every call. It is the only table fromSystemVoice consults.
     */
    public static final Map getVoiceNames() { return voiceNames; }

    /**
     * Static form of factory.fromEntity, for Kotlin callers that write TtsVoice.fromEntity(...).
     */
    public static TtsVoice fromEntity(AiVoiceEntity entity) {
        return factory.fromEntity(entity);
    }

    /**
     * voiceId, displayName, languageCode and type must be non-null, while provider and uri may be
     * null. A null voiceId fails with the parameter label "id".
     */
    public TtsVoice(String voiceId, String displayName, String languageCode, String provider, String uri,
                    VoiceType type) {
        Intrinsics.checkNotNullParameter(voiceId, "id");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        Intrinsics.checkNotNullParameter(type, "type");
        this.voiceId = voiceId;
        this.displayName = displayName;
        this.languageCode = languageCode;
        this.provider = provider;
        this.uri = uri;
        this.type = type;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getVoiceId() {
        return this.voiceId;
    }

    public final String getLanguageCode() {
        return this.languageCode;
    }

    public final String getProvider() {
        return this.provider;
    }

    public final VoiceType getType() {
        return this.type;
    }

    public final String getUri() {
        return this.uri;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TtsVoice)) {
            return false;
        }
        TtsVoice o = (TtsVoice) other;

        // Fields are compared in declaration order, and the first difference ends the comparison.
        // provider and uri are compared null-safely, and type by reference, since it is an enum.
        if (!Intrinsics.areEqual(this.voiceId, o.voiceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayName, o.displayName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.languageCode, o.languageCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.provider, o.provider)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uri, o.uri)) {
            return false;
        }
        return this.type == o.type;
    }

    @Override
    public int hashCode() {
        // Standard 31-based combination in which a null provider or uri contributes 0. When both
        // are null, result4 is result3 * 31 and result5 is result3 * 961, and the type's hash is
        // added at the end.
        int result = this.voiceId.hashCode();
        int result2 = (result * 31) + this.displayName.hashCode();
        int result3 = (result2 * 31) + this.languageCode.hashCode();
        int result4 = (result3 * 31) + (this.provider == null ? 0 : this.provider.hashCode());
        int result5 = (result4 * 31) + (this.uri == null ? 0 : this.uri.hashCode());
        return (result5 * 31) + this.type.hashCode();
    }

    @Override
    public String toString() {
        // The string starts with "Voices(" rather than the class name, so log searches must use
        // that prefix.
        return "Voices(id=" + this.voiceId + ", displayName=" + this.displayName + ", languageCode=" + this.languageCode + ", provider=" + this.provider + ", uri=" + this.uri + ", type=" + this.type + ")";
    }

    public static final class TtsVoiceFactory {
        private TtsVoiceFactory() {
        }

        /**
         * Example: a Voice named "es-us-x-esd-local" gets the display name "Diego", and a name
         * missing from the table keeps its own name. languageCode is Locale.getLanguage, such as
         * "es" for a Spanish locale, so the region is lost.
         */
        public final TtsVoice fromSystemVoice(Voice voice) {
            Intrinsics.checkNotNullParameter(voice, "voice");
            String id = voice.getName();
            Intrinsics.checkNotNullExpressionValue(id, "getName(...)");
            String knownName = (String) getVoiceNames().get(voice.getName());
            // Voices without a friendly name fall back to their system name
            String displayName = knownName == null ? voice.getName() : knownName;
            // Both branches above yield a non-null value whenever getName was non-null, which the
            // earlier check already required.
            Intrinsics.checkNotNull(displayName);
            String languageCode = voice.getLocale().getLanguage();
            Intrinsics.checkNotNullExpressionValue(languageCode, "getLanguage(...)");
            return new TtsVoice(id, displayName, languageCode, null, null, VoiceType.SYSTEM);
        }

        /**
         * The entity URI fills both id and uri, so two entities with the same URI produce voices
         * with the same id. The entity's name becomes the display name unchanged.
         */
        public final TtsVoice fromEntity(AiVoiceEntity entity) {
            Intrinsics.checkNotNullParameter(entity, "entity");
            return new TtsVoice(entity.getUri(), entity.getName(), entity.getLanguageCode(), entity.getProvider(), entity.getUri(), VoiceType.STREAMING);
        }

        /**
         * Only the marker constructor is public. It delegates to the private one, so the single
         * factory instance above is the intended way in.
         */
        public TtsVoiceFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
