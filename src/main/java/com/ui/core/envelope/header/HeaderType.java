package com.ui.core.envelope.header;

/** The kind of a header; ProtocolKind pairs each request type with its response type. */
public enum HeaderType {
    RPC_REQUEST,
    RPC_RESPONSE,
    HTTP_REQUEST,
    HTTP_RESPONSE,
    CMD_REQUEST,
    CMD_RESPONSE,
    ERROR,
    EVENT,
    LOG
}
