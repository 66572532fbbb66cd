/*
 * Hands out a new, empty builder for each of the nine header kinds. The mapper picks one of these
 * per HeaderType when it reads a header, fills the builder from the JSON fields and calls build.
 * Every call returns a fresh builder, so no two headers share one.
 */
package com.ui.core.envelope.header;

import com.ui.core.envelope.header.action.ActionHeader;
import com.ui.core.envelope.header.action.ErrorResponseHeader;
import com.ui.core.envelope.header.command.CommandHeader;
import com.ui.core.envelope.header.command.ExitHeader;
import com.ui.core.envelope.header.endpoint.PathHeader;
import com.ui.core.envelope.header.endpoint.StatusHeader;
import com.ui.core.envelope.header.event.NamedHeader;
import com.ui.core.envelope.header.failure.ErrorHeader;
import com.ui.core.envelope.header.log.LogHeader;

/** A new, empty builder for each kind of header. */
public class Headers {
    /**
     * Static factory only; no instances.
     */
    private Headers(){

    }

    public static ActionHeader.Builder actionHeaderBuilder(){
        return new ActionHeader.Builder();
    }

    /**
     * Builder for the RPC_RESPONSE header that answers an action request.
     */
    public static ErrorResponseHeader.Builder actionErrorHeaderBuilder(){
        return new ErrorResponseHeader.Builder();
    }

    public static PathHeader.Builder pathHeaderBuilder(){
        return new PathHeader.Builder();
    }

    public static StatusHeader.Builder statusHeaderBuilder(){
        return new StatusHeader.Builder();
    }

    public static CommandHeader.Builder commandHeaderBuilder(){
        return new CommandHeader.Builder();
    }

    public static ExitHeader.Builder exitHeaderBuilder(){
        return new ExitHeader.Builder();
    }

    /**
     * Builder used both for standalone failure reports and for error replies.
     */
    public static ErrorHeader.Builder errorHeaderBuilder(){
        return new ErrorHeader.Builder();
    }

    public static NamedHeader.Builder namedHeaderBuilder(){
        return new NamedHeader.Builder();
    }

    public static LogHeader.Builder logHeaderBuilder(){
        return new LogHeader.Builder();
    }
}
