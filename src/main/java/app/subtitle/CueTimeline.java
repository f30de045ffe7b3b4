/*
 * Answers subtitle-track queries over a fixed list of timed cues. The constructor copies the cues
 * and records each one's start and end times in a flat array, plus a sorted copy of all those
 * times that serves as the track's event timeline. Event-time queries search that sorted copy,
 * while getCuesAt scans every cue against its bounds and gives stacked lines to cues that have no
 * line set.
 */
package app.subtitle;

import j$.util.DesugarCollections;

import app.text.TextCue;
import app.track.SubtitleTrack;
import app.util.Checks;
import app.util.SearchUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class CueTimeline implements SubtitleTrack {

    /**
     * An unmodifiable copy, so later changes to the caller's list do not reach this timeline.
     */
    private final List cues;
    /**
     * Two entries per cue, start at 2i and end at 2i+1, in the same order as cues.
     */
    private final long[] cueTimeBounds;
    /**
     * Every start and end time sorted ascending with duplicates kept, so n cues always give 2n
     * events.
     */
    private final long[] sortedEventTimes;

    public CueTimeline(List list) {
        this.cues = DesugarCollections.unmodifiableList(new ArrayList(list));
        this.cueTimeBounds = new long[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            TextChunk staticCue = (TextChunk) list.get(i);
            int boundIndex = i * 2;
            long[] bounds = this.cueTimeBounds;
            bounds[boundIndex] = staticCue.startTime;
            bounds[boundIndex + 1] = staticCue.endTime;
        }
        long[] bounds = this.cueTimeBounds;
        this.sortedEventTimes = Arrays.copyOf(bounds, bounds.length);
        Arrays.sort(this.sortedEventTimes);
    }

    @Override
    public int getNextEventTimeIndex(long time) {
        int index = SearchUtil.binarySearchCeil(this.sortedEventTimes, time, false, false);
        // An index equal to the array length means the search found no later event; that case is
        // reported as -1.
        if (index < this.sortedEventTimes.length) {
            return index;
        }
        return -1;
    }

    @Override
    public long getEventTime(int index) {
        Checks.checkArgument(index >= 0);
        Checks.checkArgument(index < this.sortedEventTimes.length);
        return this.sortedEventTimes[index];
    }

    @Override
    public List getCuesAt(long time) {
        TextCue positioned;
        ArrayList cuesAtTime = new ArrayList();
        ArrayList<TextChunk> unpositionedCues = new ArrayList<>();
        for (int i = 0; i < this.cues.size(); i++) {
            long[] bounds = this.cueTimeBounds;
            int boundIndex = i * 2;
            // The interval is half-open: a cue from 1000 to 2000 is active at 1000 and 1999 but
            // not at 2000.
            if (bounds[boundIndex] <= time && time < bounds[boundIndex + 1]) {
                TextChunk staticCue = (TextChunk) this.cues.get(i);
                positioned = staticCue.cue;
                if (positioned.line == -3.4028235E38f) {
                    unpositionedCues.add(staticCue);
                } else {
                    cuesAtTime.add(positioned);
                }
            }
        }
        // Cues with an unset line get consecutive lines in start-time order
        Collections.sort(unpositionedCues, (first, second) -> Long.compare(first.startTime, second.startTime));
        for (int i = 0; i < unpositionedCues.size(); i++) {
            TextCue cue = ((TextChunk) unpositionedCues.get(i)).cue;
            // Example: two unpositioned cues active together, starting at 500 and 200, are
            // appended after all positioned cues, the 200 one with line -1 and the 500 one with
            // line -2. The sort is stable, so cues with equal starts keep their list order.
            cuesAtTime.add(cue.buildUpon().setLine(-1 - i, 1).build());
        }
        return cuesAtTime;
    }

    @Override
    public int getEventTimeCount() {
        return this.sortedEventTimes.length;
    }
}
