/*
 * Severity a log header carries, declared from DEBUG up to ERROR.
 */
package com.ui.core.envelope.header.log;

public enum LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
