/*
 * Codes an ErrorHeader carries; INVALID_RESPONSE is the only one.
 */
package com.ui.core.envelope.header.failure;

public enum ErrorCode {
    INVALID_RESPONSE
}
