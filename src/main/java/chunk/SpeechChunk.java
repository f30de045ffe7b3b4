package chunk;

import android.speech.tts.TextToSpeech;

import com.cytaren.android.texttospeech.service.TextToSpeechLocalService;

/**
 * One part of an item that TextToSpeechLocalService speaks as its own utterance.
 */
public abstract class SpeechChunk {

    public abstract void speak(TextToSpeech textToSpeech, long id, int chunkIndex);

    /**
     * Tells the service what is being read when this chunk starts.
     */
    public void highlight(TextToSpeechLocalService service) {
    }

    public int countWord(String word) {
        return 0;
    }

    public String getText() {
        return null;
    }

    public int getLength() {
        return 0;
    }

    /**
     * The utterance id the service reads back in its progress listener: "CHUNK_42_3" for chunk 3 of
     * item 42.
     */
    protected static String chunkId(long id, int chunkIndex) {
        return "CHUNK_" + id + "_" + chunkIndex;
    }
}
