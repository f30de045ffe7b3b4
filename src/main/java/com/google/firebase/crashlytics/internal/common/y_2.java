/*
 * Wraps a file so it can be added to a report. a() returns the identifier, and g() opens the file
 * only when it exists and is a regular file. b() gzips the whole file through c() and builds an
 * h8.f0_2.d_2.b_2 value from those bytes and the file name. It returns null whenever the file
 * cannot be opened or read.
 */
package com.google.firebase.crashlytics.internal.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

class y_2 implements c0_2 {
    private final String b;
    private final String c;

    private final File a;

    y_2(String fileName, String identifier, File file) {
        super();
        this.b = fileName;
        this.c = identifier;
        this.a = file;
    }

    // Reads the file and returns its gzip-compressed contents, or null if it cannot be read.
    private byte[] c() {
        byte[] buffer = new byte[8192];
        // Resources close in reverse order, gzip first. A null stream from g() is allowed, since
        // try-with-resources skips closing null resources.
        try (InputStream inputStream = this.g();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(baos)) {
            if (inputStream == null) {
                return null;
            }

            int readSize;
            // Stops when read returns -1 at end of file. An empty file still yields a valid,
            // non-null gzip of no content.
            while ((readSize = inputStream.read(buffer)) > 0) {
                gzipOutputStream.write(buffer, 0, readSize);
            }
            // finish writes the gzip trailer into baos, and without it the returned bytes would be
            // incomplete.
            gzipOutputStream.finish();
            return baos.toByteArray();
        } catch (IOException ignored) {
            return null;
        }
    }

    @Override
    public String a() {
        return c;
    }

    @Override
    public h8.f0_2.d_2.b_2 b() {
        byte[] gzippedBytes = c();
        if (gzippedBytes != null) {
            return h8.f0_2.d_2.b_2.a()
                    .b(gzippedBytes)
                    .c(b)
                    .a();
        }

        return null;
    }

    @Override
    public InputStream g() {
        // A missing path or a directory yields null, as does the file vanishing between this check
        // and the open.
        if (a.exists() && a.isFile()) {
            try {
                return new FileInputStream(a);
            } catch (FileNotFoundException ignored) {
                return null;
            }
        }

        return null;
    }
}
