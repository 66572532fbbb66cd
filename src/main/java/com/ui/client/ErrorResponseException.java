package com.ui.client;

import com.ui.core.envelope.header.failure.ErrorCode;

/**
 * Exception representing a protocol-level error.
 * <p>
 * The exception contains both the human-readable error message and
 * a structured {@link ErrorCode}.
 */
public class ErrorResponseException extends ProtocolException {
    private final String errorText;
    private final ErrorCode errorCode;

    /**
     * Creates a new error response exception.
     *
     * @param errorText a human-readable message describing the failure
     * @param errorCode the structured error code indicating the failure type
     */
    public ErrorResponseException(String errorText, ErrorCode errorCode) {
        // Only the implicit no-argument superclass constructor runs, so the text is kept in this
        // field rather than being passed up as the exception message.
        this.errorText = errorText;
        this.errorCode = errorCode;
    }

    /**
     * Returns the human-readable error message.
     */
    public String getErrorText() {
        return errorText;
    }

    /**
     * Returns the error code representing the failure category.
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
