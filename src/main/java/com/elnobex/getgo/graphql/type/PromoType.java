/*
 * Pairs each promotion kind with its snake_case raw string, for example SLASH_PRICE with
 * "slash_price" and ALL with "all". The string is set once per constant and read back through
 * getRawValue.
 */
package com.elnobex.getgo.graphql.type;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PromoType {
    ALL("all"),
    BOGO("bogo"),
    LOW_PRICE("low_price"),
    MULTIBUY("multibuy"),
    SALE("sale"),
    SLASH_PRICE("slash_price"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    public static final Companion Companion = new Companion(null);
    private final String rawValue;

    PromoType(String rawValue) {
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
