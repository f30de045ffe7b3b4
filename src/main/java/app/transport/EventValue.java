/*
 * Concrete Event that rejects a null payload or priority at construction and keeps the code
 * optional, with equality and hashing over all three values.
 */
package app.transport;

import com.google.android.datatransport.Priority;

final class EventValue extends Event {
    private final Integer code;
    private final Object payload;
    private final Priority priority;

    EventValue(Integer code, Object payload, Priority priority) {
        this.code = code;
        // The payload check runs first, so when both payload and priority are null the message
        // reads Null payload.
        if (payload != null) {
            this.payload = payload;
            if (priority != null) {
                this.priority = priority;
                return;
            }
            throw new NullPointerException("Null priority");
        }
        throw new NullPointerException("Null payload");
    }

    @Override
    public Integer getCode() {
        return this.code;
    }

    @Override
    public Object getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Matches any Event, not only EventValue, by comparing through its getters: the code
        // null-safely, payload and priority by equals.
        if (other instanceof Event) {
            Event event = (Event) other;
            Integer code = this.code;
            if ((code != null ? code.equals(event.getCode()) : event.getCode() == null) && this.payload.equals(event.getPayload()) && this.priority.equals(event.getPriority())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        Integer code = this.code;
        // Each step XORs in the next field's hash and multiplies by 1000003; a null code
        // contributes 0, so the chain starts from 0 ^ 1000003.
        return ((((code == null ? 0 : code.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003 ^ this.priority.hashCode();
    }

    @Override
    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
