/*
 * Runs a query supplied as a function and maps each cursor row, in order, to one list element
 * through the given mapper.
 */
package app.support;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class CursorKt {
    public static final <T> List<T> queryToList(kotlin.jvm.functions.Function0<? extends Cursor> queryFunction, kotlin.jvm.functions.Function1<? super Cursor, ? extends T> mapper) {
        Intrinsics.checkNotNullParameter(queryFunction, "queryFunction");
        Intrinsics.checkNotNullParameter(mapper, "mapper");
        ArrayList<T> results = new ArrayList<>();
        Cursor cursor = (Cursor) queryFunction.invoke();
        // A null cursor yields an empty list instead of an exception.
        if (cursor == null) {
            return kotlin.collections.CollectionsKt.toList(results);
        }
        try {
            while (cursor.moveToNext()) {
                results.add(mapper.invoke(cursor));
            }
        } finally {
            cursor.close();
        }
        return results;
    }
}
