/*
 * Unchecked exception built from a message, a cause or both. It does not extend GenericException,
 * so it carries no API errors.
 */
package com.elnobex.commons.ad;

import androidx.annotation.NonNull;

public final class CoreNotImportantException extends RuntimeException {
    public CoreNotImportantException(@NonNull String msg, @NonNull Throwable t) {
        super(msg, t);
    }

    public CoreNotImportantException(@NonNull Throwable t) {
        super(t);
    }

    public CoreNotImportantException(@NonNull String msg) {
        super(msg);
    }
}
