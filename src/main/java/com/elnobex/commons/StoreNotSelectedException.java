/*
 * Checked exception that carries just a message and sits outside the GenericException hierarchy.
 */
package com.elnobex.commons;

import androidx.annotation.NonNull;

public final class StoreNotSelectedException extends Exception {
    public StoreNotSelectedException(@NonNull String message) {
        super(message);
    }
}
