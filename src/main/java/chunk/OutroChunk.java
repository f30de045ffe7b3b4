package chunk;

import android.speech.tts.TextToSpeech;

/**
 * The last chunk of an item: an utterance with the item's end id, then the outro earcon.
 */
public class OutroChunk extends SpeechChunk {

    @Override
    public void speak(TextToSpeech textToSpeech, long id, int chunkIndex) {
        // The service moves on to the next item when "END_<id>" is done.
        textToSpeech.speak(".", TextToSpeech.QUEUE_ADD, null, "END_" + id);
        textToSpeech.playEarcon("OUTRO", TextToSpeech.QUEUE_ADD, null, null);
    }
}
