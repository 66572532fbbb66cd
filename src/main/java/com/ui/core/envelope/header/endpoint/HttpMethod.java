/*
 * The four methods an endpoint request header can name.
 */
package com.ui.core.envelope.header.endpoint;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
