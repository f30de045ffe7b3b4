/*
 * Immutable transport event made of an optional integer code, a payload and a priority. The three
 * factories build one with no code, at default, very-low or highest priority.
 */
package app.transport;

import com.google.android.datatransport.Priority;

public abstract class Event {

    public static Event ofDefault(Object payload) {
        return new EventValue(null, payload, Priority.DEFAULT);
    }

    public static Event ofVeryLow(Object payload) {
        return new EventValue(null, payload, Priority.VERY_LOW);
    }

    public static Event ofHighest(Object payload) {
        return new EventValue(null, payload, Priority.HIGHEST);
    }

    public abstract Integer getCode();

    public abstract Object getPayload();

    public abstract Priority getPriority();
}
