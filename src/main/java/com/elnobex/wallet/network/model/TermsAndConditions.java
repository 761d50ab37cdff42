/*
 * Holds one terms entry with an id, a text and a type, read by Gson from the Id, Text and Type
 * keys. It matches RedemptionText in shape, apart from the name of the type key.
 */
package com.elnobex.wallet.network.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class TermsAndConditions implements Serializable {

    @SerializedName(value = "Id") private String id;
    @SerializedName(value = "Text") private String text;
    @SerializedName(value = "Type") private String type;

    /**
     * Java serialization compares this only with stored objects of this class, so the equal value
     * in RedemptionText does not interfere.
     */
    private static final long serialVersionUID = 8126929414965584499L;
    public static final Companion Companion = new Companion(null);

    public TermsAndConditions() {}

    public final String getId() {
        return id;
    }

    public final String getText() {
        return text;
    }

    public final String getType() {
        return type;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Stores all three values as given, nulls included.
     */
    public TermsAndConditions(String id, String text, String type) {
        this.id = id;
        this.text = text;
        this.type = type;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}
    }
}
