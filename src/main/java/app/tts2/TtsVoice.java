package app.tts2;

import android.speech.tts.Voice;

import com.cytaren.android.texttospeech.model.VoiceType;

import java.util.Map;

import kotlin.collections.z_2;

import md.g_2;

import app.voice.AiVoiceEntity;

import zd.f_2;
import zd.j_2;

/**
 * A voice from either the system TTS engine or a stored AI voice entity. Equality and hashCode
 * cover all six fields, with provider and uri allowed to be null.
 */
public final class TtsVoice {
    private final String voiceId;
    private final String displayName;
    private final String languageCode;
    private final String provider;
    private final String uri;
    private final VoiceType type;

    /**
     * Maps system voice names to display names. A voice whose name is not a key here is shown
     * under its raw system name.
     */
    private static final Map voiceNames = z_2.k(g_2.a("en-us-x-tpf-local", "Hannah"), g_2.a("en-us-x-sfg-local", "Sarah"), g_2.a("en-us-x-iob-local", "Erica"), g_2.a("en-us-x-iom-local", "Ethan"), g_2.a("en-US-language", "Ava"), g_2.a("en-us-x-tpd-local", "Nathan"), g_2.a("en-us-x-iog-local", "Emma"), g_2.a("en-us-x-tpc-local", "Joyce"), g_2.a("en-us-x-iol-local", "Dustin"), g_2.a("es-US-language", "Sofía"), g_2.a("es-us-x-esd-local", "Diego"), g_2.a("es-us-x-esf-local", "Fernando"), g_2.a("es-us-x-esc-local", "Camila"), g_2.a("es-us-x-sfb-local", "Beatriz"), g_2.a("es-es-x-eee-local", "Elena"), g_2.a("es-es-x-eef-local", "Felipe"), g_2.a("es-es-x-eea-local", "Alejandra"), g_2.a("es-es-x-eed-local", "Mateo"), g_2.a("es-ES-language", "Lucía"), g_2.a("es-es-x-eec-local", "Carmen"), g_2.a("it-it-x-itb-local", "Martina"), g_2.a("it-it-x-itc-local", "Carlo"), g_2.a("it-IT-language", "Valentina"), g_2.a("it-it-x-itd-local", "Marco"), g_2.a("it-it-x-kda-local", "Serena"), g_2.a("nl-be-x-bec-local", "Anna"), g_2.a("nl-be-x-bed-local", "Daan"), g_2.a("nl-BE-language", "Eva"), g_2.a("nl-NL-language", "Maud"), g_2.a("nl-nl-x-lfc-local", "Iris"), g_2.a("nl-nl-x-bmh-local", "Hugo"), g_2.a("nl-nl-x-dma-local", "Maarten"), g_2.a("nl-nl-x-yfr-local", "Sophie"), g_2.a("ar-language", "Layla"), g_2.a("ar-xa-x-arc-local", "Yasmin"), g_2.a("ar-xa-x-ard-local", "Omar"), g_2.a("ar-xa-x-are-local", "Kareem"), g_2.a("ar-xa-x-arz-local", "Amira"), g_2.a("cmn-cn-x-ccc-local", "Mei"), g_2.a("cmn-cn-x-ccd-local", "Wei"), g_2.a("cmn-cn-x-cce-local", "Jun"), g_2.a("cmn-cn-x-ssa-local", "Lin"), g_2.a("cmn-tw-x-ctc-local", "Hui"), g_2.a("cmn-tw-x-ctd-local", "Ming"), g_2.a("cmn-tw-x-cte-local", "Chen"), g_2.a("fr-CA-language", "Camille"), g_2.a("fr-ca-x-caa-local", "Émilie"), g_2.a("fr-ca-x-cab-local", "Alexandre"), g_2.a("fr-ca-x-cac-local", "Geneviève"), g_2.a("fr-ca-x-cad-local", "Olivier"), g_2.a("fr-FR-language", "Chloé"), g_2.a("fr-fr-x-fra-local", "Coralie"), g_2.a("fr-fr-x-frb-local", "Lucas"), g_2.a("fr-fr-x-frc-local", "Margaux"), g_2.a("fr-fr-x-frd-local", "Thomas"), g_2.a("fr-fr-x-vlf-local", "Juliette"), g_2.a("ja-JP-language", "Sakura"), g_2.a("ja-jp-x-html-local", "Yuki"), g_2.a("ja-jp-x-jab-local", "Mio"), g_2.a("ja-jp-x-jac-local", "Ren"), g_2.a("ja-jp-x-jad-local", "Kaito"));

    public static final TtsVoiceFactory factory = new TtsVoiceFactory(null);

    public static final Map getVoiceNames() { return voiceNames; }

    public TtsVoice(String voiceId, String displayName, String languageCode, String provider, String uri,
                    VoiceType type) {
        // provider and uri may be null. The other four arguments are required.
        j_2.e(voiceId, "id");
        j_2.e(displayName, "displayName");
        j_2.e(languageCode, "languageCode");
        j_2.e(type, "type");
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

        if (!j_2.a(this.voiceId, o.voiceId)) {
            return false;
        }
        if (!j_2.a(this.displayName, o.displayName)) {
            return false;
        }
        if (!j_2.a(this.languageCode, o.languageCode)) {
            return false;
        }
        if (!j_2.a(this.provider, o.provider)) {
            return false;
        }
        if (!j_2.a(this.uri, o.uri)) {
            return false;
        }
        return this.type == o.type;
    }

    @Override
    public int hashCode() {
        int result = this.voiceId.hashCode();
        int result2 = (result * 31) + this.displayName.hashCode();
        int result3 = (result2 * 31) + this.languageCode.hashCode();
        // A null provider or uri contributes 0, so hashCode never dereferences them.
        int result4 = (result3 * 31) + (this.provider == null ? 0 : this.provider.hashCode());
        int result5 = (result4 * 31) + (this.uri == null ? 0 : this.uri.hashCode());
        return (result5 * 31) + this.type.hashCode();
    }

    @Override
    public String toString() {
        return "Voices(id=" + this.voiceId + ", displayName=" + this.displayName + ", languageCode=" + this.languageCode + ", provider=" + this.provider + ", uri=" + this.uri + ", type=" + this.type + ")";
    }

    public static final class TtsVoiceFactory {
        private TtsVoiceFactory() {
        }

        public final TtsVoice fromSystemVoice(Voice voice) {
            j_2.e(voice, "voice");
            String id = voice.getName();
            j_2.d(id, "getName(...)");
            // The lookup uses the full system name, for example "en-us-x-tpf-local" gives
            // "Hannah".
            String knownName = (String) getVoiceNames().get(voice.getName());
            // Voices without a friendly name fall back to their system name
            String displayName = knownName == null ? voice.getName() : knownName;
            j_2.b(displayName);
            // Only the language part of the locale is kept. An en-US voice gets "en", so en-US and
            // en-GB voices share a code.
            String languageCode = voice.getLocale().getLanguage();
            j_2.d(languageCode, "getLanguage(...)");
            // System voices never carry a provider or uri.
            return new TtsVoice(id, displayName, languageCode, null, null, VoiceType.SYSTEM);
        }

        public final TtsVoice fromEntity(AiVoiceEntity entity) {
            j_2.e(entity, "entity");
            // The entity uri serves as both id and uri, so two entities with the same uri produce
            // the same id.
            return new TtsVoice(entity.getUri(), entity.getName(), entity.getLanguageCode(), entity.getProvider(), entity.getUri(), VoiceType.STREAMING);
        }

        /**
         * The marker argument is ignored and exists only to reach the private constructor.
         */
        public TtsVoiceFactory(f_2 defaultConstructorMarker) {
            this();
        }
    }
}
