/*
 * Value holder for one sentence as ChunkedArticle builds it. It carries the sentence's position in
 * the article-wide sentence list, its text, and its inclusive character range in the article text.
 * It also records the index of the TextChunk holding it and how many earlier sentences had the
 * same text. Equality and hashing cover all five fields.
 */
package app.tts.chunk;

import kotlin.ranges.IntRange;

import kotlin.jvm.internal.Intrinsics;

public final class SentenceChunk {
    private final int chunkIndex;
    private final int index;
    private final int occurrence;
    private final IntRange range;
    private final String text;

    /**
     * Nothing here ties text to range; buildSentenceChunks keeps them consistent by taking text as
     * the substring of that range.
     */
    public SentenceChunk(int index, String text, IntRange range, int chunkIndex, int occurrence) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(range, "range");
        this.index = index;
        this.text = text;
        this.range = range;
        this.chunkIndex = chunkIndex;
        this.occurrence = occurrence;
    }

    public final int getChunkIndex() {
        return this.chunkIndex;
    }

    /**
     * 0 for a sentence's first appearance, so repeated identical sentences can be told apart.
     */
    public final int getOccurrence() {
        return this.occurrence;
    }

    public final IntRange getRange() {
        return this.range;
    }

    public final String getText() {
        return this.text;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SentenceChunk)) {
            return false;
        }
        SentenceChunk otherChunk = (SentenceChunk) other;
        if (this.index != otherChunk.index) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, otherChunk.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.range, otherChunk.range)) {
            return false;
        }
        if (this.chunkIndex != otherChunk.chunkIndex) {
            return false;
        }
        if (this.occurrence != otherChunk.occurrence) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Folds the fields with multiplier 31 in the order equals checks them; int overflow simply
        // wraps.
        int result = this.index;
        return (((((((result * 31) + this.text.hashCode()) * 31) + this.range.hashCode()) * 31) + this.chunkIndex) * 31) + this.occurrence;
    }

    @Override
    public String toString() {
        int index = this.index;
        String text = this.text;
        IntRange range = this.range;
        int chunkIndex = this.chunkIndex;
        int occurrence = this.occurrence;
        return "SentenceChunk(index=" + index + ", text=" + text + ", range=" + range + ", chunkIndex=" + chunkIndex + ", occurrence=" + occurrence + ")";
    }
}
