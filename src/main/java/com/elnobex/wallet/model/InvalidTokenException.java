package com.elnobex.wallet.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Thrown for a rejected token; it carries no message or cause of its own, so getMessage() and
 * getCause() return null whatever is passed in.
 */
public final class InvalidTokenException extends Exception {

    // Neither the message nor the cause is passed on to Exception.
    public InvalidTokenException(String message, Throwable cause) {
        super();
        Intrinsics.checkNotNullParameter(message, "message");
    }

    // Default-argument variant: bit 2 of mask means the cause was left out.
    public InvalidTokenException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this(message, (mask & 2) != 0 ? null : cause);
    }

    public InvalidTokenException(String message) {
        // Passes mask 2 so the delegating constructor drops the cause and uses null.
        this(message, null, 2, null);
    }
}
