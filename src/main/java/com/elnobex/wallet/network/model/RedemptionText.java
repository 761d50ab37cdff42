/*
 * Holds a redemption text entry: its id, its text and its type string, bound by Gson to the Id,
 * Text and RedemptionTextType keys.
 */
package com.elnobex.wallet.network.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RedemptionText implements Serializable {

    @SerializedName(value = "Id") private String id;
    @SerializedName(value = "Text") private String text;
    /**
     * The type is a free string, and no set of allowed values is enforced here.
     */
    @SerializedName(value = "RedemptionTextType") private String redemptionTextType;

    /**
     * Java serialization checks this only against stored RedemptionText objects, so the same
     * number appearing in another class has no effect.
     */
    private static final long serialVersionUID = 8126929414965584499L;
    public static final Companion Companion = new Companion(null);

    public RedemptionText() {}

    public final String getId() {
        return id;
    }

    public final String getRedemptionTextType() {
        return redemptionTextType;
    }

    public final String getText() {
        return text;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setRedemptionTextType(String redemptionTextType) {
        this.redemptionTextType = redemptionTextType;
    }

    public final void setText(String text) {
        this.text = text;
    }

    /**
     * Assigns id, text and type in that order, without checks.
     */
    public RedemptionText(String id, String text, String redemptionTextType) {

        this.id = id;
        this.text = text;
        this.redemptionTextType = redemptionTextType;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}
    }
}
