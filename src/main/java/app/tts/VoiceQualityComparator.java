/*
 * Comparator that puts the higher-quality TextToSpeech voice first when sorting.
 */
package app.tts;

import android.speech.tts.Voice;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders voices by descending quality. */
public final class VoiceQualityComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Compares second against first, so a voice of quality 400 sorts ahead of one of 300.
        return ComparisonsKt.compareValues(((Voice) second).getQuality(), ((Voice) first).getQuality());
    }
}
