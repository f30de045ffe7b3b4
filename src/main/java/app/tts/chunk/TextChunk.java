/*
 * Value holder for one block of article text. It holds an index, the block's text, its character
 * range, the inclusive ranges of its sentences, and an estimated duration in milliseconds that
 * ChunkedArticle sums. The sentence ranges are offsets into the full article text, as
 * ChunkedArticle takes substrings of the article with them. copy builds a new chunk from all five
 * values, and copy$default fills masked ones from an existing chunk. Equality and hashing cover
 * all five fields.
 */
package app.tts.chunk;

import java.util.List;

import kotlin.ranges.IntRange;

import kotlin.jvm.internal.Intrinsics;

public final class TextChunk {
    private final long estimatedDurationMs;
    private final int index;
    /**
     * Holds IntRange elements; ChunkedArticle reads each one as an inclusive range into the
     * article text.
     */
    private final List sentenceRanges;
    private final String text;
    private final IntRange textRange;

    public TextChunk(int index, String text, IntRange textRange, List sentenceRanges, long estimatedDurationMs) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(textRange, "textRange");
        Intrinsics.checkNotNullParameter(sentenceRanges, "sentenceRanges");
        this.index = index;
        this.text = text;
        this.textRange = textRange;
        this.sentenceRanges = sentenceRanges;
        this.estimatedDurationMs = estimatedDurationMs;
    }

    /**
     * Bit 16 of mask replaces the given duration with 0L, so mask 16 with 500 yields a chunk
     * estimating 0 ms; other bits have no effect here.
     */
    public TextChunk(int index, String text, IntRange textRange, List sentenceRanges, long estimatedDurationMs, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(index, text, textRange, sentenceRanges, (mask & 16) != 0 ? 0L : estimatedDurationMs);
    }

    /**
     * Each set mask bit keeps the matching field of textChunk instead of the argument: 1 index, 2
     * text, 4 textRange, 8 sentenceRanges, 16 estimatedDurationMs. Mask 6 keeps text and textRange
     * and takes the other three from the arguments.
     */
    public static TextChunk copy$default(TextChunk textChunk, int index, String text, IntRange textRange, List sentenceRanges, long estimatedDurationMs, int mask, Object marker) {
        if ((mask & 1) != 0) {
            index = textChunk.index;
        }
        if ((mask & 2) != 0) {
            text = textChunk.text;
        }
        if ((mask & 4) != 0) {
            textRange = textChunk.textRange;
        }
        if ((mask & 8) != 0) {
            sentenceRanges = textChunk.sentenceRanges;
        }
        if ((mask & 16) != 0) {
            estimatedDurationMs = textChunk.estimatedDurationMs;
        }
        // A kept sentenceRanges list is passed by reference, so the copy and the original share
        // the same list object.
        return textChunk.copy(index, text, textRange, sentenceRanges, estimatedDurationMs);
    }

    /**
     * Always returns a new instance built from all five arguments; copy$default is the way to keep
     * some fields from an existing chunk.
     */
    public final TextChunk copy(int index, String text, IntRange textRange, List sentenceRanges, long estimatedDurationMs) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(textRange, "textRange");
        Intrinsics.checkNotNullParameter(sentenceRanges, "sentenceRanges");
        return new TextChunk(index, text, textRange, sentenceRanges, estimatedDurationMs);
    }

    public final long getEstimatedDurationMs() {
        return this.estimatedDurationMs;
    }

    public final List getSentenceRanges() {
        return this.sentenceRanges;
    }

    public final String getText() {
        return this.text;
    }

    public final IntRange getTextRange() {
        return this.textRange;
    }

    @Override 
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextChunk)) {
            return false;
        }
        TextChunk otherChunk = (TextChunk) other;
        if (this.index != otherChunk.index) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, otherChunk.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.textRange, otherChunk.textRange)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sentenceRanges, otherChunk.sentenceRanges)) {
            return false;
        }
        if (this.estimatedDurationMs != otherChunk.estimatedDurationMs) {
            return false;
        }
        return true;
    }

    @Override 
    public int hashCode() {
        int result = this.index;
        // Long.hashCode folds the duration's high and low 32 bits into the int hash.
        return (((((((result * 31) + this.text.hashCode()) * 31) + this.textRange.hashCode()) * 31) + this.sentenceRanges.hashCode()) * 31) + Long.hashCode(this.estimatedDurationMs);
    }

    @Override
    public String toString() {
        int index = this.index;
        String text = this.text;
        IntRange textRange = this.textRange;
        List sentenceRanges = this.sentenceRanges;
        long estimatedDurationMs = this.estimatedDurationMs;
        return "TextChunk(index=" + index + ", text=" + text + ", textRange=" + textRange + ", sentenceRanges=" + sentenceRanges + ", estimatedDurationMs=" + estimatedDurationMs + ")";
    }
}
