/*
 * Checks a received response header against the request it answers. An ERROR header is rethrown as
 * an ErrorResponseException. Otherwise the pair of header types must appear in ProtocolKind, or an
 * InvalidResponseException is thrown.
 */
package com.ui.super_.protocol;

import com.ui.core.envelope.header.HeaderType;
import com.ui.core.envelope.header.RequestHeader;
import com.ui.core.envelope.header.failure.ErrorHeader;
import com.ui.client.ErrorResponseException;

public class ResponseValidator {
    private final RequestHeader requestHeader;
    private final RequestHeader responseHeader;

    public ResponseValidator(RequestHeader requestHeader,
                             RequestHeader responseHeader) {
        this.requestHeader = requestHeader;
        this.responseHeader = responseHeader;
    }

    public void validate() throws ProtocolException{
        // The error check runs first. ERROR is not a response type of any ProtocolKind, so the
        // pair check would otherwise report it as an invalid type and lose its text and code.
        throwIfError();
        checkResponseType();
    }

    private void throwIfError(){
        if(responseHeader.type() == HeaderType.ERROR){
            ErrorHeader errorHeader = (ErrorHeader) responseHeader;
            throw new ErrorResponseException(errorHeader.getErrorText(), errorHeader.getErrorCode());
        }
    }

    private void checkResponseType() throws InvalidResponseException{
        HeaderType requestType = requestHeader.type();
        HeaderType responseType = responseHeader.type();

        // For example, an HTTP_REQUEST answered by an RPC_RESPONSE fails here.
        if(!ProtocolKind.isValidPair(requestType, responseType)){
            String id = responseHeader.id();
            String msg = responseType + " is not valid response type for " + requestType + ", id - " + id;
            throw new InvalidResponseException(msg);
        }
    }
}
