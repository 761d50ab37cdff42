/*
 * Pairs each reward program with a raw string identical to its constant name, for example
 * MYPERKSPRO with "MYPERKSPRO". The string is set once per constant and read back through
 * getRawValue.
 */
package com.elnobex.getgo.graphql.type;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum RewardProgramType {
    FUELPERKS("FUELPERKS"),
    MYPERKS("MYPERKS"),
    MYPERKSPRO("MYPERKSPRO"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    public static final Companion Companion = new Companion(null);
    private final String rawValue;

    RewardProgramType(String rawValue) {
        this.rawValue = rawValue;
    }

    public final String getRawValue() {
        return this.rawValue;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
