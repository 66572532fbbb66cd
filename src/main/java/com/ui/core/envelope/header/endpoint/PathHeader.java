/*
 * Header of an endpoint request (HTTP_REQUEST): a method and a path beside id and timestamp, with
 * any query text or payload in the body. Receivers pick a handler from these two fields, by method
 * in the tests and by path prefix in the example.
 */
package com.ui.core.envelope.header.endpoint;

import com.ui.core.envelope.header.HeaderType;
import com.ui.core.envelope.header.RequestHeader;

/** HTTP-like request to a path with a method. */
public class PathHeader extends RequestHeader {
    private final HttpMethod method;
    /**
     * Kept exactly as given; nothing here checks or normalizes it.
     */
    private final String path;

    private PathHeader(Builder builder){
        super(builder);
        this.method = builder.method;
        this.path = builder.path;
    }

    @Override
    public HeaderType type(){
        return HeaderType.HTTP_REQUEST;
    }

    public HttpMethod getMethod(){
        return method;
    }

    public String getPath(){
        return path;
    }

    public static class Builder extends RequestHeader.Builder<Builder> {
        private HttpMethod method;
        private String path;

        public Builder setMethod(HttpMethod method){
            this.method = method;
            return this;
        }

        public Builder setPath(String path){
            this.path = path;
            return this;
        }

        @Override
        public PathHeader build(){
            return new PathHeader(this);
        }
    }
}
