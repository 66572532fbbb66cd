/*
 * Sends a byte message and returns an optional byte reply.
 */
package com.ui.super_.transport;

import java.util.Optional;

public interface Transport {
    Optional<byte[]> exchange(byte[] data);
}
