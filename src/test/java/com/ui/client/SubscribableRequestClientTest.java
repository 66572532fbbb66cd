package com.ui.client;

import com.ui.core.envelope.Envelope;
import com.ui.core.envelope.header.action.ActionHeader;
import com.ui.core.envelope.header.action.ErrorResponseHeader;
import org.junit.jupiter.api.Test;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;

class SubscribableRequestClientTest {

    @Test
    void actionRequestIsAnsweredWithThePeersReply() throws Exception {
        Peers peers = new Peers();
        peers.b.subscribeMatching(header -> header instanceof ActionHeader action && action.getAction().equals("upper"),
                (Envelope<String> request) -> peers.b.sendErrorText(request.header().id(), "none", 7, request.body().toUpperCase()),
                String.class);

        Envelope<String> reply = peers.a.requestText("upper", "hello", String.class).get(1, SECONDS);

        ErrorResponseHeader header = (ErrorResponseHeader) reply.header();
        assertEquals("none", header.getErrorText());
        assertEquals(7, header.getErrorCode());
        assertEquals("HELLO", reply.body());
    }
}
