/*
 * Tests the plain request client over a transport written as a lambda that returns the reply
 * directly from exchange. In one test the lambda answers at once, and the future is already done.
 * In the other it returns nothing, so a request fails while a one-way message does not.
 */
package com.ui.client;

import com.ui.core.Mapper;
import com.ui.core.envelope.Envelope;
import com.ui.core.envelope.header.EnvelopeFactory;
import com.ui.core.envelope.header.action.ActionHeader;
import com.ui.core.envelope.header.action.ErrorResponseHeader;
import com.ui.super_.factory.MessageFactory;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DefaultRequestClientTest {

    private final Mapper mapper = new Mapper();

    @Test
    void requestReturnsACompletedFutureWithTheTransportsReply() {
        RequestClient client = new DefaultRequestClient(data -> {
            Envelope<String> request = mapper.deserialize(data, String.class);
            String action = ((ActionHeader) request.header()).getAction();
            // The lambda plays the peer: it reads the request and answers with the request's id
            // and the upper-cased body. It returns the encoded reply from the same exchange call.
            ErrorResponseHeader reply = MessageFactory.errorResponse(request.header().id(), "ran " + action, 0);
            return Optional.of(mapper.serialize(EnvelopeFactory.text(reply, request.body().toUpperCase())));
        }, mapper);

        CompletableFuture<Envelope<String>> future = client.requestText("upper", "hello", String.class);

        // The future is done before any join, since exchange already returned the reply.
        assertTrue(future.isDone());
        assertEquals("ran upper", ((ErrorResponseHeader) future.join().header()).getErrorText());
        assertEquals("HELLO", future.join().body());
    }

    @Test
    void missingReplyThrowsForARequestButNotForAOneWayMessage() {
        List<String> sentIds = new ArrayList<>();
        RequestClient client = new DefaultRequestClient(data -> {
            sentIds.add(mapper.readHeader(data).id());
            return Optional.empty();
        }, mapper);

        // The exception is thrown by requestText itself, not delivered later through a failed
        // future.
        ResponseMissingException missing = assertThrows(ResponseMissingException.class,
                () -> client.requestText("upper", "hello", String.class));
        // The message names the id the transport saw being sent.
        assertEquals("Response missing for request - " + sentIds.get(0), missing.getMessage());

        client.sendNamedText("greet", "hi");
        // There are two ids, one for the failed request and one for the event, so the event went
        // out without any reply.
        assertEquals(2, sentIds.size());
        // A one-way send with Void.class yields null instead of throwing.
        assertNull(client.send(EnvelopeFactory.text(MessageFactory.namedEvent("greet"), "hi"), Void.class));
    }
}
