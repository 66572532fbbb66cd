/*
 * Header of an action request (RPC_REQUEST): the shared id and timestamp plus an action name,
 * which a receiver can match on to pick a handler. Values are fixed once build copies them from
 * the builder.
 */
package com.ui.core.envelope.header.action;

import com.ui.core.envelope.header.HeaderType;
import com.ui.core.envelope.header.RequestHeader;

/** Request for an action to be performed remotely. */
public class ActionHeader extends RequestHeader {
    private final String action;

    /**
     * Private, so instances come only from Builder.build.
     */
    private ActionHeader(Builder builder){
        super(builder);
        this.action = builder.action;
    }

    @Override
    public HeaderType type(){
        return HeaderType.RPC_REQUEST;
    }

    public String getAction(){
        return action;
    }

    public static class Builder extends RequestHeader.Builder<Builder> {
        private String action;

        public Builder setAction(String action){
            this.action = action;
            return this;
        }

        @Override
        public ActionHeader build(){
            return new ActionHeader(this);
        }
    }
}
