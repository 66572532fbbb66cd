package com.ui.client;

import com.ui.core.envelope.header.command.CommandHeader;
import com.ui.core.envelope.header.command.ExitHeader;
import com.ui.core.envelope.header.action.ActionHeader;
import com.ui.core.envelope.header.action.ErrorResponseHeader;
import com.ui.core.envelope.header.EnvelopeFactory;
import com.ui.core.envelope.header.RequestHeader;
import com.ui.core.envelope.header.endpoint.HttpMethod;
import com.ui.core.envelope.header.endpoint.PathHeader;
import com.ui.core.envelope.header.endpoint.StatusHeader;
import com.ui.core.envelope.header.event.NamedHeader;
import com.ui.core.envelope.header.failure.ErrorCode;
import com.ui.core.envelope.header.failure.ErrorHeader;
import com.ui.core.envelope.header.log.LogHeader;
import com.ui.core.envelope.header.log.LogLevel;
import com.ui.core.envelope.Envelope;
import com.ui.core.Mapper;
import com.ui.super_.factory.MessageFactory;
import com.ui.super_.protocol.ResponseValidator;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Generic interface for sending requests through the protocol stack.
 * <p>
 * A {@code RequestClient} abstracts over the transport details and offers
 * header/body pairing convenience methods for common operations.
 * <p>
 * Developers should prefer typed convenience methods (action, endpoint, command, event, log, etc.)
 * to avoid manual header construction.
 */
public interface RequestClient {

    /**
     * Sends an envelope and returns a future of the typed response.
     * <p>
     * Implementations serialize the given {@link Envelope} with their {@link Mapper},
     * map the response back into a typed {@link Envelope} using
     * {@link #responseMapper(RequestHeader, Class, Mapper)} and validate it against the request.
     *
     * @param envelope      the request envelope to send
     * @param responseType  the expected response body type
     * @param <I>           request body type
     * @param <O>           response body type
     * @return a future containing the response envelope; may be {@code null} when no response is expected
     */
    <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> responseType);


    /**
     * Builds a response mapper for a given request header.
     *
     * <p>This helper:
     * <ul>
     *     <li>deserializes the response data</li>
     *     <li>validates the response header against the request header</li>
     *     <li>sends an error header and throws {@link ProtocolException} if validation fails</li>
     * </ul>
     */
    default <O> Function<byte[], Envelope<O>> responseMapper(
            RequestHeader requestHeader, Class<O> bodyType, Mapper mapper) {
        // Deserialization runs outside the try, so a malformed response throws its own exception
        // without sending an error header. Only validation failures are reported back to the peer.
        return data -> {

            Envelope<O> mappedResponse = mapper.deserialize(data, bodyType);

            try {
                // The response header is checked against the request header, and a passing
                // response is returned unchanged.
                new ResponseValidator(requestHeader, mappedResponse.header()).validate();
                return mappedResponse;

            } catch (com.ui.super_.protocol.ProtocolException e) {
                // automatically send error response and propagate
                ErrorHeader errorResponse = e.toErrorResponse(requestHeader.id());
                // The error header carries the request id so the peer can tie it to the failed
                // exchange. It must be sent before the throw, because the throw ends this
                // function.
                sendErrorHeader(errorResponse);
                // The violation is wrapped so callers see a ProtocolException. When this runs
                // inside a future stage, it surfaces as that stage's failure.
                throw new ProtocolException(e);
            }
        };
    }

    /**
     * Sends the header with an empty text body and discards the result of send, so no response is
     * awaited. An exception thrown synchronously by send still reaches the caller, and inside
     * responseMapper it would replace the ProtocolException.
     */
    default void sendErrorHeader(ErrorHeader error) {
        Envelope<String> envelope = EnvelopeFactory.text(error, "");
        send(envelope, Void.class);
    }

    // =======================================================
    // Action
    // =======================================================

    /**
     * Sends a text-based {@link ActionHeader} request.
     * <p>
     * The response body will be deserialized and validated automatically.
     * </p>
     *
     * @param action the name of the action
     * @param body   the text body (string)
     * @param responseType expected response Java type
     * @return a CompletableFuture containing the deserialized response envelope
     */
    default <O> CompletableFuture<Envelope<O>> requestText(
            String action, String body, Class<O> responseType) {

        // Every request helper follows one pattern: build the header, wrap the body by its
        // encoding (text, bytes or object), and return the future from send unchanged. That future
        // may be null when no response is expected.
        ActionHeader header = MessageFactory.request(action);
        Envelope<String> envelope = EnvelopeFactory.text(header, body);
        return send(envelope, responseType);
    }

    /**
     * Sends a binary {@link ActionHeader} request.
     * <p>
     * The response body will be deserialized and validated automatically.
     * </p>
     *
     * @param action the name of the action
     * @param body binary payload (bytes)
     * @param responseType expected response Java type
     * @return a CompletableFuture containing the deserialized response envelope
     */
    default <O> CompletableFuture<Envelope<O>> requestBytes(
            String action, byte[] body, Class<O> responseType) {

        // Same as requestText but the body is wrapped as raw bytes. The response type does not
        // depend on the request encoding.
        ActionHeader header = MessageFactory.request(action);
        Envelope<byte[]> envelope = EnvelopeFactory.bytes(header, body);
        return send(envelope, responseType);
    }

    /**
     * Sends an object-based {@link ActionHeader} request.
     * <p>
     * The response will be deserialized automatically into {@code responseType}.
     * </p>
     *
     * @param action the name of the action
     * @param body structured request body
     * @param responseType expected response Java type
     * @return a CompletableFuture containing the deserialized response envelope
     */
    default <I, O> CompletableFuture<Envelope<O>> requestObject(
            String action, I body, Class<O> responseType) {

        ActionHeader header = MessageFactory.request(action);
        Envelope<I> envelope = EnvelopeFactory.object(header, body);
        return send(envelope, responseType);
    }

    /**
     * Sends a text-based {@link ErrorResponseHeader}.
     * <p>
     * This call is fire-and-forget and returns nothing.
     * </p>
     *
     * @param requestId ID of the failed request
     * @param message error message describing the failure
     * @param code code number identifying the error
     * @param body text payload related to the error, may be empty
     */
    default void sendErrorText(String requestId, String message, int code, String body) {
        // Error replies pass Void.class and drop the result of send. The requestId links this
        // reply to the failed request.
        ErrorResponseHeader header = MessageFactory.errorResponse(requestId, message, code);
        Envelope<String> envelope = EnvelopeFactory.text(header, body);
        send(envelope, Void.class);
    }

    /**
     * Sends a binary-based {@link ErrorResponseHeader}.
     * <p>
     * This call is fire-and-forget and returns nothing.
     * </p>
     *
     * @param requestId ID of the failed request
     * @param message error message describing the failure
     * @param code code number identifying the error
     * @param body binary payload related to the error, may be empty
     */
    default void sendErrorBytes(String requestId, String message, int code, byte[] body) {
        ErrorResponseHeader header = MessageFactory.errorResponse(requestId, message, code);
        Envelope<byte[]> envelope = EnvelopeFactory.bytes(header, body);
        send(envelope, Void.class);
    }

    /**
     * Sends an object-based {@link ErrorResponseHeader}.
     * <p>
     * This call is fire-and-forget and returns nothing.
     * </p>
     *
     * @param requestId ID of the failed request
     * @param message error message describing the failure
     * @param code code number identifying the error
     * @param body structured payload related to the error
     * @param <I> Java type of the error body
     */
    default <I> void sendErrorObject(
            String requestId, String message, int code, I body) {
        ErrorResponseHeader header = MessageFactory.errorResponse(requestId, message, code);
        Envelope<I> envelope = EnvelopeFactory.object(header, body);
        send(envelope, Void.class);
    }


    // =======================================================
    // Endpoint
    // =======================================================

    /**
     * Sends a text-based {@link PathHeader} request.
     * <p>
     * The response body will be deserialized and validated automatically.
     * </p>
     *
     * @param method HTTP method
     * @param path endpoint path
     * @param body text payload
     * @param responseType expected response Java type
     * @return a CompletableFuture containing the deserialized response envelope
     */
    default <O> CompletableFuture<Envelope<O>> requestEndpointText(
            HttpMethod method, String path, String body, Class<O> responseType) {

        // Endpoint requests put the method and path in the header. The body encoding follows the
        // same text/bytes/object split as the action helpers.
        PathHeader header = MessageFactory.endpointRequest(method, path);
        Envelope<String> envelope = EnvelopeFactory.text(header, body);
        return send(envelope, responseType);
    }

    /**
     * Sends a binary {@link PathHeader} request.
     * <p>
     * The response body will be deserialized and validated automatically.
     * </p>
     *
     * @param method HTTP method
     * @param path endpoint path
     * @param body binary payload
     * @param responseType expected response Java type
     * @return a CompletableFuture containing the deserialized response envelope
     */
    default <O> CompletableFuture<Envelope<O>> requestEndpointBytes(
            HttpMethod method, String path, byte[] body, Class<O> responseType) {

        PathHeader header = MessageFactory.endpointRequest(method, path);
        Envelope<byte[]> envelope = EnvelopeFactory.bytes(header, body);
        return send(envelope, responseType);
    }

    /**
     * Sends an object-based {@link PathHeader} request.
     * <p>
     * The response will be deserialized automatically into {@code responseType}.
     * </p>
     *
     * @param method HTTP method
     * @param path endpoint path
     * @param body structured request body
     * @param responseType expected response Java type
     * @return a CompletableFuture containing the deserialized response envelope
     */
    default <I, O> CompletableFuture<Envelope<O>> requestEndpointObject(
            HttpMethod method, String path, I body, Class<O> responseType) {

        PathHeader header = MessageFactory.endpointRequest(method, path);
        Envelope<I> envelope = EnvelopeFactory.object(header, body);
        return send(envelope, responseType);
    }

    /**
     * Sends a text-based {@link StatusHeader} response.
     * <p>
     * This call is fire-and-forget and returns nothing.
     * </p>
     *
     * @param requestId ID of the original request
     * @param statusCode status code of the response
     * @param body text payload
     */
    default void replyText(String requestId, int statusCode, String body) {
        // Replies reuse the requestId of the original request so the receiver can pair them.
        // statusCode is passed through as given, with no range check here.
        StatusHeader header = MessageFactory.response(requestId, statusCode);
        Envelope<String> envelope = EnvelopeFactory.text(header, body);
        send(envelope, Void.class);
    }

    /**
     * Sends a binary-based {@link StatusHeader} response.
     * <p>
     * This call is fire-and-forget and returns nothing.
     * </p>
     *
     * @param requestId ID of the original request
     * @param statusCode status code of the response
     * @param body binary payload
     */
    default void replyBytes(String requestId, int statusCode, byte[] body) {
        StatusHeader header = MessageFactory.response(requestId, statusCode);
        Envelope<byte[]> envelope = EnvelopeFactory.bytes(header, body);
        send(envelope, Void.class);
    }

    /**
     * Sends an object-based {@link StatusHeader} response.
     * <p>
     * This call is fire-and-forget and returns nothing.
     * </p>
     *
     * @param requestId ID of the original request
     * @param statusCode status code of the response
     * @param body structured payload
     * @param <I> Java type of the payload
     */
    default <I> void replyObject(String requestId, int statusCode, I body) {
        StatusHeader header = MessageFactory.response(requestId, statusCode);
        Envelope<I> envelope = EnvelopeFactory.object(header, body);
        send(envelope, Void.class);
    }


    // =======================================================
    // CommandMode
    // =======================================================

    /**
     * Sends a text-based {@link CommandHeader} request.
     * <p>
     * The response body is returned as raw bytes.
     * </p>
     *
     * @param cmd the command text
     * @return a CompletableFuture containing the deserialized response envelope
     */
    default CompletableFuture<Envelope<byte[]>> sendCommand(String cmd) {
        // The command text travels as the body, and the header carries no arguments from this
        // call. The response is requested as byte[], so the output is returned without conversion.
        CommandHeader header = MessageFactory.emptyEnvelope();
        Envelope<String> envelope = EnvelopeFactory.text(header, cmd);
        return send(envelope, byte[].class);
    }

    /**
     * Sends an {@link ExitHeader} response for a prior command request.
     * <p>
     * This call is fire-and-forget and returns nothing.
     * </p>
     *
     * @param requestId ID of the original request
     * @param code exit code
     * @param output captured process output (bytes)
     */
    default void sendExit(String requestId, long code, byte[] output) {
        // The exit code is a long and the captured output is the byte body. Together they answer
        // the command request named by requestId.
        ExitHeader header = MessageFactory.commandResult(requestId, code);
        Envelope<byte[]> envelope = EnvelopeFactory.bytes(header, output);
        send(envelope, Void.class);
    }


    // =======================================================
    // Failure
    // =======================================================

    /**
     * Sends an {@link ErrorHeader} event with an empty body.
     * <p>
     * This call is fire-and-forget and returns nothing.
     * </p>
     *
     * @param message human-readable failure message
     * @param code protocol error code
     */
    default void sendFailure(String message, ErrorCode code) {
        ErrorHeader header = MessageFactory.failure(message, code);
        // Unlike the error-response helpers, a failure carries no request id and always has an
        // empty text body.
        Envelope<String> envelope = EnvelopeFactory.text(header, "");
        send(envelope, Void.class);
    }


    // =======================================================
    // Event
    // =======================================================

    /**
     * Sends a text-based {@link NamedHeader} event.
     * <p>
     * This call is fire-and-forget and returns nothing.
     * </p>
     *
     * @param name the name of the event
     * @param body the text body (string)
     */
    default void sendNamedText(String name, String body) {
        // Events are sent with Void.class, so no reply is awaited or matched.
        NamedHeader header = MessageFactory.namedEvent(name);
        Envelope<String> envelope = EnvelopeFactory.text(header, body);
        send(envelope, Void.class);
    }

    /**
     * Sends a binary-based {@link NamedHeader} event.
     * <p>
     * This call is fire-and-forget and returns nothing.
     * </p>
     *
     * @param name the name of the event
     * @param body the binary body (bytes)
     */
    default void sendNamedBytes(String name, byte[] body) {
        NamedHeader header = MessageFactory.namedEvent(name);
        Envelope<byte[]> envelope = EnvelopeFactory.bytes(header, body);
        send(envelope, Void.class);
    }

    /**
     * Sends an object-based {@link NamedHeader} event.
     * <p>
     * This call is fire-and-forget and returns nothing.
     * </p>
     *
     * @param name the name of the event
     * @param body the body (object)
     */
    default <I> void sendNamedObject(String name, I body) {
        NamedHeader header = MessageFactory.namedEvent(name);
        Envelope<I> envelope = EnvelopeFactory.object(header, body);
        send(envelope, Void.class);
    }


    // =======================================================
    // Log
    // =======================================================

    /**
     * Sends a {@link LogHeader} message.
     * <p>
     * This call is fire-and-forget and returns nothing.
     * </p>
     *
     * @param level logging severity
     * @param meta  metadata as JSON text
     * @param logMessage the log message body (string)
     */
    default void log(LogLevel level, String meta, String logMessage) {
        // meta goes into the header and logMessage becomes the text body, both exactly as given.
        LogHeader header = MessageFactory.logEntry(level, meta);
        Envelope<String> envelope = EnvelopeFactory.text(header, logMessage);
        send(envelope, Void.class);
    }

}
