/*
 * Sends a request and waits for the reply in the same call. The envelope is serialized by the
 * mapper and passed to the transport. Any bytes that come back go through the inherited
 * responseMapper, which deserializes and validates them, and are returned as an already-completed
 * future.
 */
package com.ui.client;

import com.ui.core.envelope.header.RequestHeader;
import com.ui.core.envelope.Envelope;
import com.ui.core.Mapper;
import com.ui.super_.protocol.ProtocolKind;
import com.ui.super_.transport.Transport;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * Default implementation over a pluggable transport + mapper.
 */
public class DefaultRequestClient implements RequestClient {

    private final Transport transport;
    private final Mapper mapper;

    public DefaultRequestClient(Transport transport, Mapper mapper) {
        this.transport = transport;
        this.mapper = mapper;
    }

    /**
     * A validation failure throws from this call, not through the future, after an error envelope
     * has been sent back through this same method.
     */
    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> requestEnv, Class<O> responseType) {

        // Serialize
        byte[] raw = mapper.serialize(requestEnv);

        // Transport level
        Optional<byte[]> responseData = transport.exchange(raw);

        RequestHeader requestHeader = requestEnv.header();

        // Build final CompletableFuture
        return responseData.map(responseMapper(requestHeader, responseType, mapper))
                .map(CompletableFuture::completedFuture).orElseGet(() -> {

                    // ---- Response absence is allowed only if protocol says so ----
                    if (ProtocolKind.supportsRequest(requestEnv.header().type())) {
                        // Thrown to the caller here rather than returned as a failed future.
                        throw new ResponseMissingException(requestHeader.id());
                    }

                    // Message kinds that expect no reply give the caller null instead of a future.
                    return null;
                });
    }
}
