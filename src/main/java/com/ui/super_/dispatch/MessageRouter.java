/*
 * Reads the header of each byte array the transport delivers and passes the raw bytes to every
 * registered handler whose predicate accepts that header. The constructor subscribes the listener
 * to the transport, so routing starts as soon as the router exists. Handlers sit in a concurrent
 * queue, so registering or removing one while a message is being dispatched does not break the
 * stream.
 */
package com.ui.super_.dispatch;

import com.ui.core.Mapper;
import com.ui.core.envelope.header.RequestHeader;
import com.ui.super_.transport.StreamTransport;

import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Route received messages */
public class MessageRouter {
    private final Mapper mapper;
    /**
     * Handlers run in registration order; a matcher registered twice fires twice.
     */
    private final Queue<Handler> handlers = new ConcurrentLinkedQueue<>();

    public MessageRouter(StreamTransport transport, Mapper mapper){
        this.mapper = mapper;
        transport.onReceive(new TransportListener());
    }

    /**
     * Register handler for bytes consuming
     *
     * @param headerMatcher Defines matching rules for each header
     * @param envelopeConsumer Defines a consumer for matched envelopes
     */
    public void register(Predicate<RequestHeader> headerMatcher, Consumer<byte[]> envelopeConsumer){
        handlers.add(new Handler(headerMatcher, envelopeConsumer));
    }

    /**
     * Unregister consumer for envelope
     *
     * @param headerMatcher matcher registered via {@link #register(Predicate, Consumer)}
     */
    public void unregister(Predicate<RequestHeader> headerMatcher){
        // Matching uses equals on the predicate, which for a lambda means the same instance, so
        // keep the reference passed to register; every handler sharing it is removed.
        handlers.removeIf(handler -> Objects.equals(handler.matcher, headerMatcher));
    }

    private class TransportListener implements Consumer<byte[]>{

        @Override
        public void accept(byte[] data) {
            RequestHeader header = mapper.readHeader(data);

            // The header is parsed once, and each matching handler, not just the first, receives
            // the same array.
            handlers.stream()
                    .filter(handler -> handler.matcher.test(header))
                    .forEach(handler -> handler.consumer.accept(data));
        }
    }

    private static class Handler {
        private final Predicate<RequestHeader> matcher;
        private final Consumer<byte[]> consumer;

        public Handler(Predicate<RequestHeader> headerMatcher, Consumer<byte[]> consumer) {
            matcher = headerMatcher;
            this.consumer = consumer;
        }
    }
}
