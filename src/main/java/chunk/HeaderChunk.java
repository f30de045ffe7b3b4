package chunk;

import android.speech.tts.TextToSpeech;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The first chunk of an item: its place in the queue (unless it is played alone), the heading and
 * the author, read from the article page's title bar, then the intro earcon.
 */
public class HeaderChunk extends SpeechChunk {

    private final boolean singlePlay;
    private String heading = "";
    private String author = "";
    private int queueIndex;
    private int queueSize;

    public HeaderChunk(Document document, boolean singlePlay) {
        this.singlePlay = singlePlay;
        Element titleBar = document.getElementById("titlebar");
        if (titleBar != null) {
            Element h1 = titleBar.getElementsByTag("h1").first();
            if (h1 != null) {
                heading = h1.text();
            }
            Element authorTag = titleBar.getElementsByClass("author").first();
            if (authorTag != null) {
                author = authorTag.ownText();
            }
        }
    }

    /**
     * index is zero-based and spoken one-based: index 0 of 3 is read as "Article 1 of 3".
     */
    public void setQueuePosition(int index, int size) {
        queueIndex = index;
        queueSize = size;
    }

    @Override
    public void speak(TextToSpeech textToSpeech, long id, int chunkIndex) {
        String utteranceId = chunkId(id, chunkIndex);
        if (!singlePlay) {
            textToSpeech.speak("Playing Article " + (queueIndex + 1) + " of " + queueSize, TextToSpeech.QUEUE_ADD, null, utteranceId);
        }
        textToSpeech.speak(heading, TextToSpeech.QUEUE_ADD, null, utteranceId);
        if (!author.isEmpty()) {
            textToSpeech.speak("By " + author, TextToSpeech.QUEUE_ADD, null, utteranceId);
        }
        textToSpeech.playEarcon("INTRO", TextToSpeech.QUEUE_ADD, null, null);
    }

    @Override
    public String getText() {
        return heading;
    }

    @Override
    public int getLength() {
        return heading.length();
    }
}
