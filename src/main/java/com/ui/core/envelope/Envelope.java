package com.ui.core.envelope;

import com.ui.core.envelope.header.RequestHeader;

/**
 * One message: its header and its body.
 *
 * @param <T> body type
 */
public record Envelope<T>(RequestHeader header, T body) {
}
