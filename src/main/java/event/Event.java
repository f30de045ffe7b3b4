package event;

import com.google.android.datatransport.Priority;

/** Event instance. */
public abstract class Event {

    /** Returns an event without an event code and with {@link Priority#DEFAULT}. */
    public static Event ofDefaultPriority(Object payload) {

        // These factories always leave the code null. A null payload throws NullPointerException
        // from the EventValue constructor.
        return new EventValue(null, payload, Priority.DEFAULT);

    }

    /** Returns an event that has a priority of {@link Priority#VERY_LOW}. */
    public static Event ofVeryLowPriority(Object payload) {

        return new EventValue(null, payload, Priority.VERY_LOW);

    }

    /** Returns an event that has a priority of {@link Priority#HIGHEST}. */
    public static Event ofHighestPriority(Object payload) {

        return new EventValue(null, payload, Priority.HIGHEST);

    }

    /** The code associated with the event. May be null. */
    public abstract Integer getCode();

    /** The payload for the event. */
    public abstract Object getPayload();

    /** The priority of the event. */
    public abstract Priority getPriority();
}
