/*
 * Immutable value for one text chunk's playback state: its ChunkState, an optional temporary file,
 * an optional timestamp list, a retry count and the last load failure. Updates go through copy or
 * copy$default, which return new instances and leave the fields unchanged. Equality, hashing and
 * toString cover all six fields, with null-safe handling of the three nullable ones.
 */
package app.playback;

import com.cytaren.android.texttospeech.player.model.ChunkState;

import java.io.File;
import java.util.List;

import app.tts.chunk.TextChunk;
import model.TimestampParser;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlayableChunk {

    private final TextChunk textChunk;
    private final ChunkState chunkState;
    private final File tempFile;
    /**
     * Raw list; getTimestamps exposes it as List<TimestampParser> without checking element types.
     */
    private final List timestamps;
    private final int retries;
    private final Throwable lastLoadFailure;

    /**
     * Only textChunk and chunkState are null-checked; file, list and failure may be null.
     */
    public PlayableChunk(TextChunk textChunk, ChunkState chunkState, File file, List list, int i2, Throwable th) {
        Intrinsics.checkNotNullParameter(textChunk, "textChunk");
        Intrinsics.checkNotNullParameter(chunkState, "chunkState");
        this.textChunk = textChunk;
        this.chunkState = chunkState;
        this.tempFile = file;
        this.timestamps = list;
        this.retries = i2;
        this.lastLoadFailure = th;
    }

    /**
     * Bits of mask i3 choose which arguments are replaced by this instance's values: 1 textChunk,
     * 2 chunkState, 4 tempFile, 8 timestamps, 16 retries, 32 lastLoadFailure. For example, mask 18
     * (2+16) keeps the current state and retry count and takes the other four from the arguments.
     */
    public static /* synthetic */ PlayableChunk copy$default(PlayableChunk playableChunk, TextChunk textBlock, ChunkState chunkState, File file, List list, int i2, Throwable th, int i3, Object obj) {
        if ((i3 & 1) != 0) {
            textBlock = playableChunk.textChunk;
        }
        if ((i3 & 2) != 0) {
            chunkState = playableChunk.chunkState;
        }
        ChunkState chunkState2 = chunkState;
        if ((i3 & 4) != 0) {
            file = playableChunk.tempFile;
        }
        File file2 = file;
        if ((i3 & 8) != 0) {
            list = playableChunk.timestamps;
        }
        List list2 = list;
        if ((i3 & 16) != 0) {
            i2 = playableChunk.retries;
        }
        int i4 = i2;
        if ((i3 & 32) != 0) {
            th = playableChunk.lastLoadFailure;
        }
        return playableChunk.copy(textBlock, chunkState2, file2, list2, i4, th);
    }

    public final PlayableChunk copy(TextChunk textChunk, ChunkState chunkState, File tempFile, List timestamps, int retries, Throwable lastLoadFailure) {
        Intrinsics.checkNotNullParameter(textChunk, "textChunk");
        Intrinsics.checkNotNullParameter(chunkState, "chunkState");
        // Always builds a new instance; the list and the failure are shared by reference with the
        // caller, not copied.
        return new PlayableChunk(textChunk, chunkState, tempFile, timestamps, retries, lastLoadFailure);
    }

    public final ChunkState getChunkState() {
        return this.chunkState;
    }

    public final Throwable getLastLoadFailure() {
        return this.lastLoadFailure;
    }

    public final int getRetries() {
        return this.retries;
    }

    public final File getTempFile() {
        return this.tempFile;
    }

    public final TextChunk getTextChunk() {
        return this.textChunk;
    }

    public final List<TimestampParser> getTimestamps() {
        return this.timestamps;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlayableChunk)) {
            return false;
        }
        PlayableChunk playableChunk = (PlayableChunk) other;
        if (!Intrinsics.areEqual(this.textChunk, playableChunk.textChunk)) {
            return false;
        }
        // chunkState compares by reference identity, not through equals.
        if (this.chunkState != playableChunk.chunkState) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tempFile, playableChunk.tempFile)) {
            return false;
        }
        // Timestamp lists compare through List.equals, element by element, and null equals only
        // null.
        if (!Intrinsics.areEqual(this.timestamps, playableChunk.timestamps)) {
            return false;
        }
        if (this.retries != playableChunk.retries) {
            return false;
        }
        // Failures compare through the Throwable's own equals method.
        return Intrinsics.areEqual(this.lastLoadFailure, playableChunk.lastLoadFailure);
    }

    public int hashCode() {
        // Fields combine with the multiplier 31 in the same order as equals, and each null field
        // adds 0, so equal instances hash alike.
        int iHashCode = ((this.textChunk.hashCode() * 31) + this.chunkState.hashCode()) * 31;
        File file = this.tempFile;
        int iHashCode2 = (iHashCode + (file == null ? 0 : file.hashCode())) * 31;
        List list = this.timestamps;
        int iHashCode3 = (((iHashCode2 + (list == null ? 0 : list.hashCode())) * 31) + this.retries) * 31;
        Throwable th = this.lastLoadFailure;
        return iHashCode3 + (th != null ? th.hashCode() : 0);
    }

    public String toString() {
        TextChunk textBlock = this.textChunk;
        ChunkState chunkState = this.chunkState;
        File file = this.tempFile;
        List list = this.timestamps;
        int i2 = this.retries;
        Throwable th = this.lastLoadFailure;
        return "PlayableChunk(textChunk=" + textBlock + ", chunkState=" + chunkState + ", tempFile=" + file + ", timestamps=" + list + ", retries=" + i2 + ", lastLoadFailure=" + th + ")";
    }

    /**
     * Default-argument constructor: mask bits 2, 4, 8, 16 and 32 replace state, file, timestamps,
     * retries and failure with INITIAL, null, null, 0 and null; textChunk has no default. For
     * example, mask 62 gives a fresh chunk in the INITIAL state with no retries.
     */
    public /* synthetic */ PlayableChunk(TextChunk textBlock, ChunkState chunkState, File file, List list, int i2, Throwable th, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        this(textBlock, (i3 & 2) != 0 ? ChunkState.INITIAL : chunkState, (i3 & 4) != 0 ? null : file, (i3 & 8) != 0 ? null : list, (i3 & 16) != 0 ? 0 : i2, (i3 & 32) != 0 ? null : th);
    }
}
