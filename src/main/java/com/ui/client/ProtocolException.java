package com.ui.client;

/**
 * Unchecked failure of an exchange, as callers of the client see it: a missing or an invalid
 * response, or an error that the peer sent back.
 */
public class ProtocolException extends RuntimeException {

    public ProtocolException(){
    }

    public ProtocolException(String message){
        super(message);
    }

    public ProtocolException(Throwable cause){
        super(cause);
    }
}
