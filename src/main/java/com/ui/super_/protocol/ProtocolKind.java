package com.ui.super_.protocol;

import com.ui.core.envelope.header.HeaderType;

import java.util.Arrays;

/**
 * Each constant pairs one request type with the only response type accepted for it.
 */
public enum ProtocolKind {
    HTTP(HeaderType.HTTP_REQUEST, HeaderType.HTTP_RESPONSE),
    RPC(HeaderType.RPC_REQUEST, HeaderType.RPC_RESPONSE),
    CMD(HeaderType.CMD_REQUEST, HeaderType.CMD_RESPONSE);

    private final HeaderType requestType;
    private final HeaderType responseType;

    ProtocolKind(HeaderType requestType, HeaderType responseType) {
        this.requestType = requestType;
        this.responseType = responseType;
    }

    /**
     * Checks if there is a request type and response type pair
     *
     * @param requestType is a type of request
     * @param responseType is a type of response
     *
     * @return true if given types are corresponding
     */
    public static boolean isValidPair(HeaderType requestType, HeaderType responseType){
        // True only for the exact pair of one constant; HTTP_REQUEST with RPC_RESPONSE, for
        // example, is false.
        return Arrays.stream(values())
                .anyMatch(pair ->
                        pair.requestType == requestType
                                && pair.responseType == responseType);
    }

    /**
     * Checks if there is no request type for a given response type
     *
     * @param type is a type of response
     *
     * @return true if there is no request type for a given response type
     */
    public static boolean hasNoResponseType(HeaderType type){
        // True for any type that is not the response side of a pair, such as ERROR or any request
        // type.
        return Arrays.stream(values())
                .noneMatch(pair -> pair.responseType == type);
    }

    /**
     * Checks if there is a response type for a given request type
     *
     * @param requestType is a type of request
     *
     * @return true if there is a response type for a given request type
     */
    public static boolean supportsRequest(HeaderType requestType){
        // True only for HTTP_REQUEST, RPC_REQUEST and CMD_REQUEST.
        return Arrays.stream(values())
                .anyMatch(pair -> pair.requestType == requestType);
    }

}
