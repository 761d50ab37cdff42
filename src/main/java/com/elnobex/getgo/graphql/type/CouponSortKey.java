/*
 * Pairs each coupon sort order with its raw string, for example EXPIRESSOON with "expiresSoon".
 * The constructor fixes the string for each constant, and getRawValue returns it unchanged.
 */
package com.elnobex.getgo.graphql.type;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum CouponSortKey {
    BESTVALUE("bestValue"),
    EXPIRESSOON("expiresSoon"),
    NEWEST("newest"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    public static final Companion Companion = new Companion(null);
    private final String rawValue;

    CouponSortKey(String rawValue) {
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
