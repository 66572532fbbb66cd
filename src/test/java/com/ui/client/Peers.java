/*
 * Joins two clients for the subscribable tests. a sends through toB, whose exchange runs the
 * listeners held on toA, which belong to b; b answers the same way in reverse. exchange never
 * returns a reply itself, so every response comes back through listeners.
 */
package com.ui.client;

import com.ui.core.Mapper;
import com.ui.super_.dispatch.MessageRouter;
import com.ui.super_.transport.StreamTransport;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Two clients, each with its own mapper and router, joined by an in-memory transport pair that
 * hands every message to the other side's listeners before exchange returns.
 */
final class Peers {
    final DefaultSubscribableRequestClient a;
    final DefaultSubscribableRequestClient b;

    Peers() {
        InMemoryTransport toB = new InMemoryTransport();
        InMemoryTransport toA = new InMemoryTransport();
        // Both links must be set before either client sends, since exchange follows peer without a
        // check.
        toB.peer = toA;
        toA.peer = toB;
        a = client(toB);
        b = client(toA);
    }

    private static DefaultSubscribableRequestClient client(StreamTransport transport) {
        Mapper mapper = new Mapper();
        return new DefaultSubscribableRequestClient(transport, mapper, new MessageRouter(transport, mapper));
    }

    private static final class InMemoryTransport implements StreamTransport {
        /**
         * A copy-on-write list lets a listener be added while exchange is iterating, without a
         * ConcurrentModificationException.
         */
        private final List<Consumer<byte[]>> listeners = new CopyOnWriteArrayList<>();
        private InMemoryTransport peer;

        @Override
        public Optional<byte[]> exchange(byte[] data) {
            peer.listeners.forEach(listener -> listener.accept(data));
            return Optional.empty();
        }

        @Override
        public void onReceive(Consumer<byte[]> listener) {
            listeners.add(listener);
        }
    }
}
