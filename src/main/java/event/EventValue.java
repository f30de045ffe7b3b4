/*
 * Immutable Event value holding an optional integer code and a required payload and priority,
 * compared by value against any Event implementation.
 */
package event;

import com.google.android.datatransport.Priority;

final class EventValue extends Event {

    private final Integer code;

    private final Object payload;

    private final Priority priority;

    /**
     * Code may be null, but payload and priority are checked here so that equals and hashCode can
     * use them without null guards.
     */
    EventValue(Integer code, Object payload, Priority priority) {
        this.code = code;
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public Object getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any Event, not only EventValue, and compares through its getters; a null code
        // matches only another null code.
        if (obj instanceof Event) {
            Event event = (Event) obj;
            Integer num = this.code;
            if ((num == null ? event.getCode() == null : num.equals(event.getCode())) && this.payload.equals(event.getPayload()) && this.priority.equals(event.getPriority())) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        Integer num = this.code;
        // Mixes the three fields equals compares, so equal events hash alike; a null code adds 0
        // before the first multiply.
        return this.priority.hashCode() ^ ((((((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003));
    }

    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
