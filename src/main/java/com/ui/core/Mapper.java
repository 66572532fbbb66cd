package com.ui.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ui.core.envelope.Envelope;
import com.ui.core.envelope.header.HeaderType;
import com.ui.core.envelope.header.Headers;
import com.ui.core.envelope.header.RequestHeader;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Wire codec: an envelope is one JSON object, {"header": {...}, "body": ...}.
 * <p>
 * The header carries its type and every field, so the matching header class is rebuilt on
 * reading. A String body is written as text, a byte[] body as base64 text that reads back as the
 * same bytes, any other body as JSON values, converted to the type asked for on reading.
 */
public class Mapper {
    private final ObjectMapper json = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    public byte[] serialize(Envelope<?> envelope){
        try {
            return json.writeValueAsBytes(envelope);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Void.class gives a null body, without reading it.
     */
    public <T> Envelope<T> deserialize(byte[] data, Class<T> bodyType){
        try {
            JsonNode envelope = json.readTree(data);
            T body = bodyType == Void.class ? null : json.treeToValue(envelope.get("body"), bodyType);
            return new Envelope<>(header(envelope.get("header")), body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the header alone, before the body type is known.
     */
    public RequestHeader readHeader(byte[] data){
        try {
            return header(json.readTree(data).get("header"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private RequestHeader header(JsonNode header) throws IOException{
        RequestHeader.Builder<?> builder = builderFor(HeaderType.valueOf(header.get("type").asText()));
        json.readerForUpdating(builder).readValue(header);
        return builder.build();
    }

    private static RequestHeader.Builder<?> builderFor(HeaderType type){
        return switch (type) {
            case RPC_REQUEST -> Headers.actionHeaderBuilder();
            case RPC_RESPONSE -> Headers.actionErrorHeaderBuilder();
            case HTTP_REQUEST -> Headers.pathHeaderBuilder();
            case HTTP_RESPONSE -> Headers.statusHeaderBuilder();
            case CMD_REQUEST -> Headers.commandHeaderBuilder();
            case CMD_RESPONSE -> Headers.exitHeaderBuilder();
            case ERROR -> Headers.errorHeaderBuilder();
            case EVENT -> Headers.namedHeaderBuilder();
            case LOG -> Headers.logHeaderBuilder();
        };
    }
}
