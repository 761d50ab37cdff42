/*
 * Subclass of GenericException that takes just a message and has no API errors attached.
 */
package com.elnobex.commons;

import androidx.annotation.NonNull;

import com.elnobex.commons.exception.GenericException;

public class NotImportantException extends GenericException {
    public NotImportantException(@NonNull String msg) {
        super(msg);
    }
}
