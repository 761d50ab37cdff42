/*
 * Names the three states of a perks challenge, each holding a lowercase string returned by
 * getStringRepresentation.
 */
package com.elnobex.core.perks.challenge.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PerksChallengeStatus {
    ELIGIBLE("eligible"),
    ACTIVE("active"),
    /**
     * The string here is "complete", not "completed", so anything that matches on the text form
     * must use that spelling.
     */
    COMPLETED("complete");

    public static final Companion Companion = new Companion(null);
    private final String stringRepresentation;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    private PerksChallengeStatus(String str) {
        this.stringRepresentation = str;
    }

    public final String getStringRepresentation() {
        return this.stringRepresentation;
    }
}
