/*
 * Small helpers for UTF-8 text files plus a delete that depends on the Android version. Reads turn
 * any failure into a RuntimeException that carries the file path. Writes let the original
 * exception, including a checked IOException, propagate undeclared through sneakyThrow. Deletes
 * report failure only by returning false.
 */
package app.cache;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import kotlin.Unit;

import kotlin.io.TextStreamsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class FileUtilsKt {
    public static final String readFile(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        try {
            // The stream is opened inside the try, so a missing file also surfaces as the wrapping
            // RuntimeException.
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), kotlin.text.Charsets.UTF_8);
            String text;
            try {
                text = TextStreamsKt.readText(inputStreamReader);
            } catch (Throwable error) {
                // closeFinally closes the reader while keeping the read error as the primary one,
                // and any error from closing is attached as suppressed.
                kotlin.io.CloseableKt.closeFinally(inputStreamReader, error);
                throw error;
            }
            kotlin.io.CloseableKt.closeFinally(inputStreamReader, null);
            return text;
        } catch (Exception e) {
            throw new RuntimeException("Error reading file: " + file, e);
        }
    }

    public static final void writeFile(File file, String data) {
        try {
            Intrinsics.checkNotNullParameter(file, "<this>");
            Intrinsics.checkNotNullParameter(data, "data");
            // FileOutputStream truncates an existing file, so afterwards the file holds exactly
            // data.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), kotlin.text.Charsets.UTF_8);
            try {
                outputStreamWriter.write(data);
                Unit unit = Unit.INSTANCE;
            } catch (Throwable error) {
                kotlin.io.CloseableKt.closeFinally(outputStreamWriter, error);
                throw error;
            }
            kotlin.io.CloseableKt.closeFinally(outputStreamWriter, null);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public static final boolean deleteFile(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        
        // On API 26 and later, deleteIfExists returns false for an absent file, and any exception,
        // such as one for a non-empty directory, also becomes false.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                return Files.deleteIfExists(Paths.get(file.getPath(), new String[0]));
            } catch (Exception e) {
                return false;
            }
        } else if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so Java's checked-exception rule
        // needs no throws clause, while the erased cast lets the original throwable pass through
        // unchanged.
        throw (T) thrown;
    }
}
