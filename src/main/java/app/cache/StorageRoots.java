/*
 * Resolves the app's files roots and can wipe their contents. getStorageRoot picks the external
 * files directory when storage is mounted and that directory is available, and internal files
 * otherwise. clearStorage empties both roots one after the other.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class StorageRoots {

    public static final StorageRoots INSTANCE = new StorageRoots();

    private StorageRoots() {
    }

    public static final File getStorageRoot(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File dir = null;
        if (Intrinsics.areEqual("mounted", Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        // getExternalFilesDir can return null even when storage is mounted, and that case also
        // falls back to internal storage.
        return dir == null ? context.getFilesDir() : dir;
    }

    public static final File getExternalFilesRoot(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context.getExternalFilesDir(null);
    }

    public static final File getInternalFilesRoot(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context.getFilesDir();
    }

    private final void clearDirectory(File dir) {
        File[] listFiles = dir.listFiles();
        if (listFiles != null) {
            for (File nestedDir : listFiles) {
                // Subdirectories are emptied first because deleteFile cannot remove a non-empty
                // directory. The roots themselves are kept.
                if (nestedDir.isDirectory()) {
                    clearDirectory(nestedDir);
                }
                FileUtilsKt.deleteFile(nestedDir);
            }
        }
    }

    public static final void clearStorage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File externalFilesRoot = getExternalFilesRoot(context);
        // The external root is null when that storage is unavailable, so it is skipped.
        if (externalFilesRoot != null) {
            INSTANCE.clearDirectory(externalFilesRoot);
        }
        File internalFilesRoot = getInternalFilesRoot(context);
        if (internalFilesRoot != null) {
            INSTANCE.clearDirectory(internalFilesRoot);
        }
    }
}
