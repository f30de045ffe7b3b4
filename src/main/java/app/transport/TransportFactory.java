/*
 * Builds an EventSender for a named stream, payload class, encoding and transformer.
 */
package app.transport;

public interface TransportFactory {
    EventSender create(String name, Class payloadType, PayloadEncoding encoding, PayloadTransformer transformer);
}
