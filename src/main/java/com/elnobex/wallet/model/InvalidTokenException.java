package com.elnobex.wallet.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Thrown for a rejected token, with the message and the cause it is given.
 */
public final class InvalidTokenException extends Exception {

    public InvalidTokenException(String message, Throwable cause) {
        super(message, cause);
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
