package subtitle;

import h1.o0_2;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import g1.a_2;
import w2.j_2;

/**
 * Cues with their display intervals. The event times are every cue's start and end time, kept
 * sorted for lookup by index.
 */
final class CueSubtitle implements j_2 {

    private final List<CueInfo> cues;
    private final long[] eventBounds;
    private final long[] sortedEventTimes;

    public CueSubtitle(List<CueInfo> list) {
        cues = DesugarCollections.unmodifiableList(new ArrayList<>(list));

        // Two slots per cue: cue i's start sits at 2i and its end at 2i+1. For example, cues [0,5)
        // and [3,8) give {0,5,3,8}.
        final long[] bounds = new long[list.size() * 2];
        this.eventBounds = bounds;

        for (int i = 0; i < list.size(); i++) {
            CueInfo cueInfo = list.get(i);
            int index = i * 2;

            long[] eventBounds = this.eventBounds;
            eventBounds[index] = cueInfo.startTime;
            eventBounds[index + 1] = cueInfo.endTime;
        }

        // The sort works on a copy so eventBounds keeps its per-cue pairs for h. Sorting it in
        // place would mix up starts and ends. In the example above the sorted times are {0,3,5,8}.
        long[] sortedTimes = Arrays.copyOf(bounds, bounds.length);
        this.sortedEventTimes = sortedTimes;
        Arrays.sort(sortedTimes);
    }

    /**
     * Looks up the index of the next event time in the sorted event times.
     *
     * @param time The target time.
     * @return The index of the next event time, or -1 if there is none.
     */
    @Override // w2.j_2
    public int a(long time) {
        int index = o0_2.g(this.sortedEventTimes, time, false, false);
        // An index equal to the array length means no event time follows the given time.
        if (index < this.sortedEventTimes.length) {
            return index;
        }
        return -1;
    }

    /**
     * Returns the event time at the given index.
     *
     * @param index The position of the required event time.
     * @return The event time.
     */
    @Override // w2.j_2
    public long g(int index) {
        // Valid indices run from 0 up to i() - 1.
        h1.a_2.a(index >= 0);
        h1.a_2.a(index < this.sortedEventTimes.length);
        return this.sortedEventTimes[index];
    }

    /**
     * Returns the cues that are shown at the given time.
     *
     * @param time The presentation time.
     * @return The cues whose start time is at or before the given time and whose end time is after it.
     */
    @Override // w2.j_2
    public List h(long time) {
        int i;
        ArrayList result = new ArrayList();
        ArrayList<CueInfo> cuesWithUnsetLine = new ArrayList<>();
        for (int index = 0; index < this.cues.size(); index++) {
            long[] bounds = this.eventBounds;
            // The start is inclusive and the end exclusive. A cue over [3,8) shows at 3 but not at
            // 8, so back-to-back cues never overlap.
            if (bounds[index * 2] <= time && time < bounds[(index * 2) + 1]) {
                CueInfo cueInfo = cues.get(index);
                a_2 cue = cueInfo.cue;
                // Cues whose e holds this sentinel are set aside and appended after all other
                // cues.
                if (cue.e == -3.4028235E38f) {
                    cuesWithUnsetLine.add(cueInfo);
                } else {
                    result.add(cue);
                }
            }
        }
        // Cues without a set line are ordered by start time and given consecutive lines
        Collections.sort(cuesWithUnsetLine, (first, second) -> Long.compare(first.startTime, second.startTime));

        for (i = 0; i < cuesWithUnsetLine.size(); i++) {
            // The first of these cues gets -1, the next -2, and so on, each with a fresh copy of
            // the cue.
            result.add(((CueInfo) cuesWithUnsetLine.get(i)).cue.a().h(-1 - i, 1).a());
        }

        return result;
    }

    /**
     * Returns the number of event times.
     */
    @Override // w2.j_2
    public int i() {
        // Twice the number of cues. Equal times are counted separately.
        return this.sortedEventTimes.length;
    }
}
