/*
 * Tests the subscribable client end to end over a Peers pair: b registers handlers, a sends, and
 * the assertions check what came back or what b saw. Handlers are picked by header predicates and
 * decode the body as the class they are given. The tests cover round trips with text, bytes and
 * object bodies, one-way delivery, unsubscribing, and both ways a request fails: a reply of the
 * wrong type and an error reply.
 */
package com.ui.client;

import com.ui.core.envelope.Envelope;
import com.ui.core.envelope.header.HeaderType;
import com.ui.core.envelope.header.RequestHeader;
import com.ui.core.envelope.header.action.ActionHeader;
import com.ui.core.envelope.header.action.ErrorResponseHeader;
import com.ui.core.envelope.header.command.ExitHeader;
import com.ui.core.envelope.header.endpoint.HttpMethod;
import com.ui.core.envelope.header.endpoint.PathHeader;
import com.ui.core.envelope.header.endpoint.StatusHeader;
import com.ui.core.envelope.header.event.NamedHeader;
import com.ui.core.envelope.header.failure.ErrorCode;
import com.ui.core.envelope.header.failure.ErrorHeader;
import com.ui.core.envelope.header.log.LogHeader;
import com.ui.core.envelope.header.log.LogLevel;
import com.ui.super_.protocol.InvalidResponseException;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SubscribableRequestClientTest {

    /**
     * This is the object body: the mapper writes it as JSON values and rebuilds the record, so
     * equals compares x and y.
     */
    record Point(int x, int y) {
    }

    /**
     * JUnit builds a new test instance per test method by default. Each test therefore starts with
     * fresh clients and no subscriptions left over from another test.
     */
    private final Peers peers = new Peers();

    @Test
    void actionRequestsAreAnsweredWithThePeersReply() {
        // Every handler answers with the request's id, which matches the reply to a's waiting
        // request. The values none and 7 are arbitrary header values.
        peers.b.subscribeMatching(action("upper"),
                (Envelope<String> request) -> peers.b.sendErrorText(request.header().id(), "none", 7, request.body().toUpperCase()),
                String.class);
        peers.b.subscribeMatching(action("reverse"),
                (Envelope<byte[]> request) -> peers.b.sendErrorBytes(request.header().id(), "none", 0, reversed(request.body())),
                byte[].class);
        peers.b.subscribeMatching(action("swap"),
                (Envelope<Point> request) -> peers.b.sendErrorObject(request.header().id(), "swapped", 1,
                        new Point(request.body().y(), request.body().x())),
                Point.class);

        Envelope<String> text = peers.a.requestText("upper", "hello", String.class).join();
        ErrorResponseHeader header = (ErrorResponseHeader) text.header();
        assertEquals("none", header.getErrorText());
        assertEquals(7, header.getErrorCode());
        assertEquals("HELLO", text.body());

        // {42, 0, -1} comes back as {-1, 0, 42}, so negative and zero bytes survive the base64
        // body encoding in both directions.
        assertArrayEquals(new byte[]{-1, 0, 42}, peers.a.requestBytes("reverse", new byte[]{42, 0, -1}, byte[].class).join().body());

        Envelope<Point> object = peers.a.requestObject("swap", new Point(1, 2), Point.class).join();
        assertEquals("swapped", ((ErrorResponseHeader) object.header()).getErrorText());
        assertEquals(new Point(2, 1), object.body());
    }

    @Test
    void endpointRequestsGetTheStatusAndBodyThePeerComputedFromMethodAndPath() {
        peers.b.subscribeMatching(method(HttpMethod.GET),
                (Envelope<String> request) -> peers.b.replyText(request.header().id(), 200, "GET " + path(request) + " " + request.body()),
                String.class);
        peers.b.subscribeMatching(method(HttpMethod.POST),
                (Envelope<byte[]> request) -> peers.b.replyBytes(request.header().id(), 201, reversed(request.body())),
                byte[].class);
        peers.b.subscribeMatching(method(HttpMethod.PUT),
                (Envelope<Point> request) -> peers.b.replyObject(request.header().id(), path(request).length(),
                        new Point(request.body().x() * 2, request.body().y() * 2)),
                Point.class);

        // The handler joins method, path and body, giving GET /users/ann ?full with status 200.
        Envelope<String> text = peers.a.requestEndpointText(HttpMethod.GET, "/users/ann", "?full", String.class).join();
        assertEquals(200, ((StatusHeader) text.header()).getStatusCode());
        assertEquals("GET /users/ann ?full", text.body());

        Envelope<byte[]> bytes = peers.a.requestEndpointBytes(HttpMethod.POST, "/blobs", new byte[]{1, 2}, byte[].class).join();
        assertEquals(201, ((StatusHeader) bytes.header()).getStatusCode());
        assertArrayEquals(new byte[]{2, 1}, bytes.body());

        // The status is the path's length, since /points/7 has 9 characters, and Point(3, 4)
        // doubles to Point(6, 8).
        Envelope<Point> object = peers.a.requestEndpointObject(HttpMethod.PUT, "/points/7", new Point(3, 4), Point.class).join();
        assertEquals(9, ((StatusHeader) object.header()).getStatusCode());
        assertEquals(new Point(6, 8), object.body());
    }

    @Test
    void commandIsAnsweredWithExitCodeAndOutputBytes() {
        // The handler is matched by header type alone, so every command request reaches it.
        peers.b.subscribeMatching(header -> header.type() == HeaderType.CMD_REQUEST,
                (Envelope<String> command) -> {
                    String id = command.header().id();
                    // echo plus a space is 5 characters, so substring(5) of echo hi is hi, which
                    // is sent with exit 0.
                    if (command.body().startsWith("echo ")) {
                        peers.b.sendExit(id, 0, command.body().substring(5).getBytes(UTF_8));
                    } else {
                        // Any other command exits 127 with two bytes: the command's length, cut to
                        // its low 8 bits by the cast, then -1. For rm this gives {2, -1}.
                        peers.b.sendExit(id, 127, new byte[]{(byte) command.body().length(), -1});
                    }
                },
                String.class);

        Envelope<byte[]> echo = peers.a.sendCommand("echo hi").join();
        assertEquals(0L, ((ExitHeader) echo.header()).getExitCode());
        assertArrayEquals("hi".getBytes(UTF_8), echo.body());

        Envelope<byte[]> unknown = peers.a.sendCommand("rm").join();
        assertEquals(127L, ((ExitHeader) unknown.header()).getExitCode());
        assertArrayEquals(new byte[]{2, -1}, unknown.body());
    }

    @Test
    void oneWayMessagesReachTheDefaultSubscriptionButRepliesDoNot() {
        // Five messages go from a to b: an event, a log entry, a failure, and two replies under an
        // id that no request of b carries. The default subscription gets only the first three, in
        // sending order.
        List<Envelope<String>> texts = receivedBy(String.class, a -> {
            a.sendNamedText("greet", "hi");
            a.log(LogLevel.WARN, "{\"disk\":\"sda\"}", "disk low");
            a.sendFailure("broken pipe", ErrorCode.INVALID_RESPONSE);
            a.replyText("some-request", 200, "a reply");
            a.sendErrorText("some-request", "none", 0, "a reply");
        });
        assertEquals(3, texts.size());
        assertEquals("greet", ((NamedHeader) texts.get(0).header()).getName());
        assertEquals("hi", texts.get(0).body());
        LogHeader log = (LogHeader) texts.get(1).header();
        assertEquals(LogLevel.WARN, log.getLevel());
        assertEquals("{\"disk\":\"sda\"}", log.getMetaJson());
        assertEquals("disk low", texts.get(1).body());
        ErrorHeader failure = (ErrorHeader) texts.get(2).header();
        assertEquals("broken pipe", failure.getErrorText());
        assertEquals(ErrorCode.INVALID_RESPONSE, failure.getErrorCode());
        // The failure is sent with an empty body.
        assertEquals("", texts.get(2).body());

        // The same default path works for byte and object bodies, each read through a fresh pair
        // with its own body type.
        assertArrayEquals(new byte[]{0, -1, 42},
                receivedBy(byte[].class, a -> a.sendNamedBytes("blob", new byte[]{0, -1, 42})).get(0).body());
        assertEquals(new Point(3, 4), receivedBy(Point.class, a -> a.sendNamedObject("moved", new Point(3, 4))).get(0).body());
    }

    @Test
    void subscribeMatchingDeliversOnlySelectedMessagesUntilUnsubscribed() {
        List<String> received = new ArrayList<>();
        // The predicate is kept in a variable because unsubscribe is later given this same
        // instance.
        Predicate<RequestHeader> alerts = header -> header instanceof NamedHeader named && named.getName().startsWith("alert");
        peers.b.subscribeMatching(alerts,
                (Envelope<String> event) -> received.add(((NamedHeader) event.header()).getName() + "=" + event.body()),
                String.class);

        peers.a.sendNamedText("alert.disk", "90%");
        peers.a.sendNamedText("info.boot", "ok");
        peers.b.unsubscribe(alerts);
        peers.a.sendNamedText("alert.cpu", "99%");

        // info.boot fails the alert prefix, and alert.cpu arrives after unsubscribe, so only
        // alert.disk=90% is recorded.
        assertEquals(List.of("alert.disk=90%"), received);
    }

    @Test
    void replyOfTheWrongTypeFailsTheRequestAndSendsAnErrorBackToThePeer() {
        List<String> requestIds = new ArrayList<>();
        List<ErrorHeader> errorsAtPeer = new ArrayList<>();
        // b's default handler answers any request, here an action, with an endpoint reply, which
        // is the wrong type for it. It records any ERROR header that a sends back.
        peers.b.subscribe((Envelope<String> message) -> {
            if (message.header() instanceof ErrorHeader error) {
                errorsAtPeer.add(error);
            } else {
                requestIds.add(message.header().id());
                peers.b.replyText(message.header().id(), 200, "an endpoint reply");
            }
        }, String.class);

        CompletionException thrown = assertThrows(CompletionException.class,
                () -> peers.a.requestText("upper", "hello", String.class).join());

        // join wraps the failure in a CompletionException. Its cause is exactly ProtocolException,
        // which in turn wraps an InvalidResponseException.
        assertEquals(ProtocolException.class, thrown.getCause().getClass());
        assertInstanceOf(InvalidResponseException.class, thrown.getCause().getCause());
        // a also sends exactly one error back to b, under the original request id and with code
        // INVALID_RESPONSE.
        assertEquals(1, errorsAtPeer.size());
        assertEquals(requestIds.get(0), errorsAtPeer.get(0).id());
        assertEquals(ErrorCode.INVALID_RESPONSE, errorsAtPeer.get(0).getErrorCode());
    }

    @Test
    void errorReplyFailsTheRequestWithThePeersTextAndCode() {
        // The exception builds the reply header with the request's id. The assertions below show
        // its message arriving as the failure's text and its code as INVALID_RESPONSE.
        peers.b.subscribeMatching(action("busy"),
                (Envelope<String> request) -> peers.b.sendErrorHeader(
                        new InvalidResponseException("try later: " + request.body()).toErrorResponse(request.header().id())),
                String.class);

        CompletionException thrown = assertThrows(CompletionException.class,
                () -> peers.a.requestText("busy", "report", String.class).join());

        ErrorResponseException error = assertInstanceOf(ErrorResponseException.class, thrown.getCause());
        assertEquals("try later: report", error.getErrorText());
        assertEquals(ErrorCode.INVALID_RESPONSE, error.getErrorCode());
    }

    /** What a fresh peer's default subscription receives while the other side sends. */
    private static <T> List<Envelope<T>> receivedBy(Class<T> bodyType, Consumer<RequestClient> sender) {
        // A fresh pair keeps these messages apart from the test's own peers. The list is read as
        // soon as sender returns, relying on the in-memory transport running listeners inside
        // exchange.
        Peers peers = new Peers();
        List<Envelope<T>> received = new ArrayList<>();
        peers.b.subscribe(received::add, bodyType);
        sender.accept(peers.a);
        return received;
    }

    private static Predicate<RequestHeader> action(String name) {
        // The instanceof test runs first, so any other header yields false instead of a failed
        // cast.
        return header -> header instanceof ActionHeader action && action.getAction().equals(name);
    }

    private static Predicate<RequestHeader> method(HttpMethod method) {
        return header -> header instanceof PathHeader path && path.getMethod() == method;
    }

    private static String path(Envelope<?> request) {
        return ((PathHeader) request.header()).getPath();
    }

    private static byte[] reversed(byte[] bytes) {
        // Writes into a new array and leaves the input unchanged; an empty array gives an empty
        // one.
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reversed[i] = bytes[bytes.length - 1 - i];
        }
        return reversed;
    }
}
