/*
 * Pairs each restriction kind with its snake_case raw string, for example MINIMUM_AGE with
 * "minimum_age" and TIMESLOT with "timeslot". The string is set once per constant and read back
 * through getRawValue.
 */
package com.elnobex.getgo.graphql.type;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum RestrictionType {
    MINIMUM_AGE("minimum_age"),
    NO_DELIVERY("no_delivery"),
    NO_PICKUP("no_pickup"),
    TIMESLOT("timeslot"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    public static final Companion Companion = new Companion(null);
    private final String rawValue;

    RestrictionType(String rawValue) {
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
