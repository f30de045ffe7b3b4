package app.io;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers of the image tasks: copying a download to a file and reading and writing an
 * article file as UTF-8 text. The streams are left open.
 */
public abstract class StreamUtils {

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return ByteStreams.copy(in, out);
    }

    public static String readString(InputStream in) throws IOException {
        return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
    }

    public static void writeString(String text, OutputStream out) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
