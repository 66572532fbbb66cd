/*
 * Header of the HTTP_RESPONSE answering an endpoint request: the request's id and a status code
 * the replier chooses freely. The example uses 200 or 404, and one test even sends a path length.
 */
package com.ui.core.envelope.header.endpoint;

import com.ui.core.envelope.header.HeaderType;
import com.ui.core.envelope.header.RequestHeader;

/** Reply to an endpoint request, with its status code. */
public class StatusHeader extends RequestHeader {
    private final int statusCode;

    private StatusHeader(Builder builder){
        super(builder);
        this.statusCode = builder.statusCode;
    }

    @Override
    public HeaderType type(){
        return HeaderType.HTTP_RESPONSE;
    }

    public int getStatusCode(){
        return statusCode;
    }

    public static class Builder extends RequestHeader.Builder<Builder> {
        /**
         * Stays 0 unless setStatusCode is called.
         */
        private int statusCode;

        public Builder setStatusCode(int statusCode){
            this.statusCode = statusCode;
            return this;
        }

        @Override
        public StatusHeader build(){
            return new StatusHeader(this);
        }
    }
}
