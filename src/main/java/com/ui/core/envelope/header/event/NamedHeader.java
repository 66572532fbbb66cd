/*
 * Header of a one-way event (EVENT): a name beside id and timestamp, with the event data in the
 * body. Receivers can filter on the name, as a test does with the prefix alert.
 */
package com.ui.core.envelope.header.event;

import com.ui.core.envelope.header.HeaderType;
import com.ui.core.envelope.header.RequestHeader;

/** One-way event with a name. */
public class NamedHeader extends RequestHeader {
    private final String name;

    private NamedHeader(Builder builder){
        super(builder);
        this.name = builder.name;
    }

    @Override
    public HeaderType type(){
        return HeaderType.EVENT;
    }

    public String getName(){
        return name;
    }

    public static class Builder extends RequestHeader.Builder<Builder> {
        /**
         * Stays null unless setName is called.
         */
        private String name;

        public Builder setName(String name){
            this.name = name;
            return this;
        }

        @Override
        public NamedHeader build(){
            return new NamedHeader(this);
        }
    }
}
