/*
 * A checked exception offering the four standard Exception constructors: no arguments, a message,
 * a message with a cause, or a cause alone.
 */
package com.mibevo.internal.utilities;

public class StaticCallException extends Exception {
    public StaticCallException() {
    }

    public StaticCallException(String detailMessage) {
        super(detailMessage);
    }

    public StaticCallException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public StaticCallException(Throwable throwable) {
        super(throwable);
    }
}
