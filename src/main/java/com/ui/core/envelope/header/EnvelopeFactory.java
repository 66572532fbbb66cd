/*
 * Static helpers that wrap a header and a body in an Envelope; Mapper writes a String body as
 * text, a byte[] as base64, others as JSON.
 */
package com.ui.core.envelope.header;

import com.ui.core.envelope.Envelope;

/** Pairs a header with a body of each encoding. */
public class EnvelopeFactory {
    private EnvelopeFactory(){

    }

    public static Envelope<String> text(RequestHeader header, String body){
        return new Envelope<>(header, body);
    }

    /**
     * The array is kept as passed, so later writes to it change this envelope's body.
     */
    public static Envelope<byte[]> bytes(RequestHeader header, byte[] body){
        return new Envelope<>(header, body);
    }

    public static <T> Envelope<T> object(RequestHeader header, T body){
        return new Envelope<>(header, body);
    }
}
