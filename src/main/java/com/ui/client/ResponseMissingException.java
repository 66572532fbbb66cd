package com.ui.client;

/**
 * Thrown when a request requires a response but none is returned.
 */
public class ResponseMissingException extends ProtocolException{

    /**
     * Creates a new exception for the given request ID.
     *
     * @param requestId the request identifier for which no response was received
     */
    public ResponseMissingException(String requestId) {
        // For example, id "42" yields "Response missing for request - 42".
        super("Response missing for request - " + requestId);
    }
}
