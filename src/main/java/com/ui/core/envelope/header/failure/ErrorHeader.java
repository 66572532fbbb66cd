/*
 * Header of a failure report (ERROR): an error text and an ErrorCode beside id and timestamp. The
 * tests show it sent alone with an empty body. They also show it sent back to a peer under the id
 * of a request whose reply had the wrong type.
 */
package com.ui.core.envelope.header.failure;

import com.ui.core.envelope.header.HeaderType;
import com.ui.core.envelope.header.RequestHeader;

/** Failure report, alone or in answer to a request whose id it carries. */
public class ErrorHeader extends RequestHeader {
    private final String errorText;
    /**
     * Stays null unless the builder set it.
     */
    private final ErrorCode errorCode;

    private ErrorHeader(Builder builder){
        super(builder);
        this.errorText = builder.errorText;
        this.errorCode = builder.errorCode;
    }

    @Override
    public HeaderType type(){
        return HeaderType.ERROR;
    }

    public String getErrorText(){
        return errorText;
    }

    public ErrorCode getErrorCode(){
        return errorCode;
    }

    public static class Builder extends RequestHeader.Builder<Builder> {
        private String errorText;
        private ErrorCode errorCode;

        public Builder setErrorText(String errorText){
            this.errorText = errorText;
            return this;
        }

        public Builder setErrorCode(ErrorCode errorCode){
            this.errorCode = errorCode;
            return this;
        }

        @Override
        public ErrorHeader build(){
            return new ErrorHeader(this);
        }
    }
}
