package event;

/** Transport for sending {@link Event}s. */
public interface Transport {

    /**
     * Sends the provided event.
     *
     * @param event Event to send.
     */
    void send(final Event event);

    /**
     * Sends the provided event and notifies the provided callback.
     *
     * @param event Event to send.
     * @param callback Callback to notify.
     */
    void sendWithCallback(final Event event, final TransportCallback callback);
}
