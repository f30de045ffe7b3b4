/*
 * Gathers body text by append into a public buffer and speaks all of it as one utterance under the
 * id chunkId builds. highlight hands the service the item id, the current text and the count given
 * to setPriorOccurrences; the other getters read the buffer as it stands at the call.
 */
package chunk;

import android.speech.tts.TextToSpeech;

import com.cytaren.android.texttospeech.service.TextToSpeechLocalService;

/**
 * A run of sentences of the article body.
 */
public class TextChunk extends SpeechChunk {

    /**
     * Public and mutable: direct appends change what speak and highlight send.
     */
    public final StringBuilder text = new StringBuilder();
    private final long itemId;
    /**
     * How often the same text appears in the chunks before this one.
     */
    private int priorOccurrences;

    public TextChunk(long itemId) {
        this.itemId = itemId;
    }

    public void append(String piece) {
        text.append(piece);
    }

    /**
     * Stays 0 unless set before highlight runs.
     */
    public void setPriorOccurrences(int priorOccurrences) {
        this.priorOccurrences = priorOccurrences;
    }

    @Override
    public void speak(TextToSpeech textToSpeech, long id, int chunkIndex) {
        textToSpeech.speak(text.toString(), TextToSpeech.QUEUE_ADD, null, chunkId(id, chunkIndex));
    }

    @Override
    public void highlight(TextToSpeechLocalService service) {
        service.notifyWordProgress(itemId, priorOccurrences, text.toString());
    }

    @Override
    public int countWord(String word) {
        return TextToSpeechLocalService.countOccurrences(text.toString(), word);
    }

    @Override
    public String getText() {
        return text.toString();
    }

    @Override
    public int getLength() {
        return text.length();
    }
}
