/*
 * Pairs each meta coupon kind with its raw string, for example VALUEOFF with "valueOff". The
 * constructor fixes the string for each constant, and getRawValue returns it unchanged.
 */
package com.elnobex.getgo.graphql.type;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum MetaCouponType {
    BASKET("basket"),
    BOGO("bogo"),
    VALUEOFF("valueOff"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    public static final Companion Companion = new Companion(null);
    private final String rawValue;

    MetaCouponType(String rawValue) {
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
