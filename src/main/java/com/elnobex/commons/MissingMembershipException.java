/*
 * Message-only GenericException subtype, so its API errors stay null and its operation name stays
 * at the default.
 */
package com.elnobex.commons;

import androidx.annotation.NonNull;

import com.elnobex.commons.exception.GenericException;

public class MissingMembershipException extends GenericException {
    public MissingMembershipException(@NonNull String msg) {
        super(msg);
    }
}
