/*
 * Keeps handwriting as files in the app's files directory and decodes the saved binary format into
 * an InkDrawing. Keys are filtered to letters, digits, '_' and '-' before they become a file name,
 * so keys from formatKey pass through unchanged. save and deleteDrawing both go through fileForKey
 * and do nothing when the filtered key is empty. parseDrawing works on bytes the caller supplies
 * and returns null instead of throwing for empty input, another version number, or data that ends
 * early or fails its count checks.
 */
package ink.drawing;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class InkStorage {
    public static final InkStorageCompanion Companion = new InkStorageCompanion();
    /**
     * Must be the first int of the data; parseDrawing returns null for any other value.
     */
    private static final int FORMAT_VERSION = 2;
    private final Context context;

    public InkStorage(Context context) {
        this.context = context;
    }

    /**
     * Forwards to the companion; for example, formatKey(100, 250) gives "100_250".
     */
    public static final String formatKey(long startedAt, long committedAt) {
        return Companion.formatKey(startedAt, committedAt);
    }

    public static final class InkStorageCompanion {
        private InkStorageCompanion() {
        }

        public final String formatKey(long startedAt, long committedAt) {
            return startedAt + "_" + committedAt;
        }
    }

    /**
     * Maps a key to handwriting/<filtered>.ink under the files directory, or to null when no
     * character survives. For example, "a/b.c" becomes "abc.ink", so path separators cannot reach
     * the file name.
     */
    private final File fileForKey(String key) {
        // Keep only characters that are safe in a file name
        StringBuilder sb = new StringBuilder();
        int length = key.length();
        for (int i = 0; i < length; i++) {
            char charAt = key.charAt(i);
            if (Character.isLetterOrDigit(charAt) || charAt == '_' || charAt == '-') {
                sb.append(charAt);
            }
        }
        String sanitized = sb.toString();
        if (sanitized.length() == 0) {
            return null;
        }
        return new File(new File(this.context.getFilesDir(), "handwriting"), sanitized + ".ink");
    }

    /**
     * Writes a drawing, in the format parseDrawing reads, to the file for the key. Null or empty
     * bytes and keys that filter down to empty write nothing; a failed write leaves no file.
     */
    public final void save(String key, byte[] bytes) {
        File file = fileForKey(key);
        if (file == null || bytes == null || bytes.length == 0) {
            return;
        }
        // Creates the handwriting directory on first use. The result is ignored, and if the
        // directory is missing the stream below throws an IOException that the catch handles.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            file.delete();
        }
    }

    public final void deleteDrawing(String key) {
        File fileForKey = fileForKey(key);
        if (fileForKey != null) {
            fileForKey.delete();
        }
    }

    /**
     * Returns null for null or empty bytes, for a leading int other than FORMAT_VERSION, and for
     * any IOException, including EOFException when the data runs short.
     */
    public final InkDrawing parseDrawing(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try (DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(bytes))) {
            if (dataInputStream.readInt() == FORMAT_VERSION) {
                return readDrawing(dataInputStream);
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    // Each stroke: color, width, flags, point count, x/y pairs, then times (flag 1) and pressures (flag 2)
    private final InkDrawing readDrawing(DataInputStream stream) throws IOException {
        // After the version come the canvas width, the canvas height and the stroke count, each a
        // big-endian int as DataInputStream reads them.
        int canvasWidth = stream.readInt();
        int canvasHeight = stream.readInt();
        int strokeCount = stream.readInt();
        // Each stroke header takes 16 bytes (color, width, flags, count), so a larger count cannot
        // fit in what is left. This also bounds the list allocation: for example, 40 bytes left
        // allows at most 2 strokes.
        if (strokeCount < 0 || strokeCount > stream.available() / 16) {
            throw new IOException("Invalid stroke count: " + strokeCount);
        }
        ArrayList arrayList = new ArrayList(strokeCount);
        for (int i = 0; i < strokeCount; i++) {
            int colorArgb = stream.readInt();
            float strokeWidth = stream.readFloat();
            int flags = stream.readInt();
            int pointCount = stream.readInt();
            if (pointCount < 0) {
                throw new IOException("Invalid point count: " + pointCount);
            }
            // Each point needs 8 bytes for its x,y floats, plus 8 for a long time when flag 1 is
            // set, plus 4 for a float pressure when flag 2 is set. For example, flags 3 gives 20
            // bytes per point.
            long bytesPerPoint = 8L + ((flags & 1) != 0 ? 8L : 0L) + ((flags & 2) != 0 ? 4L : 0L);
            // bytesPerPoint is a long, so the product cannot overflow, and a huge count is
            // rejected before any array is allocated.
            if (pointCount * bytesPerPoint > stream.available()) {
                throw new IOException("Invalid point count: " + pointCount);
            }
            float[] points = new float[pointCount * 2];
            // Reads the coordinates as interleaved x,y floats, the pair layout InkStroke expects.
            for (int i2 = 0; i2 < pointCount * 2; i2++) {
                points[i2] = stream.readFloat();
            }
            long[] times = null;
            if ((flags & 1) != 0) {
                times = new long[pointCount];
                for (int j = 0; j < pointCount; j++) {
                    times[j] = stream.readLong();
                }
            }
            float[] pressures = null;
            if ((flags & 2) != 0) {
                pressures = new float[pointCount];
                for (int j2 = 0; j2 < pointCount; j2++) {
                    pressures[j2] = stream.readFloat();
                }
            }
            // The arrays are sized from pointCount, so InkStroke's length checks always pass here.
            arrayList.add(new InkStroke(points, strokeWidth, colorArgb, times, pressures));
        }
        return new InkDrawing(arrayList, canvasWidth, canvasHeight);
    }
}
