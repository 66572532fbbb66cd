package com.ui.super_.protocol;

import com.ui.core.envelope.header.Headers;
import com.ui.core.envelope.header.failure.ErrorCode;
import com.ui.core.envelope.header.failure.ErrorHeader;

import java.time.Instant;

public class ProtocolException extends Exception {
    private final String errorText;
    private final ErrorCode errorCode;

    /**
     * No message goes to super, so getMessage() returns null; the text reaches callers through
     * toErrorResponse.
     */
    public ProtocolException(String errorText, ErrorCode errorCode){
        this.errorText = errorText;
        this.errorCode = errorCode;
    }

    /**
     * Convert your exception to the protocol {@link ErrorHeader}
     *
     * @param id identifier of request which caused exception
     *
     * @return error response to be send to sender
     */
    public ErrorHeader toErrorResponse(String id){
         // The created time is when this conversion runs, not when the exception was thrown.
         return Headers.errorHeaderBuilder()
                 .setId(id)
                 .setTimestamp(Instant.now().toEpochMilli())
                 .setErrorText(errorText)
                 .setErrorCode(errorCode)
                 .build();
    }
}
