package com.ui.client;

import com.ui.core.envelope.header.RequestHeader;
import com.ui.core.envelope.Envelope;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * A specialized request client that supports:
 * <ul>
 *     <li>Automatic request/response matching</li>
 *     <li>Subscriptions for incoming messages</li>
 * </ul>
 */
public interface SubscribableRequestClient extends RequestClient {

    /**
     * Subscribes to incoming messages of a specific body type.
     *
     * <p>Implementations may use {@link #subscribeMatching(Predicate, Consumer, Class)}
     * with a default header matcher.</p>
     *
     * @param envelopeConsumer consumer to handle each incoming message after deserialization
     * @param bodyType         type of body to deserialize
     * @param <T>              type of the deserialized message body
     */
    <T> void subscribe(Consumer<Envelope<T>> envelopeConsumer,Class<T> bodyType);

    /**
     * Subscribes to all incoming messages that match the given header predicate.
     *
     * <p>The message body will be deserialized automatically into the given {@code bodyType}.</p>
     *
     * @param headerMatcher  a predicate used to select messages based on their header
     * @param envelopeConsumer consumer invoked for each matching message after deserialization
     * @param bodyType       target body type used for deserialization
     * @param <T>            body type
     */
    <T> void subscribeMatching(Predicate<RequestHeader> headerMatcher,Consumer<Envelope<T>> envelopeConsumer,Class<T> bodyType);

    /**
     * Unregisters all handlers associated with the given header matcher predicate.
     *
     * @param headerMatcher the predicate used earlier in subscription
     */
    void unsubscribe(Predicate<RequestHeader> headerMatcher);
}
