/*
 * Three rewards programs, each with a display string; for example,
 * MY_PERKS_PRO.getStringRepresentation() returns "MyPerks Pro". The companion holds nothing.
 */
package com.elnobex.commons.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum RewardsProgram {
    LEGACY_FUEL_PERKS_PLUS("fuelPerks+"),

    MY_PERKS("MyPerks"),

    MY_PERKS_PRO("MyPerks Pro")

    ;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    private final String stringRepresentation;

    RewardsProgram(String stringRepresentation) {
        this.stringRepresentation = stringRepresentation;
    }

    public final String getStringRepresentation() {
        return this.stringRepresentation;
    }
}
