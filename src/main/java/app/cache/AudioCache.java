package app.cache;

import android.content.Context;
import android.system.ErrnoException;
import android.system.OsConstants;

import com.cytaren.android.util.files.CorruptAudioFileException;
import com.cytaren.android.util.files.InsufficientStorageException;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.text.StringsKt;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

/**
 * Manages TTS audio files in per-session cache directories.
 *
 * Each streaming TTS session gets its own directory
 * {@code cacheDir/tts_streaming_{uuid}/} so concurrent sessions never share
 * filesystem paths.
 */
public final class AudioCache {

    public static final AudioCache INSTANCE = new AudioCache();

    /** One lock object per directory absolute path — no cross-directory contention. */
    private static final ConcurrentHashMap<String, ReentrantLock> lockMap = new ConcurrentHashMap<>();

    private AudioCache() {}

    // -------------------------------------------------------------------------
    // Session directory management
    // -------------------------------------------------------------------------

    /**
     * Creates a fresh per-session cache directory under the app's cache root.
     *
     * @param context A Context used to locate the cache directory.
     * @return The newly created directory.
     */
    public final File createSessionDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The random UUID gives each session a unique name, so sessions never collide on paths.
        File dir = new File(context.getCacheDir(), "tts_streaming_" + UUID.randomUUID());
        if (!dir.exists()) {
            // The mkdirs result is not checked; the returned File is the same path whether or not
            // creation succeeded.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Deletes a session directory and all audio files inside it.
     *
     * @param sessionDir The directory returned by {@link #createSessionDir}.
     */
    public final void deleteSessionDir(File sessionDir) {
        Intrinsics.checkNotNullParameter(sessionDir, "sessionDir");
        Lock lock = lockFor(sessionDir);
        lock.lock();
        try {
            // Only direct children are deleted, because the directory itself can be removed only
            // once it is empty. A nested subdirectory that still has contents keeps it in place.
            File[] files = sessionDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            if (!sessionDir.delete()) {
                if (sessionDir.exists()) {
                    sessionDir.getPath();
                }
            }
            Unit unit = Unit.INSTANCE;
        } catch (Exception error) {
            String path = sessionDir.getPath();
            new StringBuilder().append("Failed to delete session directory: ").append(path);
        } finally {
            lock.unlock();
        }
        // The entry is dropped after unlocking, so a later lockFor on this path creates a new
        // lock.
        lockMap.remove(sessionDir.getAbsolutePath());
    }

    /**
     * Clears all files inside a session directory without removing the directory itself.
     *
     * @param sessionDir The directory returned by {@link #createSessionDir}.
     */
    public final void clearSessionDir(File sessionDir) {
        Intrinsics.checkNotNullParameter(sessionDir, "sessionDir");
        // Holding the session lock stops a concurrent writeAudioFile from landing a file halfway
        // through clearing.
        Lock lock = lockFor(sessionDir);
        lock.lock();
        // The directory and its lock entry are kept, so the session can go on writing afterwards.
        try {
            File[] files = sessionDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
                Unit unit = Unit.INSTANCE;
            }
        } catch (Exception error) {
            String path = sessionDir.getPath();
            new StringBuilder().append("Failed to clear session directory: ").append(path);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Caches a static earcon WAV resource and returns the file.
     * If already cached on disk, returns the existing file immediately.
     *
     * @param context  A Context for resolving the raw resource.
     * @param resId    The raw resource ID.
     * @param name     Stable file name without extension.
     * @return The cached {@code .wav} file.
     * @throws IOException If the earcon directory cannot be created or the resource cannot be copied.
     */
    public final File getEarconFile(Context context, int resId, String name) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(name, "name");

            File dir = new File(context.getCacheDir(), "tts_earcons");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Failed to create earcon directory: " + dir.getPath());
            }

            File file = new File(dir, name + ".wav");
            // An existing file is reused as-is, so the name must map to one resource.
            if (!file.exists()) {
                try {
                    InputStream input = context.getResources().openRawResource(resId);
                    try {
                        FileOutputStream output = new FileOutputStream(file);
                        try {
                            Intrinsics.checkNotNull(input);
                            // Nested blocks close the output before the input, on both the success
                            // and the error path.
                            kotlin.io.ByteStreamsKt.copyTo(input, output, 8192);
                        } catch (Throwable error) {
                            kotlin.io.CloseableKt.closeFinally(output, error);
                            throw error;
                        }
                        kotlin.io.CloseableKt.closeFinally(output, null);
                    } catch (Throwable error) {
                        kotlin.io.CloseableKt.closeFinally(input, error);
                        throw error;
                    }
                    kotlin.io.CloseableKt.closeFinally(input, null);
                } catch (IOException error) {
                    file.delete();
                    // Out-of-space failures become InsufficientStorageException; other IO errors
                    // propagate unchanged.
                    if (isNoSpaceError(error)) {
                        throw new InsufficientStorageException(
                            "Not enough storage to write earcon " + file.getName(), error);
                    }
                    throw error;
                }
            }
            return file;
        } catch (Throwable error) {
            // Rethrows checked IOException without declaring it; the exception type is kept.
            throw sneakyThrow(error);
        }
    }

    /**
     * Writes an audio byte array to {@code directory/fileName.mp3}.
     *
     * @param directory The session directory returned by {@link #createSessionDir}.
     * @param fileName  The file name without extension.
     * @param audioData The audio bytes to store.
     * @return The {@link File} that was written.
     * @throws CorruptAudioFileException If the data is empty or the written file is truncated.
     * @throws InsufficientStorageException If the device has no space left.
     */
    public final File writeAudioFile(File directory, String fileName, byte[] audioData) {
        try {
            Intrinsics.checkNotNullParameter(directory, "directory");
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            Intrinsics.checkNotNullParameter(audioData, "audioData");
            // Empty data is rejected before any file is created or any lock is taken.
            if (audioData.length == 0) {
                throw new CorruptAudioFileException("Refusing to write empty audio for " + fileName);
            }
            File cacheFile = new File(directory, fileName + ".mp3");
            Lock lock = lockFor(directory);
            // The per-directory lock serialises writes with clear and delete on the same session.
            lock.lock();
            try {
                INSTANCE.writeFile(cacheFile, audioData);
                // A length mismatch deletes the file and throws. For example, 4096 bytes requested
                // with 0 on disk reports "wrote 0 of 4096 bytes".
                INSTANCE.verifyFileLength(cacheFile, audioData.length);
                Unit unit = Unit.INSTANCE;
            } finally {
                lock.unlock();
            }
            return cacheFile;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    private final void writeFile(File cacheFile, byte[] audioData) throws IOException {
        try {
            try (FileOutputStream output = new FileOutputStream(cacheFile)) { output.write(audioData); }
        } catch (IOException error) {
            if (isNoSpaceError(error)) {
                throw new InsufficientStorageException(
                    "Not enough storage to write " + cacheFile.getName(), error);
            }
            throw error;
        }
    }

    /** Detects ENOSPC either from the cause chain or from the exception message. */
    private final boolean isNoSpaceError(IOException error) {
        Throwable cause = error;
        while (cause != null) {
            // Walks the whole cause chain looking for an ENOSPC errno.
            if (cause instanceof ErrnoException && ((ErrnoException) cause).errno == OsConstants.ENOSPC) {
                return true;
            }
            cause = cause.getCause();
        }
        // Falls back to message text: the exception's own message first, else only its direct
        // cause's.
        String message = error.getMessage();
        if (message == null) {
            Throwable cause2 = error.getCause();
            message = cause2 != null ? cause2.getMessage() : null;
        }
        if (message == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale.
        String lower = message.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
        return StringsKt.contains(lower, "no space left", false) || StringsKt.contains(lower, "enospc", false);
    }

    private final ReentrantLock lockFor(File dir) {
        ConcurrentHashMap<String, ReentrantLock> concurrentHashMap = lockMap;
        String absolutePath = dir.getAbsolutePath();
        ReentrantLock reentrantLock = concurrentHashMap.get(absolutePath);
        // get-then-putIfAbsent: when two threads race, the loser adopts the winner's lock, so both
        // lock the same object.
        if (reentrantLock == null) {
            reentrantLock = new ReentrantLock();
            ReentrantLock putIfAbsent = concurrentHashMap.putIfAbsent(absolutePath, reentrantLock);
            if (putIfAbsent != null) {
                reentrantLock = putIfAbsent;
            }
        }
        Intrinsics.checkNotNullExpressionValue(reentrantLock, "getOrPut(...)");
        return reentrantLock;
    }

    /** Deletes the file and throws if it is empty or shorter than expected. */
    private final void verifyFileLength(File audioFile, long expectedLength) throws CorruptAudioFileException {
        long actualLength = audioFile.length();
        // A zero-length file always fails, even when 0 bytes were expected.
        if (actualLength == expectedLength && actualLength != 0) return;
        // The delete result is ignored, so a failed delete never hides the
        // CorruptAudioFileException.
        try { audioFile.delete(); } catch (Throwable th) { kotlin.ResultKt.createFailure(th); }
        throw new CorruptAudioFileException(
            "Audio file " + audioFile.getName() +
            " is truncated: wrote " + actualLength + " of " + expectedLength + " bytes"
        );
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown unchanged. The return
        // type lets call sites write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
