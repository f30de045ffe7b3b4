/*
 * Converts HTML into the plain story text plus a list of chunks sized for speaking, each with an
 * estimated duration. chunkStory extracts the text, finds sentence ranges with a locale-aware
 * BreakIterator, cuts any sentence longer than the effective limit into smaller pieces, packs
 * those pieces greedily into chunks, and then shares an estimated reading time among the chunks by
 * text length. Every range, for chunks and for the sentences recorded in them, indexes into the
 * text returned in the same ChunkedArticle. SentenceCursor keeps its position between calls, so
 * chunks must be built in text order, as buildChunks does.
 */
package app.chunking;

import java.text.BreakIterator;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import kotlin.ranges.RangesKt;
import kotlin.ranges.IntRange;

import app.tts.chunk.ChunkedArticle;
import app.tts.chunk.TextChunk;

public final class StoryChunker {
    /**
     * Shared instance; the constructor is private and the class keeps no state between calls.
     */
    public static final StoryChunker INSTANCE = new StoryChunker();

    private StoryChunker() {
    }

    /**
     * Main entry: builds Article whose chunk ranges refer to indices in returned text string.
     */
    public final ChunkedArticle chunkStory(
            final String htmlText,
            final java.util.Locale locale,
            final int maxChars,
            final Integer maxCharsOverride,
            final Integer expectedWordCount
    ) {
        // Extraction comes first because every later offset refers to this string, not to the
        // HTML.
        final String text = extractStoryText(htmlText);
        // Blank text yields no chunks, but the text itself is still returned.
        if (StringsKt.isBlank(text)) return new ChunkedArticle(text, CollectionsKt.emptyList());

        final java.util.List<IntRange> sentences = splitSentences(text, locale);

        // A non-null override wins over maxChars when cutting long sentences, and it also limits
        // the first chunk.
        final int effectiveMax = maxCharsOverride != null ? maxCharsOverride : maxChars;

        final java.util.List<IntRange> normalizedSentences = splitOversized(text, sentences, effectiveMax);

        // The cut pieces decide where chunks begin and end, while the uncut sentences are what
        // each chunk records.
        final java.util.List<TextChunk> chunks = buildChunks(text, normalizedSentences, sentences, maxChars, maxCharsOverride);

        final java.util.List<TextChunk> durated = distributeDurations(chunks, text, expectedWordCount);

        return new ChunkedArticle(text, durated);
    }

    /**
     * Fills in defaulted arguments: bit 4 of mask gives maxChars 512, and bits 8 and 16 give null
     * for the override and for the expected word count; the other arguments pass through unchanged
     * and the last parameter is not read.
     */
    public static /* synthetic */ ChunkedArticle chunkStoryDefaults(
            final StoryChunker stockChunker,
            final String htmlText,
            final java.util.Locale locale,
            final int maxChars,
            final Integer maxCharsOverride,
            final Integer expectedWordCount,
            final int mask,
            final Object unused
    ) {
        return stockChunker.chunkStory(
                htmlText,
                locale,
                (mask & 4) != 0 ? 512 : maxChars,
                (mask & 8) != 0 ? null : maxCharsOverride,
                (mask & 16) != 0 ? null : expectedWordCount
        );
    }

    /**
     * Greedy packing: a chunk runs from the first character of its first piece to the end of its
     * last, and the next piece joins only while that span, gaps included, stays within the limit.
     * The first chunk is limited by the override when one is given, and later chunks by maxChars.
     * Example with limit 10 and pieces 0..3, 5..8, 11..14: the span to 9 fits, but adding the
     * third piece makes 15, so chunk [0,9) closes and chunk [11,15) follows.
     */
    private final java.util.List<TextChunk> buildChunks(
            final String text,
            final java.util.List<IntRange> sentences,
            final java.util.List<IntRange> originalSentences,
            final int maxChars,
            final Integer maxCharsOverride
    ) {
        if (sentences.isEmpty()) return CollectionsKt.emptyList();
        final java.util.List<TextChunk> chunks = new ArrayList<TextChunk>();
        final int initialMax = maxCharsOverride != null ? maxCharsOverride : maxChars;

        // Ends are kept exclusive, one past the inclusive last index of IntRange.
        int start = CollectionsKt.first(sentences).getFirst();
        int end = CollectionsKt.first(sentences).getLast() + 1;
        int currentMax = initialMax;

        // One cursor serves all chunks because they are emitted in increasing order.
        final SentenceCursor cursor = new SentenceCursor(originalSentences);

        for (int index = 1; index < sentences.size(); index++) {
            final IntRange next = sentences.get(index);
            final int proposedEnd = next.getLast() + 1;
            // Measured from start, so whitespace between pieces counts toward the limit.
            if (proposedEnd - start > currentMax) {
                final java.util.List<IntRange> chunkSentences = cursor.sentencesIn(start, end);
                chunks.add(makeChunk(text, chunks.size(), start, end, chunkSentences));
                start = next.getFirst();
                // Once the first chunk closes, the limit drops back to maxChars.
                if (chunks.size() == 1) {
                    currentMax = maxChars;
                }
            }
            // Runs in both branches: after a flush, the new chunk already holds the next piece.
            end = proposedEnd;
        }
        // Emits the chunk still open after the loop.
        if (start < end) {
            final java.util.List<IntRange> chunkSentences = cursor.sentencesIn(start, end);
            chunks.add(makeChunk(text, chunks.size(), start, end, chunkSentences));
        }
        return chunks;
    }

    /**
     * Trims whitespace at both ends and moves the range inward to match, so the range still
     * locates the trimmed text in the full text. Example: raw " ab " starting at 10 gives text
     * "ab" and range 11 until 13. Duration starts at zero and is set later by distributeDurations.
     */
    private final TextChunk makeChunk(
            final String text,
            final int index,
            final int startRaw,
            final int endRaw,
            final java.util.List<IntRange> chunkSentences
    ) {
        final String raw = text.substring(startRaw, endRaw);

        int lead = 0;
        while (lead < raw.length() && CharsKt.isWhitespace(raw.charAt(lead))) lead++;
        // All whitespace: empty text with an empty range at startRaw.
        if (lead == raw.length()) {
            final IntRange range = RangesKt.until(startRaw, startRaw);
            return new TextChunk(index, "", range, chunkSentences, 0L, 16, null);
        }
        // This scan stops at a non-whitespace character, since the check above found one.
        int trail = raw.length() - 1;
        while (trail >= 0 && CharsKt.isWhitespace(raw.charAt(trail))) trail--;

        final int s = startRaw + lead;
        final int e = startRaw + trail + 1;
        final String trimmed = raw.substring(lead, trail + 1);
        final IntRange range = RangesKt.until(s, e);
        return new TextChunk(index, trimmed, range, chunkSentences, 0L, 16, null);
    }

    /**
     * Takes the expected word count when it is positive, otherwise counts words in the full text,
     * and converts the count to a total via estimateDurationMs. Each chunk but the last gets its
     * share of the total by text length, rounded to the nearest millisecond; the last gets what
     * remains, so the durations add up to the total. Example: total 1000 ms and lengths 1 and 2
     * give the first chunk (1000 + 1) / 3 = 333 and the last 667.
     */
    private final java.util.List<TextChunk> distributeDurations(
            final java.util.List<TextChunk> chunks,
            final String text,
            final Integer expectedWordCount
    ) {
        if (chunks.isEmpty()) return chunks;
        final int wordCount = expectedWordCount != null && expectedWordCount > 0
                ? expectedWordCount
                : countWords(text);
        final long totalMs = estimateDurationMs(wordCount);
        // No words means no estimate, so the chunks keep zero durations.
        if (totalMs <= 0) return chunks;
        // Durations are shared out by text length; the last chunk takes the remainder
        long totalWeight = 0L;
        for (final TextChunk chunk : chunks) {
            totalWeight += chunk.getText().length();
        }
        // Every chunk text is empty, so there is nothing to weight by.
        if (totalWeight <= 0L) return chunks;
        final java.util.List<TextChunk> aborted = new java.util.ArrayList<TextChunk>(chunks.size());
        var spent = 0L;
        int index = 0;
        for (final TextChunk chunk : chunks) {
            final long duration = (index == CollectionsKt.getLastIndex(chunks))
                    ? (totalMs - spent)
                    : ((chunk.getText().length() * totalMs + totalWeight / 2) / totalWeight);
            spent += duration;
            // Keeps the other fields of chunk and sets only the duration, clamped so that a
            // remainder pushed below zero by rounding becomes zero.
            aborted.add(TextChunk.copy$default(chunk, 0, null, null, null, RangesKt.coerceAtLeast(duration, 0L), 15, null));
            index++;
        }
        return aborted;
    }

    /**
     * Sentence splitter with trailing whitespace trimming
     */
    private final java.util.List<IntRange> splitSentences(final String text, final java.util.Locale locale) {
        final java.util.List<IntRange> output = new java.util.ArrayList<IntRange>();
        final BreakIterator iterator = BreakIterator.getSentenceInstance(locale);
        iterator.setText(text);
        // Each pair of adjacent boundaries is one sentence, including the whitespace after it;
        // that trailing whitespace is cut off and whitespace-only segments are dropped, while
        // leading whitespace stays. Example: "Hi. Yo." gives boundaries 0, 4 and 7 and ranges 0..2
        // and 4..6.
        int start = iterator.first();
        int end = iterator.next();
        while (end != BreakIterator.DONE) {
            int s = start;
            int e = end;
            while (e > s && CharsKt.isWhitespace(text.charAt(e - 1))) e--;
            // until makes an inclusive range that ends at e - 1.
            if (e > s) output.add(RangesKt.until(s, e));
            start = end;
            end = iterator.next();
        }
        return output;
    }

    //Emit oversized sentences as a sequence of ranges with each len <= maxChars, preferring whitespace cuts.
    private final java.util.List<IntRange> splitOversized(
            final String text,
            final java.util.List<IntRange> sentences,
            final int maxChars
    ) {
        final java.util.List<IntRange> normalized = new java.util.ArrayList<IntRange>();
        for (final IntRange sentence : sentences) {
            // Length of the inclusive range.
            final int total = (sentence.getLast() - sentence.getFirst()) + 1;
            if (total <= maxChars) {
                normalized.add(sentence);
                continue;
            }
            //Long sentence -> split sequentially
            normalized.addAll(splitLongSentence(text, sentence, maxChars));
        }
        return normalized;
    }

    /**
     * Moves a cursor through the sentence. While more than maxChars characters remain, it looks
     * back from the last index of a maxChars window for whitespace and cuts there, so the
     * whitespace starts the next piece; if no whitespace lies after the cursor, it cuts hard at
     * exactly maxChars. Example with maxChars 5 and "ab cdefgh" at 0..8: the pieces are 0 until 2,
     * then 2 until 7 because the only space sits at the cursor, then 7..8.
     */
    private final java.util.List<IntRange> splitLongSentence(final String text, final IntRange sentence, final int maxChars) {
        final java.util.List<IntRange> out = new java.util.ArrayList<IntRange>();
        int cursor = sentence.getFirst();
        while (cursor + maxChars < sentence.getLast() + 1) {
            int window = cursor + maxChars - 1;
            int cut = -1;
            for (int i = window; i >= cursor; i--) {
                if (CharsKt.isWhitespace(text.charAt(i))) {
                    cut = i;
                    break;
                }
            }
            // Requiring cut above cursor keeps every piece non-empty, so the cursor always
            // advances.
            final int end = cut > cursor ? cut : (window + 1);
            out.add(RangesKt.until(cursor, end));
            cursor = end;
        }
        // The remainder is at most maxChars long, and IntRange here takes an inclusive last
        // index.
        if (cursor <= sentence.getLast()) out.add(new IntRange(cursor, sentence.getLast()));
        return out;
    }

    //Naive word count: split on whitespace
    public final int countWords(final String text) {
        if (StringsKt.isBlank(text)) return 0;
        int words = 0;
        boolean inToken = false;
        for (int i = 0; i < text.length(); i++) {
            final char ch = text.charAt(i);
            if (CharsKt.isWhitespace(ch)) {
                if (inToken) {
                    words++;
                    inToken = false;
                }
            } else {
                inToken = true;
            }
        }
        // Counts a final token that no whitespace follows.
        if (inToken) words++;
        return words;
    }

    //Duration heuristic at a 180 wpm baseline
    public final long estimateDurationMs(final int words) {
        if (words <= 0) return 0L;
        final long wpm = 180L;
        // Adding half of wpm rounds to the nearest millisecond, and the long literal keeps the
        // product from overflowing int. Example: 3 words give (180000 + 90) / 180 = 1000 ms.
        return (words * 60_000L + wpm / 2) / wpm;
    }

    // Extracts the story content from html, falling back to the document's text when no story element is found.
    public final String extractStoryText(final String html) {
        final org.jsoup.nodes.Document parsed = org.jsoup.Jsoup.parse(html);
        final org.jsoup.nodes.Element story = parsed.getElementById("story");
        if (story == null) {
            final org.jsoup.nodes.Element clutter = parsed.body();
            final String clutterText = clutter != null ? clutter.text() : null;
            return clutterText != null ? clutterText : "";
        }
        final org.jsoup.nodes.Document.OutputSettings settings = new org.jsoup.nodes.Document.OutputSettings();
        // No pretty printing, so serialization adds no line breaks or indentation to the text.
        settings.prettyPrint(false);
        settings.escapeMode(org.jsoup.nodes.Entities.EscapeMode.xhtml);
        final String storyHtml = story.html();
        final String safe = org.jsoup.Jsoup.clean(storyHtml, "", org.jsoup.safety.Safelist.none(), settings);
        // Entities are decoded back to characters, and each non-breaking space becomes a single
        // plain space that the whitespace checks later in the pipeline recognise.
        final String decoded = org.jsoup.parser.Parser.unescapeEntities(safe, false);
        return new kotlin.text.Regex("\u00a0").replace(decoded, " ");
    }

    /**
     * Returns the original sentences that overlap a chunk span, each clipped to that span. It
     * keeps the index of the first sentence that may still overlap a later span, so spans must be
     * queried in increasing order. Example: with sentences 0..9 and 10..19, span [5,15) gives 5..9
     * and 10..14 and moves past the first sentence only; span [15,25) then gives 15..19.
     */
    private static final class SentenceCursor {
        private final java.util.List<IntRange> sentences;
        /**
         * Index of the first sentence not yet used up; it only ever increases.
         */
        private int index;

        public SentenceCursor(final java.util.List<IntRange> sentences) {
            this.sentences = sentences;
        }

        public final java.util.List<IntRange> sentencesIn(final int start, final int end) {
            // Skips sentences that end before the span.
            while (this.index < this.sentences.size() && this.sentences.get(this.index).getLast() < start) {
                this.index += 1;
            }
            if (this.index >= this.sentences.size()) return CollectionsKt.emptyList();
            final java.util.List<IntRange> result = new java.util.ArrayList<IntRange>();
            var index = this.index;
            while (index < this.sentences.size()) {
                final IntRange sentence = this.sentences.get(index);
                // Sentences are in text order, so the first one starting at or past end stops the
                // scan.
                if (sentence.getFirst() >= end) break;
                final var effectiveStart = sentence.getFirst() < start ? start : sentence.getFirst();
                final var effectiveEnd = sentence.getLast() >= end ? end - 1 : sentence.getLast();
                if (effectiveStart <= effectiveEnd) {
                    result.add(new IntRange(effectiveStart, effectiveEnd));
                }
                // A sentence ending inside the span cannot overlap a later span, so the stored
                // index moves past it; one running past end stays for the next call.
                if (sentence.getLast() < end) this.index = index + 1;
                index += 1;
            }
            return result;
        }
    }
}
