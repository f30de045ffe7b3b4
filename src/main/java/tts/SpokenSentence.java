package tts;

/**
 * The sentence being read aloud: its text and which occurrence of that text in the article it is
 * (0 for the first).
 */
public final class SpokenSentence {
    private final String text;
    private final int index;

    public SpokenSentence(String text, int index) {
        this.text = text;
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }
}
