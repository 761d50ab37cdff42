/*
 * Message-only GenericException: it holds no API errors and keeps the default operation name.
 */
package com.elnobex.commons;

import androidx.annotation.NonNull;

import com.elnobex.commons.exception.GenericException;

public class MissingAuthException extends GenericException {
    public MissingAuthException(@NonNull String msg) {
        super(msg);
    }
}
