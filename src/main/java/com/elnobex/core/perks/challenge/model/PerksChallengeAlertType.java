/*
 * Lists the alert kinds a perks challenge can show, each paired with a fixed lowercase string read
 * through getStringRepresentation. The nested Companion declares no members of its own.
 */
package com.elnobex.core.perks.challenge.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PerksChallengeAlertType {
    NEW("new"),
    REMINDER("reminder"),
    IN_PROGRESS("in_progress"),
    CONGRATULATIONS("congratulations"),
    NONE("none");

    public static final Companion Companion = new Companion(null);
    private final String stringRepresentation;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    private PerksChallengeAlertType(String str) {
        this.stringRepresentation = str;
    }

    public final String getStringRepresentation() {
        return this.stringRepresentation;
    }
}
