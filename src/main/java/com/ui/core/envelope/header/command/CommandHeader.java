/*
 * Header of a command request (CMD_REQUEST). It adds no field to id and timestamp, because the
 * command line travels as the body, and its builder sets only those two.
 */
package com.ui.core.envelope.header.command;

import com.ui.core.envelope.header.HeaderType;
import com.ui.core.envelope.header.RequestHeader;

/** Command request; the command itself travels as the body. */
public class CommandHeader extends RequestHeader {

    private CommandHeader(Builder builder){
        super(builder);
    }

    @Override
    public HeaderType type(){
        return HeaderType.CMD_REQUEST;
    }

    public static class Builder extends RequestHeader.Builder<Builder> {

        @Override
        public CommandHeader build(){
            return new CommandHeader(this);
        }
    }
}
