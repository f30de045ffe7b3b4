/*
 * Static helpers that lay out each request payload in order: the package name string first, then
 * plain ints.
 */
package app.ipc;

import android.graphics.Rect;
import android.os.Parcel;

import java.util.List;

public abstract class ParcelWriter {
    public static final void writeHeader(Parcel data, String packageName) {
        data.writeString(packageName);
        data.writeInt(255);
    }

    /**
     * Writes the count, then five ints per rect: left, top, width, height and the repeated code.
     * Example: one rect (10,20,110,70) with code 7 gives 1, 10, 20, 100, 50, 7.
     */
    public static final void writeRects(Parcel data, String packageName, List<Rect> rects, int code) {
        data.writeString(packageName);
        data.writeInt(rects.size());
        for (Rect rect : rects) {
            data.writeInt(rect.left);
            data.writeInt(rect.top);
            data.writeInt(rect.width());
            data.writeInt(rect.height());
            data.writeInt(code);
        }
    }

    public static final void writeRect(Parcel data, String packageName, int left, int top, int right) {
        data.writeString(packageName);
        data.writeInt(left);
        data.writeInt(top);
        data.writeInt(right);
    }
}
