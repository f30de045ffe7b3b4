package app.support;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import le.j_2;

public abstract class CursorKt {
    /**
     * Rows are mapped in cursor order, and the cursor is closed after the last row.
     */
    public static final List queryToList(ke.a_2 queryFunction, ke.l_2 mapper) {
        j_2.e(queryFunction, "queryFunction");
        j_2.e(mapper, "mapper");
        ArrayList results = new ArrayList();
        Cursor cursor = (Cursor) queryFunction.invoke();
        // A null cursor returns without calling mapper.
        if (cursor == null) {
            return kotlin.collections.l_2.G0(results);
        }
        while (cursor.moveToNext()) {
            results.add(mapper.invoke(cursor));
        }
        cursor.close();
        return results;
    }
}
