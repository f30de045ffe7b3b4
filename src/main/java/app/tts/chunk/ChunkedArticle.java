/*
 * Indexes an article's text by flattening its TextChunks into one ordered list of SentenceChunks.
 * It maps between sentence indexes, character offsets, word positions and 0–1 progress values. The
 * sentence list and an array of each sentence's start offset are both derived lazily from the text
 * and chunks. The constructor reads the sentence count, so the list is built at construction,
 * while the offsets array is built on the first offset lookup. Offset lookups binary-search that
 * array, and progress values are offsets divided by text length, clamped to 0–1.
 */
package app.tts.chunk;

import com.cytaren.android.texttospeech.chunk.ChunkNotFoundFromSentenceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import kotlin.jvm.internal.Intrinsics;

public final class ChunkedArticle {
    /**
     * TextChunk items whose sentence ranges are offsets into text, since buildSentenceChunks takes
     * substrings of text with them.
     */
    private final List chunks;
    private final kotlin.Lazy chunkOffsetsLazy;
    private final int lastChunkIndex;
    private final int lastSentenceIndex;
    private final kotlin.Lazy sentenceChunksLazy;
    private final String text;

    public ChunkedArticle(String text, List chunks) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(chunks, "chunks");
        this.text = text;
        this.chunks = chunks;
        ChunkedArticle articleChunkList = this;
        // Both lambdas capture this and run at most once, on the first getValue.
        this.sentenceChunksLazy = LazyKt.lazy(() -> buildSentenceChunks(articleChunkList));
        this.chunkOffsetsLazy = LazyKt.lazy(() -> computeChunkOffsets(articleChunkList));
        // Equals -1 when chunks is empty.
        this.lastChunkIndex = getChunkCount() - 1;
        // Must follow the lazy assignments: getSentenceCount forces sentenceChunksLazy, so the
        // sentence list is built here, and with no sentences this is -1.
        this.lastSentenceIndex = getSentenceCount() - 1;
    }

    private final int[] getChunkOffsets() {
        return (int[]) this.chunkOffsetsLazy.getValue();
    }

    private static final int[] computeChunkOffsets(ChunkedArticle articleChunkList) {
        int size = articleChunkList.getSentenceChunks().size();
        int[] offsets = new int[size];
        for (int i = 0; i < size; i++) {
            // The binary search in findChunkIndexAtOffset needs these starts ascending, which
            // holds when sentence ranges come in text order across chunks.
            offsets[i] = ((SentenceChunk) articleChunkList.getSentenceChunks().get(i)).getRange().getFirst();
        }
        return offsets;
    }

    private static final ArrayList buildSentenceChunks(ChunkedArticle articleChunkList) {
        Map occurrenceMap = new HashMap();
        ArrayList sentenceChunks = new ArrayList();
        int allSentenceIndex = 0;
        int size = ((Collection) articleChunkList.chunks).size();
        // allSentenceIndex keeps counting across chunks, so sentence indexes are global to the
        // article, while chunkIndex records which TextChunk holds each sentence.
        for (int chunkIndex = 0; chunkIndex < size; chunkIndex++) {
            TextChunk textChunk = (TextChunk) articleChunkList.chunks.get(chunkIndex);
            List<IntRange> rangeList = textChunk.getSentenceRanges();
            for (IntRange currentRange : rangeList) {
                // The IntRange is inclusive at both ends, so 4..8 takes five characters; a range
                // past the text's end throws.
                String currentSentence = kotlin.text.StringsKt.substring(articleChunkList.text, currentRange);
                // Counts how often the same sentence text has appeared so far
                Object occurrence = occurrenceMap.getOrDefault(currentSentence, 0);
                Intrinsics.checkNotNullExpressionValue(occurrence, "getOrDefault(...)");
                int currentOccurrence = ((Number) occurrence).intValue();
                occurrenceMap.put(currentSentence, currentOccurrence + 1);
                // occurrence is the count before this sentence, so three identical "Yes."
                // sentences get 0, 1 and 2.
                SentenceChunk sentenceChunk = new SentenceChunk(allSentenceIndex, currentSentence, currentRange, chunkIndex, currentOccurrence);
                sentenceChunks.add(sentenceChunk);
                allSentenceIndex++;
            }
        }
        return sentenceChunks;
    }

    public final int getChunkCount() {
        return this.chunks.size();
    }

    /**
     * Throws for any index outside 0 to sentence count minus 1, negatives included, since
     * getOrNull returns null for both.
     */
    public final int getChunkIndexForSentence(int sentenceIndex) throws ChunkNotFoundFromSentenceException {
        SentenceChunk sentenceChunk = (SentenceChunk) CollectionsKt.getOrNull(getSentenceChunks(), sentenceIndex);
        if (sentenceChunk == null) {
            throw new ChunkNotFoundFromSentenceException("Unable to map a sentenceIndex: " + sentenceIndex + " to a chunk.");
        }
        return sentenceChunk.getChunkIndex();
    }

    public final List<TextChunk> getChunks() {
        return this.chunks;
    }

    @Override 
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChunkedArticle)) {
            return false;
        }
        ChunkedArticle otherArticle = (ChunkedArticle) other;
        if (!Intrinsics.areEqual(this.text, otherArticle.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.chunks, otherArticle.chunks)) {
            return false;
        }
        return true;
    }

    /**
     * Sums each chunk's estimate; an article with no chunks gives 0.
     */
    public final long getEstimatedDurationMs() {
        long total = 0;
        List<TextChunk> chunkList = this.chunks;
        for (TextChunk currentChunk : chunkList) {
            total += currentChunk.getEstimatedDurationMs();
        }
        return total;
    }

    public final int getSentenceCount() {
        return getSentenceChunks().size();
    }

    public final int getLastSentenceIndex() {
        return this.lastSentenceIndex;
    }

    @Override 
    public int hashCode() {
        int result = this.text.hashCode();
        return (result * 31) + this.chunks.hashCode();
    }

    public final List<SentenceChunk> getSentenceChunks() {
        return (List<SentenceChunk>) this.sentenceChunksLazy.getValue();
    }

    public final String getText() {
        return this.text;
    }

    /**
     * The two positions are averaged with integer division and added to the sentence range's first
     * offset, then divided by the text length. For example, first=100, positions 10 and 21 (center
     * 15) and length 1000 give 0.115. Returns null when start is after end, when the sentence is
     * missing, or when the text is empty; the last case keeps the ratio from becoming NaN or
     * infinite.
     */
    public final Float getRangeProgress(int sentenceIndex, int startPos, int endPos) {
        if (startPos > endPos) {
            return null;
        }
        SentenceChunk sentenceChunk = (SentenceChunk) CollectionsKt.getOrNull(getSentenceChunks(), sentenceIndex);
        if (sentenceChunk == null) {
            return null;
        }
        if (this.text.length() == 0) {
            return null;
        }
        int centerOffset = (startPos + endPos) / 2;
        float progress = (float) (sentenceChunk.getRange().getFirst() + centerOffset) / this.text.length();
        // Clamping caps positions that run past the text: first=990 with center 20 in 1000
        // characters gives 1.01, returned as 1.0.
        return RangesKt.coerceIn(progress, 0.0f, 1.0f);
    }

    /**
     * True only when text, chunks and the sentence list are all non-empty, so chunks that carry no
     * sentence ranges still count as no content.
     */
    public final boolean hasContent() {
        return this.text.length() > 0 && !((Collection) this.chunks).isEmpty() && !((Collection) getSentenceChunks()).isEmpty();
    }

    /**
     * Start offset of the sentence divided by text length, clamped to 0–1: a sentence starting at
     * 250 in 1000 characters gives 0.25. An unknown index or empty text gives 0.
     */
    public final float getSentenceProgress(int sentenceIndex) {
        SentenceChunk sentenceChunk = (SentenceChunk) CollectionsKt.getOrNull(getSentenceChunks(), sentenceIndex);
        if (sentenceChunk == null) {
            return 0.0f;
        }
        if (this.text.length() > 0) {
            return RangesKt.coerceIn((float) sentenceChunk.getRange().getFirst() / this.text.length(), 0.0f, 1.0f);
        }
        return 0.0f;
    }

    /**
     * Only returns the index when the offset is also at or before that sentence range's last offset.
     * An offset that falls in a gap past it gives null.
     */
    public final Integer findChunkIndexWithin(int offset) {
        Integer index = findChunkIndexAtOffset(offset);
        if (index != null) {
            int idx = index;
            // idx comes from findChunkIndexAtOffset, so it is always a valid index into the
            // sentence list here.
            if (offset <= ((SentenceChunk) getSentenceChunks().get(idx)).getRange().getLast()) {
                return index;
            }
        }
        return null;
    }

    /**
     * Returns the index into getSentenceChunks of the last sentence starting at or before offset.
     * It returns null when offset is negative, greater than the text length, before the first
     * sentence start, or when there are no sentences. Offset equal to the text length is allowed.
     */
    public final Integer findChunkIndexAtOffset(int offset) {
        if (offset < 0 || offset > this.text.length() || getChunkOffsets().length == 0) {
            return null;
        }
        int idx = kotlin.collections.ArraysKt.binarySearch(getChunkOffsets(), offset, 0, getChunkOffsets().length);
        // A miss yields -(insertion point) - 1; step back to the sentence starting before the offset
        if (idx < 0) {
            // With starts [0, 12, 30], offset 20 gives -3 and idx becomes 1; an offset before the
            // first start gives -1, which falls through to null.
            idx = -idx - 2;
        }
        Integer index = idx;
        if (index.intValue() >= 0) {
            return index;
        }
        return null;
    }

    /**
     * Truncates progress times text length to an offset: 0.5 over 999 characters gives 499. Falls
     * back to 0 when the lookup gives null, as for negative progress, progress above 1, or no
     * sentences.
     */
    public final int findChunkIndexAtProgress(float progress) {
        int offset = (int) (progress * this.text.length());
        Integer chunkIndex = findChunkIndexAtOffset(offset);
        if (chunkIndex != null) {
            return chunkIndex.intValue();
        }
        return 0;
    }

    /**
     * Index of the sentence holding the word at wordOffset, counting words from 0 at the start of
     * the text. Null when the text has fewer words.
     */
    public final Integer sentenceIndexForWordOffset(int wordOffset) {
        // A word starts at each non-whitespace character that follows whitespace or the start of
        // the text.
        int words = 0;
        boolean inWord = false;
        for (int i = 0; i < this.text.length(); i++) {
            if (Character.isWhitespace(this.text.charAt(i))) {
                inWord = false;
            } else if (!inWord) {
                if (words == wordOffset) {
                    // Looks up the word's first character; in "Hi  there", word 1 starts at offset
                    // 4. This can still be null if the word begins before the first sentence.
                    return findChunkIndexAtOffset(i);
                }
                words++;
                inWord = true;
            }
        }
        return null;
    }

    @Override 
    public String toString() {
        // Includes the whole text, so the output grows with the article.
        return "ChunkedArticle(text=" + this.text + ", chunks=" + this.chunks + ")";
    }
}
