package com.ui.client;

import com.ui.core.envelope.header.RequestHeader;
import com.ui.core.envelope.Envelope;
import com.ui.core.Mapper;
import com.ui.super_.dispatch.MessageRouter;
import com.ui.super_.protocol.ProtocolKind;
import com.ui.super_.transport.StreamTransport;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class DefaultSubscribableRequestClient implements SubscribableRequestClient {

    private final StreamTransport transport;
    private final Mapper mapper;
    private final MessageRouter router;

    public DefaultSubscribableRequestClient(StreamTransport transport, Mapper mapper, MessageRouter router) {
        this.transport = transport;
        this.mapper = mapper;
        this.router = router;
    }


    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> requestEnv, Class<O> responseType) {

        byte[] requestData = mapper.serialize(requestEnv);

        final CompletableFuture<Envelope<O>> responseFuture;
        RequestHeader requestHeader = requestEnv.header();

        // The response handler is registered before sending, so a reply that arrives while
        // exchange is still running is not lost.
        if (ProtocolKind.supportsRequest(requestHeader.type())) {

            // Subscribe for response
            responseFuture = awaitResponse(requestHeader, responseType);

        } else {
            responseFuture = null;
        }

        // Send request
        try {
            transport.exchange(requestData);
        } catch (RuntimeException e) {
            // Completing the future removes its id handler; the caller still gets the exception.
            if (responseFuture != null) responseFuture.completeExceptionally(e);
            throw e;
        }

        // Null when the header type expects no response.
        return responseFuture;
    }

    @Override
    public <T> void subscribe(Consumer<Envelope<T>> envelopeConsumer,Class<T> bodyType) {
        subscribeMatching(responseHeaderMatcher(), envelopeConsumer, bodyType);
    }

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
    @Override
    public <T> void subscribeMatching(Predicate<RequestHeader> headerMatcher,Consumer<Envelope<T>> envelopeConsumer,Class<T> bodyType) {
        // Each matching message is deserialized separately. Exceptions from deserialization or
        // from the consumer propagate into the router.
        router.register(headerMatcher, data -> {
            Envelope<T> msg = mapper.deserialize(data, bodyType);
            envelopeConsumer.accept(msg);
        });
    }

    /**
     * Unregisters all handlers associated with the given header matcher predicate.
     *
     * @param headerMatcher the predicate used earlier in subscription
     */
    @Override
    public void unsubscribe(Predicate<RequestHeader> headerMatcher) {
         router.unregister(headerMatcher);
    }


    private <O> CompletableFuture<Envelope<O>> awaitResponse(RequestHeader requestHeader, Class<O> bodyType) {
        CompletableFuture<byte[]> responseFuture = new CompletableFuture<>();

        String requestId = requestHeader.id();
        // Matches by id alone, so the first incoming message with this id completes the future.
        Predicate<RequestHeader> headerIdMatcher = header -> requestId.equals(header.id());

        // register handler associated with predicate
        router.register(headerIdMatcher, responseFuture::complete);

        // Validation runs in thenApply, so a violation completes the returned future
        // exceptionally. The handler is removed once that future completes, whether it
        // succeeds, fails or is completed by send because the exchange threw.
        CompletableFuture<Envelope<O>> response = responseFuture.thenApply(responseMapper(requestHeader, bodyType, mapper));
        response.whenComplete((data, t) -> {
             router.unregister(headerIdMatcher);
        });
        return response;
    }

    private Predicate<RequestHeader> responseHeaderMatcher(){
        // The default subscription selects headers whose type ProtocolKind reports as having no
        // response type.
        return header -> ProtocolKind.hasNoResponseType(header.type());
    }
}
