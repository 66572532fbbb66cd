package com.ui.core.envelope.header;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Common part of every header: its type, the message id and the creation time in epoch
 * milliseconds. A response carries the id of the request it answers.
 */
public abstract class RequestHeader {
    private final String id;
    private final long timestamp;

    protected RequestHeader(Builder<?> builder){
        this.id = builder.id;
        this.timestamp = builder.timestamp;
    }

    @JsonProperty("type")
    public abstract HeaderType type();

    @JsonProperty("id")
    public String id(){
        return id;
    }

    @JsonProperty("timestamp")
    public long timestamp(){
        return timestamp;
    }

    /**
     * Builder of a concrete header; its setters return the concrete builder, so they chain.
     *
     * @param <B> concrete builder type
     */
    public abstract static class Builder<B extends Builder<B>> {
        private String id;
        private long timestamp;

        public B setId(String id){
            this.id = id;
            return self();
        }

        public B setTimestamp(long timestamp){
            this.timestamp = timestamp;
            return self();
        }

        public abstract RequestHeader build();

        @SuppressWarnings("unchecked")
        private B self(){
            return (B) this;
        }
    }
}
