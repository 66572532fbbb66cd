/*
 * Transport that also pushes incoming byte messages to a registered listener.
 */
package com.ui.super_.transport;

import java.util.function.Consumer;

public interface StreamTransport extends Transport{
    void onReceive(Consumer<byte[]> listener);
}
