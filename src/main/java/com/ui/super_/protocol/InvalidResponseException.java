/*
 * Protocol failure that always carries the INVALID_RESPONSE error code.
 */
package com.ui.super_.protocol;

import com.ui.core.envelope.header.failure.ErrorCode;

public class InvalidResponseException extends ProtocolException {
    public InvalidResponseException(String message){
        super(message, ErrorCode.INVALID_RESPONSE);
    }
}
