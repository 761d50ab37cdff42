/*
 * Names the two states of a challenge goal, potential and achieved, each carrying the lowercase
 * string that getStringRepresentation returns; both the order and the strings are fixed where
 * declared.
 */
package com.elnobex.core.perks.challenge.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PerksChallengeGoalStatus {
    POTENTIAL("potential"),
    ACHIEVED("achieved");

    public static final Companion Companion = new Companion(null);
    private final String stringRepresentation;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    private PerksChallengeGoalStatus(String str) {
        this.stringRepresentation = str;
    }

    public final String getStringRepresentation() {
        return this.stringRepresentation;
    }
}
