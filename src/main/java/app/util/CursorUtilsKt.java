/*
 * Turns a cursor-producing query into a list by applying mapper to each row in cursor order, then
 * closing the cursor; a null cursor yields an empty list.
 */
package app.util;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public abstract class CursorUtilsKt {
    public static final List queryToList(kotlin.jvm.functions.Function0 queryFunction, kotlin.jvm.functions.Function1 mapper) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = (Cursor) queryFunction.invoke();
        if (cursor == null) {
            return kotlin.collections.CollectionsKt.toList(arrayList);
        }
        while (cursor.moveToNext()) {
            arrayList.add(mapper.invoke(cursor));
        }
        cursor.close();
        return arrayList;
    }
}
