/*
 * Header of a log entry (LOG): a level and metadata kept as JSON text beside id and timestamp,
 * with the message as the body. In the tests, level WARN, metadata {"disk":"sda"} and body disk
 * low all reach the peer unchanged.
 */
package com.ui.core.envelope.header.log;

import com.ui.core.envelope.header.HeaderType;
import com.ui.core.envelope.header.RequestHeader;

/** Log entry with its level and metadata as JSON text. */
public class LogHeader extends RequestHeader {
    private final LogLevel level;
    /**
     * Held as a string and not parsed here, so receivers get back the same text.
     */
    private final String metaJson;

    private LogHeader(Builder builder){
        super(builder);
        this.level = builder.level;
        this.metaJson = builder.metaJson;
    }

    @Override
    public HeaderType type(){
        return HeaderType.LOG;
    }

    public LogLevel getLevel(){
        return level;
    }

    public String getMetaJson(){
        return metaJson;
    }

    public static class Builder extends RequestHeader.Builder<Builder> {
        private LogLevel level;
        private String metaJson;

        public Builder setLevel(LogLevel level){
            this.level = level;
            return this;
        }

        public Builder setMetaJson(String metaJson){
            this.metaJson = metaJson;
            return this;
        }

        @Override
        public LogHeader build(){
            return new LogHeader(this);
        }
    }
}
