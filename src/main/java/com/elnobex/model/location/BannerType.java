/*
 * Maps each banner code to a fixed integer, from GE at 0 to GX at 3.
 */
package com.elnobex.model.location;

public enum BannerType {
    GE(0),
    MD(1),
    GG(2),
    GX(3);
    private final int type;

    BannerType(int value) {
        this.type = value;
    }

    public final int getType() {
        return this.type;
    }

}
