/*
 * Pairs each fulfillment method with its snake_case raw string, for example SHIP_TO_HOME with
 * "ship_to_home". The string is set once in the constructor and read back through getRawValue.
 */
package com.elnobex.getgo.graphql.type;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ProductFulfillmentMethod {
    DELIVERY("delivery"),
    PICKUP("pickup"),
    SHIP_TO_HOME("ship_to_home"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    public static final Companion Companion = new Companion(null);
    private final String rawValue;

    ProductFulfillmentMethod(String rawValue) {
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
