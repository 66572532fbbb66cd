package com.ui.super_.factory;

import com.ui.core.envelope.header.command.CommandHeader;
import com.ui.core.envelope.header.command.ExitHeader;
import com.ui.core.envelope.header.action.ActionHeader;
import com.ui.core.envelope.header.action.ErrorResponseHeader;
import com.ui.core.envelope.header.endpoint.HttpMethod;
import com.ui.core.envelope.header.endpoint.PathHeader;
import com.ui.core.envelope.header.endpoint.StatusHeader;
import com.ui.core.envelope.header.failure.ErrorCode;
import com.ui.core.envelope.header.failure.ErrorHeader;
import com.ui.core.envelope.header.Headers;
import com.ui.core.envelope.header.RequestHeader;
import com.ui.core.envelope.header.event.NamedHeader;
import com.ui.core.envelope.header.log.LogHeader;
import com.ui.core.envelope.header.log.LogLevel;

import java.time.Instant;
import java.util.UUID;

/** Message factory */
public class MessageFactory {
    /**
     * Static factory only; no instances.
     */
    private MessageFactory(){

    }

    /**
     * Stamp request header builder with id and created time
     *
     * @param requestHeaderBuilder builder that should be stamped
     * @param <T>                  concrete builder type that extends {@link RequestHeader.Builder}
     * @return you'll get stamped builder
     */
    public static <T extends RequestHeader.Builder> T stampRequest(T requestHeaderBuilder){
        // Each call draws a new random UUID as id and the current time in epoch milliseconds.
        requestHeaderBuilder.setId(UUID.randomUUID().toString()).setTimestamp(Instant.now().toEpochMilli());

        // The same builder comes back, typed as T, so subtype setters can be chained.
        return requestHeaderBuilder;
    }

    /**
     * Stamp response header builder with id and created time
     *
     * @param responseHeaderBuilder builder that should be stamped
     * @param id                    Identifier of request header to which it is being response.
     * @param <T>                   concrete builder type that extends {@link RequestHeader.Builder}
     * @return you'll get stamped builder
     */
    public static <T extends RequestHeader.Builder> T stampResponse(T responseHeaderBuilder, String id){
        // Reuses the request's id so the reply can be matched to it; only the timestamp is new,
        // the response's creation time.
        responseHeaderBuilder.setId(id).setTimestamp(Instant.now().toEpochMilli());

        return responseHeaderBuilder;
    }

    /**
     * Create a request with a specified action to be performed remotely
     *
     * @param action is the action to be performed remotely
     * @return you'll get ActionHeader built with stamped with id and creation data builder
     */
    public static ActionHeader request(String action){
        return stampRequest(Headers.actionHeaderBuilder())
                .setAction(action)
                .build();
    }

    /**
     * Carries the id of the action request being answered.
     */
    public static ErrorResponseHeader errorResponse(String id, String errorText, int errorCode){
        return stampResponse(Headers.actionErrorHeaderBuilder(), id)
                .setErrorText(errorText)
                .setErrorCode(errorCode)
                .build();
    }

    public static PathHeader endpointRequest(HttpMethod method, String path){
        return stampRequest(Headers.pathHeaderBuilder())
                .setMethod(method)
                .setPath(path)
                .build();
    }

    public static StatusHeader response(String id, int statusCode){
        return stampResponse(Headers.statusHeaderBuilder(), id)
                .setStatusCode(statusCode)
                .build();
    }

    /**
     * Only id and timestamp are set; no other fields.
     */
    public static CommandHeader emptyEnvelope(){
        return stampRequest(Headers.commandHeaderBuilder())
                .build();
    }

    public static ExitHeader commandResult(String id, long exitCode){
        return stampResponse(Headers.exitHeaderBuilder(), id)
                .setExitCode(exitCode)
                .build();
    }

    /**
     * Stamped as a request, so it gets a fresh id rather than the id of an earlier request;
     * ProtocolException.toErrorResponse takes one instead.
     */
    public static ErrorHeader failure(String errorText, ErrorCode errorCode){
        return stampRequest(Headers.errorHeaderBuilder())
                .setErrorText(errorText)
                .setErrorCode(errorCode)
                .build();
    }

    /**
     * Each event gets its own fresh id.
     */
    public static NamedHeader namedEvent(String name){
        return stampRequest(Headers.namedHeaderBuilder())
                .setName(name)
                .build();
    }

    /**
     * metaJson is passed through as given.
     */
    public static LogHeader logEntry(LogLevel level, String metaJson){
        return stampRequest(Headers.logHeaderBuilder())
                .setLevel(level)
                .setMetaJson(metaJson)
                .build();
    }

}
