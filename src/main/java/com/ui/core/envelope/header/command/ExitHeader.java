/*
 * Header of the CMD_RESPONSE answering a command: the command's id plus an exit code kept as a
 * long, while the output travels as the byte body. The example uses 0 for echo and 127 for
 * anything else.
 */
package com.ui.core.envelope.header.command;

import com.ui.core.envelope.header.HeaderType;
import com.ui.core.envelope.header.RequestHeader;

/** Reply to a command request, with its exit code. */
public class ExitHeader extends RequestHeader {
    private final long exitCode;

    private ExitHeader(Builder builder){
        super(builder);
        this.exitCode = builder.exitCode;
    }

    @Override
    public HeaderType type(){
        return HeaderType.CMD_RESPONSE;
    }

    public long getExitCode(){
        return exitCode;
    }

    public static class Builder extends RequestHeader.Builder<Builder> {
        /**
         * Stays 0 unless setExitCode is called.
         */
        private long exitCode;

        public Builder setExitCode(long exitCode){
            this.exitCode = exitCode;
            return this;
        }

        @Override
        public ExitHeader build(){
            return new ExitHeader(this);
        }
    }
}
