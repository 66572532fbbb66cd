/*
 * Header of the RPC_RESPONSE that answers an action request: the request's id plus an error text
 * and an int code, both chosen by the replying side. A normal reply still sets them, for example
 * text none with code 0 or 7 in the tests, and the result travels in the body.
 */
package com.ui.core.envelope.header.action;

import com.ui.core.envelope.header.HeaderType;
import com.ui.core.envelope.header.RequestHeader;

/** Reply to an action request, with an error text and code. */
public class ErrorResponseHeader extends RequestHeader {
    private final String errorText;
    private final int errorCode;

    private ErrorResponseHeader(Builder builder){
        super(builder);
        this.errorText = builder.errorText;
        this.errorCode = builder.errorCode;
    }

    @Override
    public HeaderType type(){
        return HeaderType.RPC_RESPONSE;
    }

    public String getErrorText(){
        return errorText;
    }

    public int getErrorCode(){
        return errorCode;
    }

    public static class Builder extends RequestHeader.Builder<Builder> {
        private String errorText;
        /**
         * Stays 0 when setErrorCode is never called, as primitive fields default.
         */
        private int errorCode;

        public Builder setErrorText(String errorText){
            this.errorText = errorText;
            return this;
        }

        public Builder setErrorCode(int errorCode){
            this.errorCode = errorCode;
            return this;
        }

        @Override
        public ErrorResponseHeader build(){
            return new ErrorResponseHeader(this);
        }
    }
}
