/*
 * Sends an event either with a completion callback or without any response.
 */
package app.transport;

public interface EventSender {
    void send(Event event, ScheduleCallback callback);

    void sendWithoutResponse(Event event);
}
