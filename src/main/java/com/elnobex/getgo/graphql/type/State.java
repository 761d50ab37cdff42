/*
 * Pairs each two-letter state code with an identical raw string and turns raw strings back into
 * constants. The static fromRawValue forwards to the Companion instance held in a static field.
 * That instance scans values() in declaration order, so it must be fully set up before any lookup.
 */
package com.elnobex.getgo.graphql.type;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum State {
    GA("GA"),
    KY("KY"),
    MO("MO"),
    WY("WY"),
    MS("MS"),
    WI("WI"),
    FL("FL"),
    MA("MA"),
    AL("AL"),
    NC("NC"),
    IL("IL"),
    AK("AK"),
    VA("VA"),
    WA("WA"),
    OR("OR"),
    LA("LA"),
    MD("MD"),
    IN("IN"),
    NE("NE"),
    UT("UT"),
    NM("NM"),
    SD("SD"),
    SC("SC"),
    CO("CO"),
    HI("HI"),
    NJ("NJ"),
    VT("VT"),
    WV("WV"),
    TN("TN"),
    AZ("AZ"),
    ND("ND"),
    KS("KS"),
    IA("IA"),
    MN("MN"),
    ME("ME"),
    NV("NV"),
    OH("OH"),
    RI("RI"),
    NY("NY"),
    DE("DE"),
    AR("AR"),
    NH("NH"),
    OK("OK"),
    CA("CA"),
    ID("ID"),
    DC("DC"),
    PA("PA"),
    TX("TX"),
    MI("MI"),
    MT("MT"),
    CT("CT"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    public static final Companion Companion = new Companion(null);
    private final String rawValue;

    State(String rawValue) {
        this.rawValue = rawValue;
    }

    public final String getRawValue() {
        return this.rawValue;
    }

    /**
     * Lets Kotlin callers write State.fromRawValue, as they do for a Kotlin enum's companion.
     */
    public static State fromRawValue(String rawValue) {
        return Companion.fromRawValue(rawValue);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final State fromRawValue(String rawValue) {
            // A null argument throws here rather than falling through to UNKNOWN__.
            Intrinsics.checkNotNullParameter(rawValue, "rawValue");
            State[] states = State.values();
            State state = null;
            // All raw values are distinct, so at most one constant can match, and the loop stops
            // at the first one.
            for (int index = 0, len = states.length; index < len; index++) {
                if (Intrinsics.areEqual(states[index].getRawValue(), rawValue)) {
                    state = states[index];
                    break;
                }
            }
            // A miss yields UNKNOWN__, never null. The match is exact and case-sensitive, so "ny"
            // gives UNKNOWN__ while "NY" gives NY.
            return state == null ? UNKNOWN__ : state;
        }
    }
}
