/*
 * Pairs each pricing model with its snake_case raw string, for example BY_AVG_WEIGHT with
 * "by_avg_weight". The string is set once in the constructor and read back through getRawValue.
 */
package com.elnobex.getgo.graphql.type;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PricingModel {
    BY_AVG_WEIGHT("by_avg_weight"),
    BY_WEIGHT("by_weight"),
    UNIT_PRICE("unit_price"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    public static final Companion Companion = new Companion(null);
    private final String rawValue;

    PricingModel(String rawValue) {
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
