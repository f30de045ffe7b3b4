/*
 * Function1 that casts its argument to Map.Entry and passes it to
 * ReflectionSupport.transformEntry; any other argument fails the cast.
 */
package app.reflect;

import java.util.Map;

import kotlin.jvm.functions.Function1;

 class EntryMapper implements Function1 {
    public static final EntryMapper INSTANCE = new EntryMapper();

    public EntryMapper() {
    }

    @Override
    public Object invoke(Object entry) {
        return ReflectionSupport.transformEntry((Map.Entry) entry);
    }
}
